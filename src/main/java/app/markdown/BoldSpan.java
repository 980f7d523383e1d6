package app.markdown;

import android.text.TextPaint;

import lk.Intrinsics;

import text.spans.h_2;

public final class BoldSpan extends h_2 {

    public BoldSpan(String text) {
        super(text);
    }

    /**
     * Does not call super, so only the typeface set here is applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.e(ds, "ds");
        ds.setTypeface(MarkdownConstants.BOLD_TYPEFACE);
    }
}
