/*
 * Holds a user banner row with a progress bar scaled to five steps and an optional action button.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zallano.R;



public final class UserBannerViewHolder extends BaseViewHolder {
  public static final int DEFAULT_VALUE;

  public final ProgressBar progressBar;

  public UserBannerViewHolder(ViewGroup parent, OnItemClickListener buttonClickListener) {
    super(R.layout.list_item_user_banner, parent, null, null, 12);
    ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
    // With a max of 5, a progress value of 3 fills three fifths of the bar.
    progressBar.setMax(5);
    this.progressBar = progressBar;
    Button button = (Button) itemView.findViewById(R.id.button);
    // A null listener leaves the button without a click handler. Otherwise clicks on the button,
    // not the row, go to buttonClickListener.
    if (buttonClickListener != null) {
      button.setOnClickListener(new listeners.AvatarClickListener(this, buttonClickListener));
    }
  }

  static {
    DEFAULT_VALUE = 0;
  }
}
