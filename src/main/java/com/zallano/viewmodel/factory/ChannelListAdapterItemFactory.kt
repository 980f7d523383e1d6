package com.zallano.viewmodel.factory

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.model.ModelState
import com.zallano.ui.adapters.ChannelListAdapter
import com.zallano.util.ChannelColorUtils
import com.zallano.util.EmojiUtils

/**
 * Builds the rows of [ChannelListAdapter]: section headers (type 7) and channel rows (type 1 plain,
 * 2 with unreads, 3 with a failed sync).
 */
class ChannelListAdapterItemFactory(val context: Context, theme: Resources.Theme) {

    /** The context under the screen's theme, for theme attributes such as row colours. */
    val themedContext: Context = ContextThemeWrapper(context, theme)

    fun getItemType(unreadCount: Int, modelState: ModelState?): Int = when {
        modelState == ModelState.FAIL -> 3
        unreadCount > 0 -> 2
        else -> 1
    }

    /** Headers take the negated string id as their stable id, so no channel row shares it. */
    fun createHeaderItem(@StringRes titleId: Int): ChannelListAdapter.AdapterItem =
        ChannelListAdapter.AdapterItem(-titleId.toLong(), 7, context.getString(titleId))

    fun createChannelItem(channel: Channel): ChannelListAdapter.AdapterItem =
        ChannelListAdapter.AdapterItem(
            channel.modelId,
            1,
            EmojiUtils.replaceEmojiSpans(channel.name),
            R.drawable.ic_channel_public,
            ChannelColorUtils.getChannelColor(channel),
            archived = channel.archived,
            open = channel.open
        )
}
