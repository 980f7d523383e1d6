/*
 * Builds the rows of a join-channel list for one workspace. The constructor indexes the channels
 * it is given by id. Each buildResult call reads the joined channels from the file store and marks
 * them as joined. It then adds the remaining given channels as not joined, drops archived ones
 * from both groups and sorts everything with ChannelComparators.BY_NAME. Last, it appends two
 * fixed rows: an add-channel action and a footer text.
 */
package app.loaders;

import android.content.Context;
import android.content.res.Resources;

import app.comparators.ChannelComparators;
import app.database.CursorReader;
import com.squareup.phrase.Phrase;
import app.model.Channel;
import app.util5.AppUtils;
import app.ui.adapters.JoinChannelAdapter.JoinChannelItem;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelListLoader extends BaseListLoader<JoinChannelItem> {
    /**
     * This map is not changed by buildResult. Each call removes joined channels from its own copy,
     * so a channel that is left later comes back as not joined.
     */
    public final Map<Long, Channel> channelsById = new HashMap();
    /**
     * Captured at construction so buildResult can resolve the accent color without holding
     * anything beyond the context.
     */
    public final Resources.Theme theme;
    public final long workspaceId;

    public ChannelListLoader(Context context, long workspaceId, List<Channel> list) {
        super(context);
        this.workspaceId = workspaceId;
        for (Channel channel : list) {
            // A later channel with the same modelId replaces an earlier one.
            this.channelsById.put(channel.modelId, channel);
        }
        this.theme = context.getTheme();
    }

    @Override
    public LoaderResult<JoinChannelItem> buildResult() {
        ArrayList arrayList = new ArrayList();
        Map<Long, Channel> remaining = new HashMap<>(this.channelsById);
        for (Channel channel : CursorReader.readItemList(Twist.getFileStore().queryJoinedUnarchivedChannels(this.workspaceId))) {
            // Removal happens before the archived check, so a joined but archived channel is
            // dropped from both loops rather than showing up again as not joined.
            remaining.remove(Long.valueOf(channel.modelId));
            if (!channel.archived) {
                arrayList.add(buildChannelItem(channel, true));
            }
        }
        for (Channel channel : remaining.values()) {
            if (!channel.archived) {
                arrayList.add(buildChannelItem(channel, false));
            }
        }
        // Sorting runs before the two fixed rows are appended, so those rows always stay at the
        // end whatever their text.
        Collections.sort(arrayList, ChannelComparators.BY_NAME);
        int themeColor = AppUtils.getThemeColor(this.theme, R.attr.colorAccent);
        // Type 3 row with id -1; the accent color fills both color slots.
        arrayList.add(new JoinChannelItem(-1, 3, this.context.getString(R.string.add_channel), null, true, R.drawable.ic_action_add, themeColor, themeColor, null));
        // Type 4 row with id -1, no title and no icon, carrying only the footer text.
        arrayList.add(new JoinChannelItem(-1, 4, null, this.context.getString(R.string.onboarding_join_channel_footer), true, 0, 0, 0, null));
        return new LoaderResult<>(arrayList, null, null, null);
    }

    /**
     * Type 2 means joined and type 1 means not joined. The description is the plural member count;
     * for example, 3 user ids select the quantity string for 3 with counter set to 3, while 0 ids
     * use the no-members string instead.
     */
    public final JoinChannelItem buildChannelItem(Channel channel, boolean joined) {
        CharSequence description;
        int length = channel.userIds.length;
        int type = 2;
        if (length > 0) {
            Phrase counterFormatter = Phrase.from(this.context.getResources().getQuantityString(R.plurals.users_count, length));
            counterFormatter.put("counter", length);
            description = counterFormatter.format();
        } else {
            description = this.context.getResources().getString(R.string.channel_add_description_no_members);
        }
        if (!joined) {
            type = 1;
        }
        return new JoinChannelItem(channel.modelId, type, channel.name, description, channel.open, R.drawable.ic_channel_public, AppUtils.getChannelColor(channel), 0, channel);
    }
}
