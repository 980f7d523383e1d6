/*
 * Handles a tap on a recipient row in one of three ways. A type 1 item opens the conversation
 * whose id is item.id. In mode 1, a type 3 bot item opens a conversation between the current user
 * and that bot. Any other item toggles the recipient in the fragment's selection and keeps the
 * chips view and adapter in step. The first two branches also finish the host activity.
 */
package com.zallano.ui.fragments;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.ui.adapters.BaseItemAdapter;
import app.ui.common.RecipientSelection;
import com.zallano.ui.activities.ConversationDetailActivity;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import app.util4.CommonUtils;
import app.model.Recipient;

public final class RecipientSelectionListener implements OnItemClickListener {
    public final AbsRecipientsFragment fragment;

    public RecipientSelectionListener(AbsRecipientsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, int viewType, long id) {
        AbsRecipientsFragment fragment = this.fragment;
        // position indexes the adapter's items list directly, so it must lie within that list.
        BaseItemAdapter.AdapterItem item = fragment.adapter.items.get(position);

        if (item.type == 1) {
            long conversationId = item.id;
            OpenConversationAction action = new OpenConversationAction(fragment, conversationId);
            // The dispatched OpenConversationAction, when run, starts the conversation-open
            // analytics event; it is handed off before the new activity starts.
            fragment.helper.dispatch(action);
            fragment.startActivity(ConversationDetailActivity.createIntent(fragment.getContext(), fragment.getCurrentUserId(), fragment.getWorkspaceId(), conversationId, -1L, false));
            fragment.getActivity().finish();
        } else if (fragment.getRecipientsMode() == 1 && item.type == 3 && item.bot) {
            long[] userIds = {fragment.getCurrentUserId(), item.id};

            fragment.startActivity(ConversationDetailActivity.Companion.createIntentForUsers(fragment.getContext(), fragment.getCurrentUserId(), fragment.getWorkspaceId(), userIds));
            fragment.getActivity().finish();
        } else {
            RecipientSelection selection = fragment.selection;
            Recipient recipient = item.recipient;

            // A tap on a recipient that is already selected removes it; a tap on an unselected one
            // adds it and updates the chip view, the adapter and the menu.
            if (selection.recipients.contains(recipient)) {
                selection.removeRecipient(recipient);
            } else if (!selection.recipients.contains(recipient)) {
                selection.recipients.add(recipient);
                // The selection's callback must be an AbsRecipientsFragment.SelectionCallback or
                // this cast throws ClassCastException.
                AbsRecipientsFragment.SelectionCallback callback = (AbsRecipientsFragment.SelectionCallback) selection.callback;
                callback.fragment.mRecipientChipsView.addChip(recipient);
                // Mode 1 keeps the item in the adapter and calls notifyDataSetChanged(). Other modes drop the
                // recipient from the adapter.
                if (callback.fragment.getRecipientsMode() == 1) {
                    callback.fragment.adapter.notifyDataSetChanged();
                } else {
                    callback.fragment.adapter.removeRecipient(recipient);
                }
                // Asks the host activity to rebuild its options menu after the selection grew.
                callback.fragment.getActivity().invalidateOptionsMenu();
            }
            // After either toggle, the search query is cleared, focus is dropped and the keyboard
            // is hidden, so the next search starts empty.
            AbstractChipsView chipsView = fragment.mRecipientChipsView;
            chipsView.mSearchView.setSearchQuery(null);
            chipsView.mSearchView.clearFocus();
            CommonUtils.hideKeyboardFromActivity(fragment.getActivity());
        }
    }
}
