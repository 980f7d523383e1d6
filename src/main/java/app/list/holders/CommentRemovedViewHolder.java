package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;
import com.bumptech.glide.RequestManager;

/**
 * CommentRemovedViewHolder
 * wrapper for list item comment removed layout
 * <p>
 * acts as view wrapper between comment data and screen representation
 * allows data binding with view bindings
 */
public final class CommentRemovedViewHolder extends BaseViewHolder {

    public final AvatarView avatarView;
    public final TextView creatorView;
    public final TextView textView;

    /**
     * Constructor
     * @param parent - layout parent
     * @param glide - for avatar loading
     * @param clickListener - not used
     */
    public CommentRemovedViewHolder(ViewGroup parent, RequestManager glide, OnItemClickListener clickListener) {

        // The given click listener is not passed on, so no tap is registered for removed comments.
        super(R.layout.list_item_comment_removed, parent, null, null, 8);

        // set up view bindings

        AvatarView avatarView = itemView.findViewById(R.id.iv_avatar);
        // The layout must contain R.id.iv_avatar; there is no null check.
        avatarView.setGlide(glide);

        this.avatarView = avatarView;
        creatorView = itemView.findViewById(R.id.tv_creator);
        textView = itemView.findViewById(R.id.tv_text);
    }
}
