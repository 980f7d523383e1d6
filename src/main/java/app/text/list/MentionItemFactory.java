/*
 * Builds display labels for mentioned groups and users. Group names come first, followed by the
 * short names of users that are neither excluded nor removed, each passed through emoji-span
 * replacement. All labels are then sorted case-insensitively with ItemComparator.BY_TEXT. Ids
 * missing from their map are skipped. A half whose id array or map is null is skipped entirely, so
 * a factory with nothing set yields an empty list. The setters return this for chaining.
 */
package app.text.list;

import app.model.User2;
import app.model.UserGroup;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MentionItemFactory implements ItemListFormatter.ItemFactory {

    /**
     * Only user ids are checked against this set. Group ids are never filtered by it.
     */
    public final HashSet<Long> excludedIds = new HashSet<>();

    public long[] userIds;
    public long[] groupIds;

    public Map<Long, ? extends User2> users;
    public Map<Long, ? extends UserGroup> groups;

    @Override
    public List<CharSequence> createItems() {


        final long[] userIds = this.userIds;
        final long[] groupIds = this.groupIds;

        final Map<Long, ? extends User2> users = this.users;
        final Map<Long, ? extends UserGroup> groups = this.groups;

        final Set<Long> excludedIds = this.excludedIds;

        final List<CharSequence> items = new ArrayList<>();

        if (groupIds != null && groups != null) {
            for (final long groupId : groupIds) {

                final UserGroup group = groups.get(groupId);
                if (group == null) continue;

                Intrinsics.checkNotNullExpressionValue(group.text, "group.name");
                items.add(TextHelper.replaceEmojiSpans(group.text));
            }
        }

        if (userIds != null && users != null) {
            for (final long userId : userIds) {

                if (excludedIds.contains(userId)) {
                    continue;
                }

                final User2 user = users.get(userId);

                // Users flagged as removed are dropped here, just as missing ones are.
                if (user == null || user.removed) continue;

                Intrinsics.checkNotNullExpressionValue(user.shortName, "user.shortName");
                items.add(TextHelper.replaceEmojiSpans(user.shortName));
            }
        }


        // Sorting after both loops mixes groups and users, so groups do not stay at the front.
        CollectionsKt.sortWith(items, ItemComparator.BY_TEXT);
        return items;

    }

    public MentionItemFactory setUserIds(final long[] userIds) {
        this.userIds = userIds;
        return this;
    }

    public MentionItemFactory setGroupIds(final long[] groupIds) {
        this.groupIds = groupIds;
        return this;
    }

    /**
     * Only this setter rejects null. The others accept it, which makes createItems skip that half.
     */
    public MentionItemFactory setUsers(final Map<Long, ? extends User2> map) {

        Intrinsics.checkNotNullParameter(map, "map");
        this.users = map;

        return this;
    }

    public MentionItemFactory setGroups(final Map<Long, ? extends UserGroup> groups) {
        this.groups = groups;
        return this;
    }

}
