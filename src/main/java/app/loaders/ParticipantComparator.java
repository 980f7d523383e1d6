/*
 * Sorts participant rows so that the row whose id equals the loader's currentUserId comes first,
 * and the rest follow by title ignoring case. For example, ids 7 (current user), "bob" and "Alice"
 * sort as 7, Alice, bob.
 */
package app.loaders;

import app.ui.adapters.ConversationEditAdapter;
import java.util.Comparator;

public final class ParticipantComparator implements Comparator {

    public final ConversationInfoLoader loader;

    public ParticipantComparator(ConversationInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public final int compare(Object first, Object second) {
        ConversationInfoLoader conversationInfoLoader = this.loader;
        ConversationEditAdapter.AdapterItem adapterItem = (ConversationEditAdapter.AdapterItem) first;
        ConversationEditAdapter.AdapterItem adapterItem2 = (ConversationEditAdapter.AdapterItem) second;
        // The first argument is tested before the second. If both are the current user's row, the
        // result is still -1.
        if (adapterItem.id == conversationInfoLoader.currentUserId) {
            return -1;
        }
        return adapterItem2.id == conversationInfoLoader.currentUserId ? 1 : adapterItem.title.toString().compareToIgnoreCase(adapterItem2.title.toString());
    }
}
