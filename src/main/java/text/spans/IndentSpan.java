/*
 * Adds shiftIndent to the platform LeadingMarginSpan contract so indents can move.
 */
package text.spans;

import android.text.style.LeadingMarginSpan;

public interface IndentSpan extends LeadingMarginSpan {

    void shiftIndent(int byKoeff);

}
