package app.ui.attachments;

import app.list.holders.ItemClickListener;
import app.model.Attachment;
import app.ui.adapters.AttachmentAdapter;

import functions.l_2;

import yj.o_2;

public final class ItemTapListener implements ItemClickListener {
    public final l_2<Attachment, o_2> callback;
    public final AttachmentAdapter adapter;

    public ItemTapListener(l_2<? super Attachment, o_2> function1, AttachmentAdapter attachmentAdapter) {
        this.callback = (l_2<Attachment, o_2>) function1;
        this.adapter = attachmentAdapter;
    }

    /**
     * Same lookup as a click: position must be a valid index into adapter.items, and itemType and
     * itemId go unused.
     */
    @Override
    public void onItemClick(int position, int itemType, long itemId) {
        this.callback.invoke(this.adapter.items.get(position).attachment);
    }
}
