/*
 * Builds the rows of a channel picker from the joined, unarchived channels of one workspace, each
 * tinted with its channel color. An optional banner row goes first, and the workspace's default
 * channel gets its own section for non-guest users. The chosen default id and whether the banner
 * was hidden are returned as extras alongside the items. When the workspace row is absent, no list
 * is built at all.
 */
package app.loaders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import app.base.Workspace;
import app.database.CursorReader;
import app.model.Channel;
import app.ui.adapters.PrivacyOptionAdapter;
import app.util2.ChannelColor;
import app.util5.AppUtils;

import com.zallano.R;
import com.zallano.Twist;

import java.util.ArrayList;
import java.util.List;

public class ChannelPickerLoader extends BaseListLoader<PrivacyOptionAdapter.AdapterItem> {

  public final long workspaceId;
  public final String userRole;
  public final boolean showAllChannels;
  public final Resources.Theme theme;

  public ChannelPickerLoader(
      Context context,
      long workspaceId,
      String userRole,
      boolean showAllChannels) {
    super(context);
    this.workspaceId = workspaceId;
    this.userRole = userRole;
    this.showAllChannels = showAllChannels;
    theme = context.getTheme();
  }

  @Override public LoaderResult<PrivacyOptionAdapter.AdapterItem> buildResult() {
    Workspace workspace =
        CursorReader.readFirstHeader(Twist.getFileStore().queryWorkspacesByIds(workspaceId));
    // A missing workspace gives a null result, not an empty list, so BaseListLoader.onStartLoading
    // sees no result and forces another load on the next start.
    if (workspace == null) {
      return null;
    }

    // Initialize result list
    List<Channel> channels =
        CursorReader.readItemList(Twist.getFileStore().queryJoinedUnarchivedChannels(workspaceId));
    List<PrivacyOptionAdapter.AdapterItem> result = new ArrayList<>();

    // Decide whether the banner is hidden
    boolean freeWorkspace = "free".equals(workspace.description);
    // The banner shows only for a guest in a workspace whose description is not "free" when not
    // all channels are shown; showAllChannels true, or any role other than "GUEST", hides it.
    boolean hideBanner = showAllChannels || freeWorkspace || !"GUEST".equals(userRole);
    if (!hideBanner) {
      // The banner row has id -1 and section 2, with no name, icon or tint.
      result.add(new PrivacyOptionAdapter.AdapterItem(-1L, 2, null, 0, null, true));
    }

    // For guests this stays -1, so no channel lands in section 1, and -1 is the value reported as
    // the default channel id.
    long channelId = -1L;
    if (!"GUEST".equals(userRole)) {
      channelId = workspace.defaultChannel;
    }

    // Build channel list
    for (Channel channel : channels) {
      // Section 1 holds only the default channel and section 0 holds every other channel.
      int section = channel.id == channelId ? 1 : 0;

      // Channel color when enabled, primary text color when disabled
      ColorStateList textColors = AppUtils.resolveColorStateList(theme, android.R.attr.textColorPrimary);
      ChannelColor.Companion channelColors = ChannelColor.Companion;
      int defaultColor = channelColors.fromId(channel.color).id;
      int[] enabledState = {android.R.attr.state_enabled};
      int[] disabledState = {-android.R.attr.state_enabled};
      int[][] states = {enabledState, disabledState};
      // The enabled state takes the channel color id, and the disabled state takes the theme's
      // primary text color for that state, falling back to the channel color id.
      int[] stateColors = {
          channelColors.fromId(channel.color).id,
          textColors.getColorForState(disabledState, defaultColor)};
      ColorStateList tint = new ColorStateList(states, stateColors);

      result.add(
          new PrivacyOptionAdapter.AdapterItem(
              channel.id,
              section,
              channel.name,
              R.drawable.ic_channel_public,
              tint,
              channel.open));
    }

    // The extras repeat the decisions made above, so the receiver need not recompute them.
    androidx.collection.ArrayMap extras = new androidx.collection.ArrayMap<>();
    extras.put("extras.default_channel_id", channelId);
    extras.put("extras.banner_hidden", hideBanner);

    return new LoaderResult<>(result, null, null, extras);
  }
}
