package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import app.model.Attachment;
import app.model.SendStatus;

import app.reactions.drawable.ReactionsState;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.AttachmentView;
import com.zallano.util.HighlightUtils;
import com.zallano.util.MetricUtils;

/**
 * Card row that shows one attachment (R.id.attachment) above its reactions. Taps on the attachment
 * go to their own listeners, apart from the row's click listeners. The warning gravity places the
 * attachment's send warning (START for comments, END for own messages).
 */
public class BaseCardViewHolder extends ReactionsViewHolder {
    public final AttachmentView attachmentView;

    public BaseCardViewHolder(
            @LayoutRes int layout,
            ViewGroup parent,
            RequestManager glide,
            int warningGravity,
            OnItemClickListener clickListener,
            OnItemLongClickListener longClickListener,
            ReactionClickListener reactionClickListener,
            ReactionLongClickListener reactionLongClickListener,
            OnItemClickListener attachmentClickListener,
            OnItemLongClickListener attachmentLongClickListener) {
        super(layout, parent, clickListener, longClickListener, reactionClickListener, reactionLongClickListener);
        attachmentView = itemView.findViewById(R.id.attachment);
        Resources resources = parent.getResources();
        // The image may take the shorter display side less the row margins, at a 3:2 ratio.
        Point size = MetricUtils.getDisplaySize(parent.getContext());
        int width = Math.min(size.x, size.y)
                - resources.getDimensionPixelSize(R.dimen.standard_big_horizontal_margin)
                - resources.getDimensionPixelSize(R.dimen.standard_spacing);
        attachmentView.setGlide(glide);
        attachmentView.setMaxWidth(width);
        attachmentView.setMaxHeight(width * 2 / 3);
        if (attachmentView.getWarningView().getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) attachmentView.getWarningView().getLayoutParams()).gravity = warningGravity;
        }
        attachmentView.setOnClickListener(new listeners.AvatarClickListener(this, attachmentClickListener));
        attachmentView.setOnLongClickListener(new AttachmentLongClickListener(this, attachmentLongClickListener));
    }

    /**
     * Reactions are bound on every call; the attachment view renders again only when the
     * attachment or its send state changed. A null attachment leaves the view as it was.
     */
    public final void bindAttachment(Attachment attachment, SendStatus state, ReactionsState reactions,
                                     boolean separated, boolean highlighted) {
        bindReactions(separated, reactions);
        if (attachment != null && (!attachment.equals(boundAttachment) || state != attachmentView.getUploadState())) {
            boundAttachment = attachment;
            attachmentView.setAttachment(new com.zallano.model.Attachment(attachment.attachmentId, attachment.title,
                    attachment.url, attachment.urlType, attachment.fileName, attachment.fileSize,
                    attachment.underlyingType, attachment.description, attachment.image, attachment.imageWidth,
                    attachment.imageHeight, attachment.duration, null, null, null, null));
            attachmentView.setUploadState(state);
            attachmentView.setUploading(state != SendStatus.SYNCED);
            attachmentView.render();
        }
        HighlightUtils.INSTANCE.setHighlighted(itemView, highlighted);
    }

    private Attachment boundAttachment;
}
