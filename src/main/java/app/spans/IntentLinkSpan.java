package app.spans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clickable span that starts a fixed intent from the clicked view's context and draws in bold link
 * colour.
 */
public final class IntentLinkSpan extends ClickableSpan
{
    public final Intent intent;

    public IntentLinkSpan(Intent intent)
    {
        this.intent = intent;
    }

    // Wraps the whole text in a link that starts the given intent
    public static final SpannedString create(String text, Intent intent)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);
        // Exclusive at both ends, so text typed at either edge is not linked. With empty text the
        // span covers 0..0.
        builder.setSpan(new IntentLinkSpan(intent), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannedString(builder);
    }

    @Override
    public final void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget"); Context context = widget.getContext(); Intent intent = this.intent; context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Uses the paint's own link colour, so the theme decides the colour; only the typeface is
        // forced.
        Intrinsics.checkNotNullParameter(textPaint, "ds"); textPaint.setColor(textPaint.linkColor); textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
