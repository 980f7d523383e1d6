/*
 * Holds one row of the manage-recipients list: avatar, name, description and add/remove icon. The
 * row is inflated directly as a plain RecyclerView.ViewHolder. Clicks on the whole row go through
 * ActionClickListener case 0, which passes the adapter position, view type and item id to
 * listener, and does so only while the holder has a valid position.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.avatar.AvatarView;

import kotlin.jvm.internal.Intrinsics;

public final class RecipientViewHolder extends RecyclerView.ViewHolder {
  /**
   * ActionClickListener case 0 reads this field on every row click.
   */
  public final OnItemClickListener listener;
  public final AvatarView avatarView;
  public final TextView nameView;
  public final SmartListTextView descriptionView;
  public final ImageView addRemoveView;

  public RecipientViewHolder(ViewGroup parent, RequestManager glide, OnItemClickListener itemClickListener) {
    // attachToRoot is false because RecyclerView attaches item views to the parent itself.
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_manage_recipient, parent, false));
    Intrinsics.checkNotNullParameter(glide, "glide");
    View view = this.itemView;
    this.listener = itemClickListener;

    View avatar = view.findViewById(R.id.avatar);
    ((AvatarView) avatar).setGlide(glide);
    Intrinsics.checkNotNullExpressionValue(avatar, "itemView.findViewById<Av\u2026apply { setGlide(glide) }");
    this.avatarView = (AvatarView) avatar;

    TextView name = view.findViewById(R.id.tv_name);
    Intrinsics.checkNotNullExpressionValue(name, "itemView.findViewById(R.id.tv_name)");
    this.nameView = (TextView) name;

    SmartListTextView descriptionView = view.findViewById(R.id.description);
    Intrinsics.checkNotNullExpressionValue(descriptionView, "itemView.findViewById(R.id.description)");
    this.descriptionView = (SmartListTextView) descriptionView;

    ImageView addRemoveView = view.findViewById(R.id.add_remove);
    Intrinsics.checkNotNullExpressionValue(addRemoveView, "itemView.findViewById(R.id.add_remove)");
    this.addRemoveView = (ImageView) addRemoveView;
    // The row listener is set last, after every field is assigned.
    view.setOnClickListener(new ActionClickListener(this, 0));
  }
}
