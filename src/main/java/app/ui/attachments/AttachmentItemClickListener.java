/*
 * Turns a row click into a callback carrying that row's attachment. The position is looked up in
 * the adapter's items at click time, and item type and id are ignored.
 */
package app.ui.attachments;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.model.Attachment;
import app.ui.adapters.AttachmentAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class AttachmentItemClickListener implements OnItemClickListener {
    public final Function1<Attachment, Unit> callback;
    public final AttachmentAdapter adapter;

    public AttachmentItemClickListener(Function1<? super Attachment, Unit> function1, AttachmentAdapter attachmentAdapter) {
        this.callback = (Function1<Attachment, Unit>) function1;
        this.adapter = attachmentAdapter;
    }

    @Override
    public void onItemClick(int position, int itemType, long itemId) {
        // position must be a valid index into adapter.items when the click arrives.
        this.callback.invoke(this.adapter.items.get(position).attachment);
    }
}
