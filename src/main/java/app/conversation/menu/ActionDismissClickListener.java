/*
 * Click handler for the snackbar undo that unarchive shows; on click it queues
 * ConversationStateCallback through the owner's fragment helper, then finishes the hosting
 * activity, the same two steps as ConversationMenuActions.archive.
 */
package app.conversation.menu;

import android.view.View;

// Undoes an unarchive by archiving the conversation again
public final class ActionDismissClickListener implements View.OnClickListener {

    public final ConversationMenuActions owner;
    public final long conversationId;

    public ActionDismissClickListener(ConversationMenuActions owner, long conversationId) {
        this.owner = owner;
        this.conversationId = conversationId;
    }

    @Override
    public final void onClick(View v) {
        owner.conversationFragment.helper.execute(new ConversationStateCallback(owner, conversationId));
        owner.conversationFragment.requireActivity().finish();
    }

}
