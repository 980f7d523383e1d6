/*
 * Provides one Comparator class whose kind, fixed per shared instance, picks both the type it
 * casts to and the ordering rule. Error items sort by type, sortable items by done flag and
 * timestamp, users by name ignoring case, and avatar items by name ignoring case. Callers must
 * sort lists whose elements match the chosen kind, or the casts throw ClassCastException.
 */
package app.loaders;

import app.items.SortableItem;
import app.model.User2;
import app.ui.adapters.AvatarListAdapter;

import com.zallano.ui.adapters.ErrorsAdapter;
import com.zallano.ui.widgets.ConversationEmptyView;

import java.util.Comparator;

import kotlin.text.StringsKt;

public final class ComparatorByKind implements Comparator {
    public static final ComparatorByKind ERROR_ORDER = new ComparatorByKind(0);
    public static final ComparatorByKind NAME_ORDER = new ComparatorByKind(2);
    public static final ComparatorByKind SUBJECT_ORDER = new ComparatorByKind(3);
    public static final ComparatorByKind TIME_ORDER = new ComparatorByKind(1);
    public final int kind;

    public ComparatorByKind(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ErrorsAdapter.ErrorItem errorItem = (ErrorsAdapter.ErrorItem) obj;
                ErrorsAdapter.ErrorItem otherErrorItem = (ErrorsAdapter.ErrorItem) obj2;
                // Ascending by type, so the type 0 header added by SyncErrorsLoader sorts before
                // type 1 and type 2 rows; Collections.sort is stable, so equal types keep their
                // input order.
                return Integer.valueOf(errorItem.type).compareTo(Integer.valueOf(otherErrorItem.type));
            case 1:
                SortableItem sortableItem = (SortableItem) obj;
                SortableItem otherSortableItem = (SortableItem) obj2;
                // Not-done items come first; among done items the order is reversed.
                if (sortableItem.done != otherSortableItem.done) {
                    return sortableItem.done ? 1 : -1;
                }
                if (sortableItem.done) {
                    // Example: done items at 10 and 20 come out as 20 then 10, while not-done
                    // items at 10 and 20 stay as 10 then 20.
                    return Long.compare(otherSortableItem.timestamp, sortableItem.timestamp);
                }
                return Long.compare(sortableItem.timestamp, otherSortableItem.timestamp);
            case 2:
                User2 user = (User2) obj;
                User2 otherUser = (User2) obj2;
                int tooltipMode = ConversationEmptyView.DEFAULT_TOOLTIP_MODE;
                return user.name.compareToIgnoreCase(otherUser.name);
            // Covers kind 3 and any other value not handled above.
            default:
                AvatarListAdapter.AvatarItem avatarItem = (AvatarListAdapter.AvatarItem) obj;
                AvatarListAdapter.AvatarItem otherAvatarItem = (AvatarListAdapter.AvatarItem) obj2;
                return StringsKt.compareTo(avatarItem.name, otherAvatarItem.name, true);
        }
    }
}
