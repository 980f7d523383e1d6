/*
 * Link span drawn in the shared bold typeface, keeping URLSpan's own click handling for the URL.
 */
package app.markdown;

import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;

import android.text.style.URLSpan;

public final class BoldSpan extends URLSpan {

    public BoldSpan(String text) {
        super(text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // super.updateDrawState is not called, so URLSpan's link colour and underline are not
        // applied.
        ds.setTypeface(MarkdownConstants.BOLD_TYPEFACE);
    }
}
