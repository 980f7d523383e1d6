package com.zallano.util

import com.zallano.R
import kotlin.jvm.JvmStatic

/**
 * WARNING: The order here is important, and they should match the color list on [ApiContract.Models.Channel],
 * so do not reorder elements without care.
 */
enum class ChannelColor(val color: Int, val labelResId: Int) {
    /**
     * Each ordinal must equal its index into ApiContract.Models.Channel.colors. Colors are parsed
     * at class initialization, so that list needs at least 12 valid entries.
     */
    GRAY(channelColorAt(/* index= */ 0), R.string.channel_color_gray),
    BLUE1(channelColorAt(/* index= */ 1), R.string.channel_color_blue1),
    CYAN1(channelColorAt(/* index= */ 2), R.string.channel_color_cyan1),
    CYAN2(channelColorAt(/* index= */ 3), R.string.channel_color_cyan2),
    GREEN1(channelColorAt(/* index= */ 4), R.string.channel_color_green1),
    RED1(channelColorAt(/* index= */ 5), R.string.channel_color_red1),
    RED2(channelColorAt(/* index= */ 6), R.string.channel_color_red2),
    PINK(channelColorAt(/* index= */ 7), R.string.channel_color_pink),
    BLUE2(channelColorAt(/* index= */ 8), R.string.channel_color_blue2),
    GREEN2(channelColorAt(/* index= */ 9), R.string.channel_color_green2),
    YELLOW(channelColorAt(/* index= */ 10), R.string.channel_color_yellow),
    RED3(channelColorAt(/* index= */ 11), R.string.channel_color_red3);

    companion object {
        /**
         * fromIndex reads this array, not the declaration order, so keep it in the same order as
         * the entries above.
         */
        @JvmField val VALUES =
            arrayOf(
                GRAY,
                BLUE1,
                CYAN1,
                CYAN2,
                GREEN1,
                RED1,
                RED2,
                PINK,
                BLUE2,
                GREEN2,
                YELLOW,
                RED3
            )

        @JvmStatic
        fun fromIndex(index: Int?): ChannelColor {
            // A null or out-of-range index falls back to GRAY. For example, both 12 and -1 give
            // GRAY.
            return VALUES[if (index != null && index in VALUES.indices) index else 0]
        }
    }
}
