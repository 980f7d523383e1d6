/*
 * Static helpers shared across the app. They cover date parsing and formatting with fixed
 * US-locale patterns and Android DateUtils flags, conversions between Date, epoch milliseconds and
 * epoch seconds, start-of-day and time-zone adjustments, toolbar and fragment lookups, Custom Tabs
 * launching, channel label text and small argument checks. The class keeps no state. A few methods
 * build on others: startOfDay and tomorrowCalendar use clearTimeFields, and isValidTimestamp uses
 * toFutureDate. Every formatting or parsing call creates its own SimpleDateFormat, so no formatter
 * is shared between threads.
 */
package app.util6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zallano.R;
import com.zallano.Twist;

import app.model.Channel;
import app.model.MapConvertible;
import app.model.MuteMode;

import app.util2.TextHelper;

import androidx.appcompat.app.AppCompatActivity;


import com.squareup.phrase.Phrase;

import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;




public class AppUtils {
    /**
     * Only the toolbar's direct children are scanned, so a TextView inside a nested layout is
     * never found. TextUtils.equals compares the text content, so a String and a spanned text with
     * the same characters match. The first match wins, and null is returned when none matches.
     */
    public static TextView findTextViewWithText(Toolbar toolbar, CharSequence charSequence) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                if (TextUtils.equals(textView.getText(), charSequence)) {
                    return textView;
                }
            }
        }
        return null;
    }

    public static final boolean isBeyondOneDay(Date date) {
        // 86400000 ms is 24 hours. The result is true only when the date lies strictly more than a
        // day ahead of now, so a date exactly 24 hours away gives false.
        return date.getTime() > System.currentTimeMillis() + ((long) 86400000);
    }

    public static final boolean isValidTimestamp(long seconds) {
        // Zero, past seconds and the current second all give false, because toFutureDate returns
        // null for them.
        return toFutureDate(seconds) != null;
    }

    public static final boolean isWhitespace(char c) {
        // isSpaceChar adds Unicode space separators, such as the non-breaking space, that
        // isWhitespace leaves out.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static final void openCustomTab(Context context, String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // The extras use the Custom Tabs key strings, so a browser that supports them shows a
        // share item, hides the URL bar on scroll and shows the page title. Other browsers simply
        // view the URL.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", true);
        intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
        Bundle bundle = new Bundle();
        // A browser only treats the intent as a custom tab when a session extra is present, and a
        // null binder marks it without binding a session. The intent is new here, so this branch
        // always runs.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            Bundle sessionBundle = new Bundle();
            sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(sessionBundle);
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
        intent.putExtras(new Bundle());
        intent.putExtras(bundle);
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 1);
        intent.setData(Uri.parse(url));
        // If no app can view the URI, startActivity throws ActivityNotFoundException.
        androidx.core.content.ContextCompat.startActivity(context, intent, null);
    }

    public static final Date parseDndDate(String text) throws ParseException {
        // Parsing is lenient and stops after the pattern, so "07:30" gives 07:30 on the epoch day
        // in the default zone, "25:10" rolls to 01:10 of the next day, and trailing text after the
        // minutes is ignored. Text that does not start with digits throws ParseException.
        Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(text);
        if (date != null) {
            return date;
        }
        throw new IllegalStateException(("Unparseable dnd date: " + text + ".").toString());
    }

    public static final Date parseApiDate(String text) throws ParseException {
        Intrinsics.checkNotNullParameter(text, "<this>");
        // The result is midnight in the default time zone. Lenient parsing rolls out-of-range
        // fields, so a month of 13 becomes January of the following year.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        if (date != null) {
            return date;
        }
        throw new IllegalStateException(("Unparseable api date: " + text + ".").toString());
    }

    public static final AppCompatActivity getActionBarContext(Fragment fragment) {
        // Throws if the fragment is not attached, and the cast fails if the host activity is not
        // an AppCompatActivity.
        return (AppCompatActivity) fragment.requireActivity();
    }

    public static final long millisToSeconds(long millis) {
        // Integer division truncates toward zero, so 1999 gives 1 and -1500 gives -1.
        return millis / ((long) 1000);
    }

    /**
     * The zone, locale and mask arguments are ignored. The calendar always uses the default zone
     * and locale.
     */
    public static Calendar getCalendarInstance$default(Date date, TimeZone timeZone, Locale locale, int mask) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static final Date toNullableDate(long millis) {
        // Zero stands for no date, mirroring dateToMillis, which maps null to 0. A real epoch-zero
        // Date therefore comes back as null.
        if (millis == 0) {
            return null;
        }
        return new Date(millis);
    }

    public static final <K, V> Map<K, V> singleEntryMap(Map<K, ? extends V> map) {
        // The first entry in the map's iteration order is taken, and the rest are dropped. An
        // empty map throws NoSuchElementException. The returned map is immutable.
        Map.Entry<K, ? extends V> next = map.entrySet().iterator().next();
        Map<K, V> mapSingletonMap = Collections.singletonMap(next.getKey(), next.getValue());
        Intrinsics.checkNotNullExpressionValue(mapSingletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return mapSingletonMap;
    }

    public static final long dateToMillis(Date date) {
        if (date == null) {
            return 0L;
        }
        return date.getTime();
    }

    public static final CancellationException cancellationWithCause(String message, Throwable cause) {
        // The cause is attached after construction with initCause. That call can only succeed once
        // per exception, which holds here because the exception is new.
        CancellationException cancellationException = new CancellationException(message);
        cancellationException.initCause(cause);
        return cancellationException;
    }

    public static String toJsonString(MapConvertible mapConvertible) throws com.fasterxml.jackson.core.JsonProcessingException {
        // A null input gives a null result rather than the JSON text "null". Serialization errors
        // propagate as JsonProcessingException.
        if (mapConvertible == null) {
            return null;
        }
        Map<String, ?> map = mapConvertible.toMap();
        return Twist.getJsonMapper().writeValueAsString(map);
    }

    public static final Calendar clearTimeFields(Calendar calendar) {
        // The calendar is changed in place and returned.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static final Date startOfDay(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        // The Date passed in is changed in place and returned, so any holder of the same instance
        // sees the change. For example, 14:25:10.500 becomes 00:00:00.000 of the same day in the
        // default zone.
        Calendar calendarClearTimeFields = clearTimeFields(getCalendarInstance$default(date, null, null, 3));
        date.setTime(calendarClearTimeFields.getTimeInMillis());
        return date;
    }

    public static final Date applyTimeZone(Date date, String timeZoneId) {
        // The wall-clock fields read in the default zone are kept, and the instant is moved so
        // that those same fields hold in the target zone. For example, on a UTC device 09:00 UTC
        // becomes 09:00 in America/New_York. An unknown zone id falls back to GMT.
        Calendar calendar = getCalendarInstance$default(date, null, null, 3);
        Calendar zoned = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // clear drops the current-time fields that getInstance filled in, so only the copied
        // fields define the result.
        zoned.clear();
        zoned.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        zoned.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
        // Like startOfDay, this mutates and returns the caller's Date.
        date.setTime(zoned.getTimeInMillis());
        return date;
    }

    public static final long futureTimestampFor(int durationIndex) {
        long nowSeconds = System.currentTimeMillis() / ((long) 1000);
        // The entry is multiplied by 60 before being added to epoch seconds, so it counts minutes.
        // An entry of 30 at now = 1000 s gives 2800. An index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return (MuteMode.durations[durationIndex] * 60) + nowSeconds;
    }

    public static final Date toFutureDate(long seconds) {
        long millis = seconds * ((long) 1000);
        long nowMillis = System.currentTimeMillis();
        // Zero and any instant not strictly after now give null.
        return (millis == 0 || millis <= nowMillis) ? null : new Date(millis);
    }

    public static final int checkRadix(int radix) {
        // The accepted range is 2 to 36 inclusive, the ten digits plus the 26 letters.
        if (2 <= radix && radix < 37) {
            return radix;
        }
        throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new kotlin.ranges.IntRange(2, 36));
    }

    public static final void checkToIndex(int toIndex, int size) {
        // toIndex equal to size passes, because the end index is exclusive.
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    public static final Calendar tomorrowCalendar(TimeZone timeZone) {
        Intrinsics.checkNotNullParameter(timeZone, "timeZone");
        // The calendar starts at the current instant in the given zone, so "tomorrow" follows that
        // zone's date, not the device's.
        Calendar calendar = Calendar.getInstance(timeZone);
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(timeZone)");
        clearTimeFields(calendar);
        // Adding a day rolls over month and year ends, so 31 January gives 1 February at 00:00 in
        // the given zone.
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    public static final boolean equalsIgnoreCase(char ch, char other, boolean ignoreCase) {
        // Identical characters match even when case is not ignored.
        if (ch == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperCase = Character.toUpperCase(ch);
        char otherUpperCase = Character.toUpperCase(other);
        // For some characters the upper-case forms differ while the lower-case forms of those
        // upper-case forms agree, so both comparisons are needed.
        if (upperCase != otherUpperCase) {
            return Character.toLowerCase(upperCase) == Character.toLowerCase(otherUpperCase);
        }
        return true;
    }

    public static final String formatTime(Date date) {
        // The pattern uses the 24-hour clock in the default zone, so 7:05 pm gives "19:05". This
        // is the form parseDndDate reads back.
        String formatted = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "SimpleDateFormat(PATTERN\u2026, Locale.US).format(this)");
        return formatted;
    }

    public static final String formatIsoDate(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        // The output is the same pattern parseApiDate reads, for the date in the default zone.
        String formatted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "SimpleDateFormat(PATTERN\u2026, Locale.US).format(this)");
        return formatted;
    }

    public static final String formatDateCapitalized(Context context, Date date) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(date, "date");
        // The first character is capitalized because some locales start with a lower-case
        // weekday. An empty result would throw.
        String strFormatDateTime = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        Intrinsics.checkNotNullExpressionValue(strFormatDateTime, "formatDateTime(\n    this\u2026me,\n    FLAGS_DATE_FULL\n)");
        char upperCase = Character.toUpperCase(strFormatDateTime.charAt(0));
        String strSubstring = strFormatDateTime.substring(1);
        Intrinsics.checkNotNullExpressionValue(strSubstring, "this as java.lang.String).substring(startIndex)");
        return upperCase + strSubstring;
    }

    public static final String formatDateLong(Context context, Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // The result has the full weekday, date and year and no time. The order and wording follow
        // the context's locale.
        String strFormatDateTime = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        Intrinsics.checkNotNullExpressionValue(strFormatDateTime, "formatDateTime(\n    this\u2026me,\n    FLAGS_DATE_LONG\n)");
        return strFormatDateTime;
    }

    public static final String formatDateAbbrev(Context context, Date date) {
        // This is the same content as formatDateLong, but FORMAT_ABBREV_ALL shortens the weekday
        // and month names.
        String strFormatDateTime = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        Intrinsics.checkNotNullExpressionValue(strFormatDateTime, "formatDateTime(\n    this\u2026Utils.FORMAT_ABBREV_ALL\n)");
        return strFormatDateTime;
    }

    public static final String formatDateAbbrevAll(Context context, Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // FORMAT_NO_YEAR drops the year, leaving only an abbreviated month and day.
        String strFormatDateTime = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        Intrinsics.checkNotNullExpressionValue(strFormatDateTime, "formatDateTime(\n    this\u2026Utils.FORMAT_ABBREV_ALL\n)");
        return strFormatDateTime;
    }

    public static final String formatTimeOnly(Context context, Date date) {
        // DateUtils picks the 12- or 24-hour form from the user's setting, unlike the fixed
        // "HH:mm" of formatTime.
        String strFormatDateTime = DateUtils.formatDateTime(context, date.getTime(), DateUtils.FORMAT_SHOW_TIME);
        Intrinsics.checkNotNullExpressionValue(strFormatDateTime, "formatDateTime(\n    this\u2026eUtils.FORMAT_SHOW_TIME\n)");
        return strFormatDateTime;
    }

    public static final CharSequence channelLabelSpannable(Channel channel, Context context, boolean showChannelLabel) {
        SpannableString spannableStringValueOf;
        Intrinsics.checkNotNullParameter(context, "context");
        // A null result means no label is shown, either because there is no channel or because the
        // label is switched off.
        if (channel == null || !showChannelLabel) {
            spannableStringValueOf = null;
        } else {
            spannableStringValueOf = SpannableString.valueOf(formatChannelLabel(channel, context));
            Intrinsics.checkNotNullExpressionValue(spannableStringValueOf, "valueOf(this)");
            // The colour covers only the first character, so an empty label would throw.
            spannableStringValueOf.setSpan(new ForegroundColorSpan(app.util5.AppUtils.getSizeOrZero(channel)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringValueOf;
    }

    public static final CharSequence formatChannelLabel(Channel channel, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Phrase fills the channel_name key in the resource template. It throws if the template
        // lacks that key or holds a key that is never put.
        CharSequence template = context.getResources().getText(R.string.template_channel_label);
        Phrase counterFormatterFrom = Phrase.from(template);
        String name = channel.name;
        Intrinsics.checkNotNullExpressionValue(name, "name");
        counterFormatterFrom.put("channel_name", TextHelper.replaceEmojiSpans(name));
        CharSequence charSequenceFormat = counterFormatterFrom.format();
        Intrinsics.checkNotNullExpressionValue(charSequenceFormat, "from(context, R.string.t\u2026jiCompat())\n    .format()");
        return charSequenceFormat;
    }

    /**
     * For sizes of 3 and up, the capacity is size / 0.75 + 1, so a table at the default load
     * factor holds that many entries without resizing. For example, 12 gives 17. Sizes of
     * 1073741824 and up are capped at Integer.MAX_VALUE, sizes 0 to 2 just add one (2 gives 3),
     * and negative sizes are returned unchanged.
     */
    public static final int calculateCapacity(int expectedSize) {
        int capacity;
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize >= 3) {
            if (expectedSize >= 1073741824) {
                capacity = Integer.MAX_VALUE;
            } else {
                capacity = (int) ((((float) expectedSize) / 0.75f) + 1.0f);
            }
            return capacity;
        }
        return expectedSize + 1;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast never fails and the throwable leaves unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
        // sees the path end.
        throw (T) thrown;
    }

    /** The fragment's activity as the AppCompatActivity whose toolbar the inbox and settings screens title. */
    public static androidx.appcompat.app.AppCompatActivity getActionBar(androidx.fragment.app.Fragment fragment) {
        return (androidx.appcompat.app.AppCompatActivity) fragment.requireActivity();
    }
}
