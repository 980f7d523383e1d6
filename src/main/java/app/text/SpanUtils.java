package app.text;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.zallano.util.SpannableUtilsKt;

/**
 * The app/ code's names for the span helpers of com.zallano.util.SpannableUtilsKt (status lines and
 * titles of list items).
 */
public final class SpanUtils {
    private SpanUtils() {
    }

    public static SpannableStringBuilder appendSpaceIfNeeded(SpannableStringBuilder builder) {
        return SpannableUtilsKt.appendSpace(builder);
    }

    public static SpannableStringBuilder appendMentionIcon(SpannableStringBuilder builder, Resources.Theme theme) {
        return SpannableUtilsKt.appendMentionIndicator(builder, theme);
    }

    public static SpannableStringBuilder appendClosedIcon(SpannableStringBuilder builder, Resources.Theme theme) {
        return SpannableUtilsKt.appendClosedIndicator(builder, theme);
    }

    public static SpannableStringBuilder appendWarningIcon(SpannableStringBuilder builder, Resources.Theme theme) {
        return SpannableUtilsKt.appendWarningIndicator(builder, theme);
    }

    public static SpannableStringBuilder appendAccentText(SpannableStringBuilder builder, Resources.Theme theme, String text) {
        return SpannableUtilsKt.appendAccentText(builder, theme, text);
    }
}
