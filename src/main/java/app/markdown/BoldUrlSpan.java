/*
 * Same bold drawing as BoldSpan, but clicks go through UrlSpan, which can open app addresses
 * in-app.
 */
package app.markdown;

import android.text.TextPaint;

import kotlin.jvm.internal.Intrinsics;

public final class BoldUrlSpan extends UrlSpan {

    public BoldUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // Without the super call, no link colour or underline is applied.
        ds.setTypeface(MarkdownConstants.BOLD_TYPEFACE);
    }
}
