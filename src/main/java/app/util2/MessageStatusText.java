/*
 * Builds the small status line shown beside a message or conversation. While a message is sending,
 * it shows only a sending label. Otherwise it lines up icon spans for the saved, mentioned,
 * closed, muted and pinned states in that fixed order, then ends with either a warning icon for an
 * unsynced status or a relative timestamp that can be tinted with the theme accent. Each icon is
 * an ImageSpan laid over placeholder characters, so copying the text as plain text keeps the
 * placeholders. One builder collects every step and is copied into an immutable SpannedString at
 * the end.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zallano.util.AppDateUtils;
import com.zallano.util.DrawableUtils;
import app.model.SendStatus;
import app.text.SpanUtils;
import com.zallano.util.ThemeUtils;

import com.zallano.R;

import java.util.Date;

public final class MessageStatusText {
    public static final SpannableStringBuilder appendTimestamp(SpannableStringBuilder builder, Context context,
            Resources.Theme theme, Date date, boolean highlight) {
        CharSequence time = AppDateUtils.formatRelativeTime(context, date);
        if (highlight) {
            ForegroundColorSpan span = new ForegroundColorSpan(ThemeUtils.getThemeColor(theme, R.attr.colorAccent));
            // The start is taken before appending so the color span covers only the timestamp;
            // INCLUSIVE_EXCLUSIVE keeps text appended later uncolored.
            int start = builder.length();
            builder.append(time);
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(time);
        }
        return builder;
    }

    public static final CharSequence buildStatusText(Context context, Resources.Theme theme, boolean saved,
            boolean highlightDate, boolean closed, boolean mentioned, boolean pinned, SendStatus status, Date date,
            boolean trashed, boolean archived, boolean mutedThread) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Switching on the enum dereferences status, so a null status throws.
        switch (status) {
            case SENDING:
                builder.append(context.getString(R.string.sending));
                break;
            default:
                if (saved) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    Drawable drawable = ThemeUtils.getThemeDrawable(theme, R.attr.indicatorSaved);
                    // A theme missing this attribute throws instead of leaving the icon out, and
                    // the muted and pinned icons behave the same way.
                    if (drawable == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    // ImageSpan draws the drawable with its current bounds, so they are set to the
                    // intrinsic size first.
                    DrawableUtils.setIntrinsicBounds(drawable);
                    ImageSpan span = new ImageSpan(drawable);
                    int start = builder.length();
                    builder.append('S');
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if (mentioned) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    SpanUtils.appendMentionIcon(builder, theme);
                }
                if (closed) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    SpanUtils.appendClosedIcon(builder, theme);
                }
                if (mutedThread) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    Drawable drawable = ThemeUtils.getThemeDrawable(theme, R.attr.indicatorMuted);
                    if (drawable == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    DrawableUtils.setIntrinsicBounds(drawable);
                    ImageSpan span = new ImageSpan(drawable);
                    int start = builder.length();
                    builder.append("\ud83d\udd15");
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Trashed or archived items never show the pin.
                if (pinned && !trashed && !archived) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    Drawable drawable = ThemeUtils.getThemeDrawable(theme, R.attr.indicatorPinned);
                    if (drawable == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    DrawableUtils.setIntrinsicBounds(drawable);
                    ImageSpan span = new ImageSpan(drawable);
                    int start = builder.length();
                    builder.append("\ud83d\udccd");
                    builder.setSpan(span, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Any status other than SENDING and SYNCED gets the warning and no timestamp,
                // because the break skips the date.
                if (status != SendStatus.SYNCED) {
                    SpanUtils.appendSpaceIfNeeded(builder);
                    SpanUtils.appendWarningIcon(builder, theme);
                    break;
                }
                // A null date leaves just the icons, which can make the result empty.
                if (date == null) {
                    break;
                }
                SpanUtils.appendSpaceIfNeeded(builder);
                appendTimestamp(builder, context, theme, date, highlightDate);
                break;
        }
        return new SpannedString(builder);
    }

    /** The conversation list loader's name for appendTimestamp (a private conversation's last activity). */
    public static SpannableStringBuilder appendLastActive(SpannableStringBuilder builder, Context context,
            Resources.Theme theme, Date date, boolean highlight) {
        return appendTimestamp(builder, context, theme, date, highlight);
    }
}
