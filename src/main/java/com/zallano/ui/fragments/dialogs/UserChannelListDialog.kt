/*
 * Supplies channel rows to a multi-select list dialog. The channels and the preselected ids come
 * from the fragment arguments. An item presenter builds each row's title and icon, and non-open
 * channels get a tinted marker icon after their name.
 */
package com.zallano.ui.fragments.dialogs

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import com.zallano.R
import com.zallano.model.Channel
import com.zallano.model.base.BaseModel
import com.zallano.util.ensureBounds
import com.zallano.util.getChannelColor
import com.zallano.util.getThemeColor
import com.zallano.util.getTintedDrawable
import com.zallano.util.getTintedDrawableOrNull

open class UserChannelListDialog : MultiSelectableListDialog() {

    /**
     * Read from the arguments on every access, so the arguments must hold a channel array or this
     * throws.
     */
    override val items: Array<out BaseModel>
        get() = arguments!!.getParcelableArray("extras.channels")!!.map { it as Channel }.toTypedArray()

    override fun createItemPresenter() = object : ItemPresenter<Channel> {

        override fun getItemTitle(item: Channel): CharSequence {
            val context = requireContext()
            // Open channels show the plain name; all others get the marker appended.
            return when (item.isOpen) {
                true -> item.name
                else -> {
                    val builder = SpannableStringBuilder()
                    builder.append(item.name)
                    builder.append(' ')
                    // requireNotNull throws if the tinted marker drawable cannot be produced.
                    val drawable = requireNotNull(
                        getTintedDrawableOrNull(
                            context,
                            R.drawable.ic_channel_private_marker,
                            context.theme.getThemeColor(android.R.attr.textColorSecondary),
                        )
                    )
                    drawable.ensureBounds()
                    val span = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE)
                    // Placeholder character rendered as the private marker icon
                    val start = builder.length
                    builder.append('P')
                    builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    SpannedString(builder)
                }
            }
        }

        // Every channel, open or not, gets the same public icon tinted with its own channel color.
        override fun getItemIcon(item: Channel): Drawable =
            getTintedDrawable(
                context!!,
                R.drawable.ic_channel_public,
                item.getChannelColor(),
            )

    }

    /**
     * Null when the key is absent, since getLongArray returns null then.
     */
    override fun getSelectedIds() = arguments!!.getLongArray("extras.selected_channels")

    override fun getDialogTitle() = getString(R.string.user_detail_channel_membership)

}
