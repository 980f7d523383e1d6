package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import android.view.View;

/**
 * Long-click handler for a card holder. It forwards the holder's current getAdapterPosition(),
 * getItemViewType() and getItemId() to an OnItemLongClickListener.
 */
public final class AttachmentLongClickListener implements View.OnLongClickListener {
    public final BaseCardViewHolder holder;
    public final OnItemLongClickListener listener;

    public AttachmentLongClickListener(BaseCardViewHolder holder, OnItemLongClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * Returns false when getAdapterPosition() is -1, so the long press is not consumed and no listener is called.
     */
    @Override
    public final boolean onLongClick(View view) {
        BaseCardViewHolder holder = this.holder;
        OnItemLongClickListener listener = this.listener;

        int position = holder.getAdapterPosition();
        Boolean result;
        if (position != -1) {
            result = listener.onItemLongClick(position, holder.getItemViewType(), holder.getItemId());
        } else {
            result = null;
        }
        return result == null ? false : result;
    }
}
