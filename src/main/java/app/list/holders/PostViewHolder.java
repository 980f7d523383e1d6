/*
 * Post row holder. create builds the holder and sets the label and archived badge visibility for
 * an archived or a normal list. bind fills the texts and avatar for one post. The archived flag
 * given to create is stored as showArchived, and it decides whether bind touches the badge and
 * label at all.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.model.User2;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PostViewHolder extends BaseViewHolder {
    public final boolean showArchived;

    public final TextView title;
    public final TextView content;
    public final TextView information;
    public final AvatarView avatar;
    public final TextView label;
    public final TextView archived;

    public PostViewHolder(ViewGroup viewGroup, RequestManager glide, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener, boolean showArchived, DefaultConstructorMarker marker) {
        super(R.layout.list_item_post, viewGroup, itemClickListener, itemLongClickListener);
        this.showArchived = showArchived;
        this.title = (TextView) this.itemView.findViewById(R.id.title);
        this.content = (TextView) this.itemView.findViewById(R.id.content);
        this.information = (TextView) this.itemView.findViewById(R.id.information);
        AvatarView avatarView = (AvatarView) this.itemView.findViewById(R.id.avatar);
        avatarView.setGlide(glide);
        this.avatar = avatarView;
        this.label = (TextView) this.itemView.findViewById(R.id.label);
        this.archived = (TextView) this.itemView.findViewById(R.id.archived);
    }

    /**
     * Unlike the constructor, this factory also shows label and archived when forArchived is true,
     * and hides both otherwise.
     */
    @kotlin.jvm.JvmStatic
    public static final PostViewHolder create(ViewGroup parent, RequestManager glide, boolean forArchived, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        PostViewHolder postViewHolder = new PostViewHolder(parent, glide, clickListener, longClickListener, forArchived, null);
        View labelView = postViewHolder.label;
        labelView.setVisibility(forArchived ? View.VISIBLE : View.GONE);
        View archivedView = postViewHolder.archived;
        archivedView.setVisibility(!forArchived ? View.GONE : View.VISIBLE);
        return postViewHolder;
    }

    public final void bind(User2 user, CharSequence title, CharSequence content, Avatar avatar, CharSequence information, CharSequence label, boolean archived) {
        this.title.setText(title);
        this.information.setText(information);
        // When the user's email equals the string ??? the content and avatar are hidden. Any other
        // email, null included, shows them. The user itself must not be null.
        if (!"???".equals(user.email)) {
            View contentView = this.content;
            contentView.setVisibility(View.VISIBLE);
            AvatarView avatarView = this.avatar;
            avatarView.setVisibility(View.VISIBLE);
            // A null avatar leaves whatever the avatar view already shows in place.
            if (avatar != null) {
                this.avatar.setAvatar(avatar);
            }
            this.content.setText(content);
        } else {
            View contentView2 = this.content;
            contentView2.setVisibility(View.GONE);
            AvatarView avatarView2 = this.avatar;
            avatarView2.setVisibility(View.GONE);
        }
        // When showArchived is false, bind changes neither the badge nor the label, so they keep
        // the visibility set at creation.
        if (this.showArchived) {
            View archivedView = this.archived;
            archivedView.setVisibility(archived ? View.VISIBLE : View.GONE);
            this.label.setText(label);
            this.label.requestLayout();
        }
    }
}
