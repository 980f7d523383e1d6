package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.Gravity;
import android.view.ViewGroup;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.model.SendStatus;
import app.ui.adapters.CommentsAdapter;
import com.zallano.ui.widgets.CommentView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.Date;
import com.bumptech.glide.RequestManager;

/**
 * CommentViewHolder
 * wrapper for message comment item layout
 * <p>
 * acts as view wrapper between comment data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
public final class CommentViewHolder extends BaseCardViewHolder {

    public final CommentView commentView;

    /**
     * Constructor
     * @param layoutResId - item layout
     * @param parent - layout parent group
     * @param glide - image loader
     * @param showRecipient - whether the recipient icon is shown
     * @param onClickListener - on item tap listener ref
     * @param onLongClickListener - long tap listener
     * @param onReactionClickListener - reaction tap handler
     * @param onReactionLongClickListener - reaction long tap handler
     * @param onZoomClickListener - item focus tap handler
     * @param onZoomLongClickListener - item focus long tap handler
     * @param onAvatarClickListener - avatar tap listener
     * @param recipientActionListener - contact tap listener
     * @param marker - default constructor marker
     */
    public CommentViewHolder(
            int layoutResId, ViewGroup parent, RequestManager glide,
            boolean showRecipient,
            OnItemClickListener onClickListener,
            OnItemLongClickListener onLongClickListener,
            ReactionClickListener onReactionClickListener,
            ReactionLongClickListener onReactionLongClickListener,
            OnItemClickListener onZoomClickListener,
            OnItemLongClickListener onZoomLongClickListener,
            OnItemClickListener onAvatarClickListener,
            OnItemClickListener recipientActionListener,
            DefaultConstructorMarker marker) {

        super(layoutResId,
                parent, glide, Gravity.START,
                onClickListener, onLongClickListener, onReactionClickListener,
                onReactionLongClickListener, onZoomClickListener, onZoomLongClickListener);

        // set up view bindings
        // and add listeners

        CommentView commentView = (CommentView) itemView;
        commentView.setGlide(glide);
        // This is set once at construction and never changed by bind.
        commentView.showRecipientIcon = showRecipient;
        // Kind 0 routes taps to the CommentViewHolder branch of each listener. The recipient
        // listener travels as the payload.
        commentView.setOnAvatarClickListener(new AvatarClickListener(this, onAvatarClickListener, 0));
        commentView.setOnRecipientClickListener(new ViewActionClickListener(this, recipientActionListener, 0));
        this.commentView = commentView;
    }

    /**
     * Bind item function for data setting to views
     * @param item - view data holder
     * @param expanded - indication of zoomed state
     * @param selected - item selection
     */
    @Override public void bind(CommentsAdapter.AdapterItem item, boolean expanded, boolean selected) {

        // Attachment and reactions are bound before the comment header on every bind.
        bindAttachmentAndReactions(item.attachment, item.attachmentState,
                item.reactionData, selected, expanded);

        // prepare text and bind it to the view
        Date date = item.date;
        SendStatus modelState = item.state;
        int recipientsCount = item.recipientCount;
        CharSequence userShortName = item.userName;
        Avatar avatar = item.userAvatar;
        // The header is built in one call from the item's name, avatar, recipient count, date and
        // send state.
        commentView.bindComment(userShortName, avatar, recipientsCount, date, modelState);
    }
}
