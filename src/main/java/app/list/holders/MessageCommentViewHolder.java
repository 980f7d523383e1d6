package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import app.links.LinkTouchListener;
import app.recipients.RecipientVisitor;
import app.ui.click.ClickHandler;
import app.ui.click.RecipientClickListener;
import app.ui.attachments.PairListener;
import com.zallano.R;
import com.zallano.ui.widgets.CommentView;
import com.zallano.ui.widgets.InlineImagesTextView;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bumptech.glide.RequestManager;

/**
 * MessageCommentViewHolder
 * wrapper for comment item layout
 * <p>
 * acts as view wrapper between comment data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up on-click listeners and tuning views
 */
@SuppressLint("ClickableViewAccessibility")
public final class MessageCommentViewHolder extends ReactionsViewHolder {

    public static final int DEFAULT_VALUE = 0;

    public final CommentView commentView;
    public final InlineImagesTextView contentView;

    /**
     * Constructor
     * @param layoutId - item layout
     * @param parent - layout parent group
     * @param glide - image loader
     * @param showRecipient - whether the recipient icon is shown
     * @param onClickListener - on item tap listener ref
     * @param onLongClickListener - long tap listener
     * @param onReactionClickListener - reaction tap handler
     * @param onReactionLongClickListener - reaction long tap handler
     * @param onAvatarClickListener - avatar tap listener
     * @param recipientActionListener - contact tap listener
     * @param onActionClickListener - recipient view tap listener
     * @param pairListener - attachment file preview listener
     * @param marker - default constructor marker
     */
    public MessageCommentViewHolder(
            int layoutId, ViewGroup parent, RequestManager glide,
            boolean showRecipient,
            OnItemClickListener onClickListener,
            OnItemLongClickListener onLongClickListener,
            ReactionClickListener onReactionClickListener,
            ReactionLongClickListener onReactionLongClickListener,
            OnItemClickListener onAvatarClickListener,
            RecipientVisitor recipientActionListener,
            OnItemClickListener onActionClickListener,
            PairListener pairListener,
            DefaultConstructorMarker marker) {

        super(layoutId, parent,
                onClickListener, onLongClickListener, onReactionClickListener,
                onReactionLongClickListener);

        // set up view bindings
        // and add listeners

        CommentView commentView = (CommentView) itemView;
        // The cast throws unless the layout's root view is a CommentView.
        commentView.setGlide(glide);
        commentView.setShowRecipientIcon(showRecipient);
        // Kind 1 is used here for both avatar and recipient taps, while MessageViewHolder uses
        // kind 2.
        commentView.setOnAvatarClickListener(new ClickHandler(this, onAvatarClickListener, 1));
        commentView.setOnRecipientClickListener(new RecipientClickListener(this, onActionClickListener, 1));
        this.commentView = commentView;

        // The layout must contain R.id.tv_content; no null check is made.
        InlineImagesTextView contentView = itemView.findViewById(R.id.tv_content);
        View view = itemView;
        // Touch events go to the link handler, which also receives the whole item view. Setting a
        // touch listener without performClick is what the ClickableViewAccessibility lint check
        // flags, and the class annotation suppresses that check.
        contentView.setOnTouchListener(new LinkTouchListener(view, recipientActionListener, pairListener));
        this.contentView = contentView;
    }
}
