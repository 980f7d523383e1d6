package com.zallano.ui.util.composer.core

import com.zallano.model.Attachment
import com.zallano.ui.adapters.ComposerAttachmentAdapter
import com.zallano.ui.adapters.holders.OnItemClickListener

/** A tap on a composer attachment (or its remove button) hands that row's attachment on. */
class AttachmentTapListener(
    private val callback: (Attachment) -> Unit,
    private val adapter: ComposerAttachmentAdapter
) : OnItemClickListener {
    override fun onItemClick(position: Int, viewType: Int, itemId: Long) {
        callback(adapter.items[position].attachment)
    }
}
