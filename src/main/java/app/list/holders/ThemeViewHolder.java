/*
 * Holds the title and radio button of one theme choice row. The item click listener is handed to
 * BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallano.R;

public final class ThemeViewHolder extends BaseViewHolder {
  public final TextView titleView;
  public final RadioButton radioButton;

  public ThemeViewHolder(ViewGroup parent, OnItemClickListener itemClickListener) {
    super(R.layout.list_item_theme, parent, itemClickListener, null, 8);
    this.titleView = (TextView) itemView.findViewById(R.id.title);
    // The radio button gets no listener here, so its checked state is whatever binding code sets.
    this.radioButton = (RadioButton) itemView.findViewById(R.id.radio);
  }
}
