/*
 * Builds the rows of a channel picker for a workspace invite. It shows an optional banner row,
 * then one row per active channel with its colour and whether it starts selected. It returns null
 * when the workspace is not in the local database. The extras report the default channel id and
 * whether the banner is hidden.
 */
package com.zallano.db.loader

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.collection.ArrayMap
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.DbMapper
import com.zallano.model.Channel
import com.zallano.ui.adapters.WorkspaceInviteChannelAdapter
import com.zallano.util.ChannelColor
import com.zallano.util.ThemeUtils

class WorkspaceInviteChannelLoader(
  context: Context,
  val workspaceId: Long,
  val userRole: String?,
  val showAll: Boolean,
) : AbsDataLoader<WorkspaceInviteChannelAdapter.AdapterItem>(context) {
  val theme: Resources.Theme = context.theme

  override fun loadData(): LoaderData<WorkspaceInviteChannelAdapter.AdapterItem>? {
    val db = Twist.getDbAdapter()

    val workspace = DbMapper.readWorkspace(db.queryWorkspace(workspaceId)) ?: return null
    val channels: List<Channel> = DbMapper.readChannels(
      db.queryActiveChannels(workspaceId)
    )

    val adapterItems = mutableListOf<WorkspaceInviteChannelAdapter.AdapterItem>()

    // the banner is shown only when inviting a guest to a non-free workspace without showAll
    val isBannerHidden = !(
      (!showAll && workspace.domain != "free" && userRole == "GUEST")
      )

    if (!isBannerHidden) {
      adapterItems.add(
        WorkspaceInviteChannelAdapter.AdapterItem(
          /* channelId = */ -1,
          /* type = */ 2,
          /* name = */ null,
          /* icon = */ 0,
          /* iconTint = */ null,
          /* isSelected = */ true
        )
      )
    }

    var defaultChannelId: Long = -1
    // Guests get no default channel. The id stays -1, so no channel row gets type 1.
    if (userRole != "GUEST") defaultChannelId = workspace.defaultChannel

    for (channel in channels) {
      adapterItems.add(
        WorkspaceInviteChannelAdapter.AdapterItem(
          /* channelId = */ channel.modelId,
          /* type = */ if (channel.modelId == defaultChannelId) 1 else 0,
          /* name = */ channel.name,
          /* icon = */ R.drawable.ic_channel_public,
          /* iconTint = */ createChannelStateList(
          themeAttr = android.R.attr.textColorPrimary,
          color = channel.color
        ),
        /* isSelected = */ channel.open
        )
      )
    }

    val extras = ArrayMap<String, Any>()
    extras["extras.default_channel_id"] = defaultChannelId
    extras["extras.banner_hidden"] = isBannerHidden

    return LoaderData(adapterItems, null, null, extras)
  }

  /**
   * The enabled state maps to the channel's colour. The disabled state maps to the theme
   * attribute's colour for that state, falling back to the channel colour. States are matched in
   * order, so enabled is listed first.
   */
  private fun createChannelStateList(@AttrRes themeAttr: Int, color: Int): ColorStateList {
    @ColorInt val enabledColor = ChannelColor.fromIndex(color).color
    val enabledState = intArrayOf(android.R.attr.state_enabled)
    val disabledState = intArrayOf(-android.R.attr.state_enabled)
    val states = arrayOf(enabledState, disabledState)
    val colors = intArrayOf(
      ChannelColor.fromIndex(color).color,
      ThemeUtils.getThemeColorStateList(theme, themeAttr).getColorForState(
        disabledState,
        enabledColor
      )
    )
    return ColorStateList(states, colors)
  }
}
