/*
 * Holds the recipients picked on a recipients screen and splits their ids into channel and user
 * arrays. It also removes a recipient while keeping the chips view, the list adapter and the
 * options menu in step. The callback must be an AbsRecipientsFragment.SelectionCallback, since
 * removeRecipient casts it to reach the fragment.
 */
package app.ui.common;

import app.model.Recipient;

import app.util2.LongArrays;

import com.zallano.ui.fragments.AbsRecipientsFragment;

import java.util.ArrayList;

import util.pool.Pair;

public class RecipientSelection {
    public RecipientSelectionCallback callback;

    public ArrayList<Recipient> recipients;

    /**
     * Recipients of type 4 go to the channel list and all others to the user list; the returned
     * pair holds the channel ids first and the user ids second.
     */
    public Pair<long[],long[]> splitRecipientIds() {
        ArrayList<Long> userIds = new ArrayList<>();
        ArrayList<Long> channelIds = new ArrayList<>();
        for (Recipient recipient : recipients) {
            if (recipient.type == 4) {
                channelIds.add(recipient.modelId);
            } else {
                userIds.add(recipient.modelId);
            }
        }
        return new Pair<>(
            LongArrays.toLongArray(channelIds),
            LongArrays.toLongArray(userIds));
    }

    public void removeRecipient(Recipient recipient) {
        // Nothing else is updated when the recipient was not in the list.
        if (recipients.remove(recipient)) {

            final AbsRecipientsFragment.SelectionCallback recipientSelectionCallback =
                    (AbsRecipientsFragment.SelectionCallback) callback;
            recipientSelectionCallback.fragment.mRecipientChipsView.removeChip(recipient);

            final ArrayList<Recipient> selected;
            // In selection mode 1, when the fragment's selection is now null or empty, the whole
            // adapter is refreshed; otherwise only this recipient's row is removed.
            if (recipientSelectionCallback.fragment.getSelectionMode() == 1
                    && ((selected = recipientSelectionCallback.fragment.selection.recipients) == null
                    || selected.isEmpty())) {
                recipientSelectionCallback.fragment.adapter.notifyDataSetChanged();
            } else {
                recipientSelectionCallback.fragment.adapter.removeRecipient(recipient);
            }

            recipientSelectionCallback.fragment.requireActivity().invalidateOptionsMenu();
        }
    }

    public boolean containsRecipient(Recipient recipient) {
        return this.recipients.contains(recipient);
    }

    public interface RecipientSelectionCallback {

    }
}
