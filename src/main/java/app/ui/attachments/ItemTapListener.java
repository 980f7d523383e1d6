/*
 * Passes the attachment of a tapped row to the callback. The attachment is read from the adapter's
 * current items by position; item type and id go unused.
 */
package app.ui.attachments;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.model.Attachment;
import app.ui.adapters.AttachmentAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class ItemTapListener implements OnItemClickListener {
    public final Function1<Attachment, Unit> callback;
    public final AttachmentAdapter adapter;

    public ItemTapListener(Function1<? super Attachment, Unit> function1, AttachmentAdapter attachmentAdapter) {
        this.callback = (Function1<Attachment, Unit>) function1;
        this.adapter = attachmentAdapter;
    }

    @Override
    public void onItemClick(int position, int itemType, long itemId) {
        // The position must index an existing entry of adapter.items at tap time.
        this.callback.invoke(this.adapter.items.get(position).attachment);
    }
}
