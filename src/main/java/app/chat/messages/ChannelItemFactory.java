/*
 * Turns Channel models into ChannelListAdapter items for the channel list and provides a
 * case-sensitive name ordering for that list. It keeps the context and theme it was built with.
 */
package app.chat.messages;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import app.model.Channel;

import app.ui.adapters.ChannelListAdapter;

import app.util5.AppUtils;

import com.zallano.R;

/** Creates channel list items.
 */
public final class ChannelItemFactory {

    public final @NonNull
    Context context;
    public final @NonNull
    Resources.Theme theme;

    /** The channel list's order: by name, case-sensitive. */
    public final java.util.Comparator<Channel> defaultComparator = (lhs, rhs) -> lhs.name.compareTo(rhs.name);

    /** Constructor. */
    public ChannelItemFactory(@NonNull Context context, Resources.Theme theme) {

        this.context = context;
        this.theme = theme;
    }

    /** Member functions. */
    /** Build a channel item.
     * @param channel The channel.
     * @return The channel item.
     */
    public final ChannelListAdapter.ChannelItem createChannelItem(@NonNull Channel channel) {
        // Delegates to buildChannelItem, so both public entry points give the same item for the
        // same channel.
        return buildChannelItem(channel);
    }

    public final ChannelListAdapter.ChannelItem buildChannelItem(@NonNull Channel channel) {
        long id = channel.modelId;

        String name = channel.name;
        int count = AppUtils.getSize(channel);
        boolean archived = channel.archived;
        boolean open = channel.open;
        // Only the id, name, count, archived and open values come from the channel. The icon and
        // the remaining literal arguments are the same for every channel.
        return new ChannelListAdapter.ChannelItem(id, 1, name, R.drawable.ic_channel_public, count, 0, null, archived, open, 96);
    }

}
