/*
 * Maps twelve channel colors, each pairing a value from AppUtils.parseColorRes with a string
 * resource for its label, and lets callers pick one by array position through Companion.fromId.
 * That position is the order of the values array, which mirrors declaration order; the id field
 * holds the parsed color, not the position.
 */
package app.util2;

import app.util5.AppUtils;
import com.zallano.R;
import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ChannelColor {
    /**
     * Each entry passes its own declaration position to AppUtils.parseColorRes, so reordering
     * constants changes both its id and what fromId returns for a given index.
     */
    GRAY(AppUtils.parseColorRes(0), R.string.channel_color_gray),
    BLUE1(AppUtils.parseColorRes(1), R.string.channel_color_blue1),
    CYAN1(AppUtils.parseColorRes(2), R.string.channel_color_cyan1),
    CYAN2(AppUtils.parseColorRes(3), R.string.channel_color_cyan2),
    GREEN1(AppUtils.parseColorRes(4), R.string.channel_color_green1),
    RED1(AppUtils.parseColorRes(5), R.string.channel_color_red1),
    RED2(AppUtils.parseColorRes(6), R.string.channel_color_red2),
    PINK(AppUtils.parseColorRes(7), R.string.channel_color_pink),
    BLUE2(AppUtils.parseColorRes(8), R.string.channel_color_blue2),
    GREEN2(AppUtils.parseColorRes(9), R.string.channel_color_green2),
    YELLOW(AppUtils.parseColorRes(10), R.string.channel_color_yellow),
    RED3(AppUtils.parseColorRes(11), R.string.channel_color_red3);

    public static final Companion Companion = new Companion(null);

    public final int id;
    public final int labelResId;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        // Out-of-range or missing indices fall back to the first color.
        @kotlin.jvm.JvmStatic
        public final ChannelColor fromId(Integer index) {
            ChannelColor[] values = ChannelColor.values;
            // A null, negative or too-large index all give GRAY; for example fromId(3) returns
            // CYAN2, while fromId(12), equal to the array length, returns GRAY.
            return values[(index != null && index >= 0 && index < values.length ? index : 0)];
        }
    }

    ChannelColor(int id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    /**
     * Must list every constant in declaration order, because fromId indexes this array directly.
     */
    public static final ChannelColor[] values = {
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
    };
}
