/*
 * Holds the avatar at the top of a user detail list. Its Glide manager is set once at
 * construction, and the item click listener is handed to BaseViewHolder.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import kotlin.jvm.internal.Intrinsics;

public final class UserAvatarViewHolder extends BaseViewHolder {
  public final AvatarView avatarView;

  public UserAvatarViewHolder(ViewGroup parent, RequestManager glide, OnItemClickListener itemClickListener) {
    super(R.layout.list_item_user_detail_avatar, parent, itemClickListener, null, 8);
    Intrinsics.checkNotNullParameter(glide, "glide");
    View view = this.itemView.findViewById(R.id.avatar);
    ((AvatarView) view).setGlide(glide);
    Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById<Av\u2026    setGlide(glide)\n    }");
    this.avatarView = (AvatarView) view;
  }
}
