package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import android.view.View;

/**
 * Long-click handler for BaseViewHolder rows. It forwards getAdapterPosition(),
 * getItemViewType() and getItemId() to the listener.
 */
public final class ViewLongClickListener implements View.OnLongClickListener {
    public final BaseViewHolder holder;
    public final OnItemLongClickListener listener;

    public ViewLongClickListener(BaseViewHolder holder, OnItemLongClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    /**
     * When getAdapterPosition() is -1 it returns false and calls nothing, so the press is not consumed.
     */
    @Override
    public final boolean onLongClick(View view) {
        BaseViewHolder holder = this.holder;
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
