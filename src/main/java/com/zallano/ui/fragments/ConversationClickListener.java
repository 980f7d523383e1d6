/*
 * Click handler that asks its ConversationEditFragment to archive the conversation whose id was
 * captured at construction; the clicked view is not used.
 */
package com.zallano.ui.fragments;

import android.view.View;

public final class ConversationClickListener implements View.OnClickListener {
    public final ConversationEditFragment fragment;
    public final long conversationId;

    public ConversationClickListener(ConversationEditFragment conversationEditFragment, long conversationId) {
        this.fragment = conversationEditFragment;
        this.conversationId = conversationId;
    }

    @Override
    public final void onClick(View view) {
        fragment.archiveConversation(conversationId);
    }
}
