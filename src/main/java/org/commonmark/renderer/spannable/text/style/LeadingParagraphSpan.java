/*
 * Leading margin span whose marker position can be shifted by adding margin.
 */
package org.commonmark.renderer.spannable.text.style;

import android.text.style.LeadingMarginSpan;

public interface LeadingParagraphSpan extends LeadingMarginSpan {
    void addMargin(int margin);
}
