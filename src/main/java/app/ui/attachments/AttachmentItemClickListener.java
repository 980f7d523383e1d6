package app.ui.attachments;

import app.list.holders.ItemClickListener;
import app.model.Attachment;
import app.ui.adapters.AttachmentAdapter;

import functions.l_2;

import yj.o_2;

public final class AttachmentItemClickListener implements ItemClickListener {
    public final l_2<Attachment, o_2> callback;
    public final AttachmentAdapter adapter;

    public AttachmentItemClickListener(l_2<? super Attachment, o_2> function1, AttachmentAdapter attachmentAdapter) {
        this.callback = (l_2<Attachment, o_2>) function1;
        this.adapter = attachmentAdapter;
    }

    /**
     * position indexes adapter.items directly, so it must be valid for the current list. itemType
     * and itemId are ignored.
     */
    @Override
    public void onItemClick(int position, int itemType, long itemId) {
        this.callback.invoke(this.adapter.items.get(position).attachment);
    }
}
