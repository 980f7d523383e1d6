/*
 * Turns channel ids into display labels for ItemListFormatter. Each id is looked up in channelMap,
 * prefixed with '#' and passed through emoji-span replacement. The labels are then sorted with the
 * shared comparator. Both fields must be set before createItems is called, or it throws
 * IllegalStateException.
 */
package app.text.list;

import app.loaders.OrderedComparator;
import app.model.Channel;
import app.util2.TextHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class ChannelItemFactory implements ItemListFormatter.ItemFactory {

    public final Comparator<CharSequence> comparator = OrderedComparator.BY_CHAR_SEQUENCE;

    public long[] channelIds;
    public Map<Long, ? extends Channel> channelMap;

    @Override
    public List<CharSequence> createItems() {

        final long[] ids = channelIds;
        if (ids == null) throw new IllegalStateException("channelIds is null");

        final Map<Long, ? extends Channel> channelMap = this.channelMap;
        if (channelMap == null) throw new IllegalStateException("channelMap is null");


        // The list is sized to the id count because every id produces exactly one label.
        final Collection<CharSequence> items = new ArrayList<>(ids.length);
        for (final long id : ids) {

            // MapsKt.getValue throws NoSuchElementException for an id with no channel, instead of
            // returning null as a plain get would.
            final Channel channel = MapsKt.getValue(channelMap, id);
            final String tag = "#" + channel.name;

            items.add(TextHelper.replaceEmojiSpans(tag));
        }


        return CollectionsKt.sortedWith(items, comparator);
    }

}
