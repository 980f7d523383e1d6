package app.util6;

import android.content.Context;

import com.zallano.util.DateUtils;
import com.zallano.util.MuteUtils;

import java.util.Date;

/**
 * The map-sizing, mute-date and date-format helpers under the one class name the conversation list
 * loader calls them by; each hands on to the helper that holds it.
 */
public final class MiscUtils {
    private MiscUtils() {
    }

    public static int mapCapacity(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    /** The end of a mute given in epoch seconds, or null when it is not muted. */
    public static Date toDate(long mutedUntil) {
        return MuteUtils.INSTANCE.getMuteUntilDate(mutedUntil);
    }

    /** A mute that ends more than a day from now shows as indefinite. */
    public static boolean isIndefinite(Date mutedUntil) {
        return MuteUtils.INSTANCE.isMutedForLongTime(mutedUntil);
    }

    public static String formatFullDate(Context context, Date date) {
        return DateUtils.formatFullDate(context, date);
    }
}
