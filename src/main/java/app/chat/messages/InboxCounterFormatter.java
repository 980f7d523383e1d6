package app.chat.messages;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.adapters.ThemeAttrs;

import com.zallano.R;

import kotlin.jvm.internal.Intrinsics;
import com.squareup.phrase.Phrase;

/** Formats the inbox label, with an optional unread counter, and the done label.
 */
public final class InboxCounterFormatter {

    public final @NonNull
    Context context;

    /** Constructor. */
    public InboxCounterFormatter(@NonNull Context context) {
        this.context = context;
    }

    /** Class implementations. */
    public final @NonNull CharSequence getDoneText() {
        String string = context.getString(R.string.done);
        return string;
    }

    /** Public Api. */
    public final @NonNull CharSequence formatInboxCount(@Nullable Long counter) {
        // Zero and negative counts are treated like null, so the plain inbox label is shown with
        // no counter.
        String labelText;

        // If counter is null or 0
        if (counter == null || counter.longValue() <= 0L)
            counter = null;


        if (counter == null) {
            // If counter is null or 0, return the inbox label
            labelText = context.getString(R.string.inbox);
            Intrinsics.checkNotNullExpressionValue(labelText, "context.getString(R.string.inbox)");
            return labelText;
        }

        // If counter is not null or 0, return the inbox label with the counter
        String count = (counter.longValue() > 9999L) ? "9999+" : counter.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Formats the inbox label with the counter.
        Phrase formatter = Phrase.from(context, R.string.inbox_with_counter);
        formatter.put("counter", count);
        spannableStringBuilder.append(formatter.format());

        // Finds the position of the counter in the label
        int counterStartIndex = kotlin.text.StringsKt.indexOf(spannableStringBuilder, count, 0, false);
        // The styled range covers exactly the counter text, e.g. five characters for "9999+".
        int counterEndIndex = count.length() + counterStartIndex;

        // Sets the color of the counter
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ThemeAttrs.resolveThemeAttr(this.context, "context.theme", android.R.attr.textColorSecondary));
        // Exclusive at both ends, so text inserted at either edge of the counter does not take its
        // colour.
        spannableStringBuilder.setSpan(colorSpan, counterStartIndex, counterEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sets the size of the counter
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.75f);
        spannableStringBuilder.setSpan(relativeSizeSpan, counterStartIndex, counterEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Converts the SpannableStringBuilder to a Spanned object
        SpannedString spannedString = new SpannedString(spannableStringBuilder);
        return spannedString;
    }

}
