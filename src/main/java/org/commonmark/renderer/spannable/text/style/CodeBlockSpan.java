package org.commonmark.renderer.spannable.text.style;

import text.spans.IndentedBackgroundSpan;

/**
 * Code block: the renderer's own span class for IndentedBackgroundSpan (monospace text at a pixel
 * size, a padding margin and one background colour).
 */
public class CodeBlockSpan extends IndentedBackgroundSpan {

    public CodeBlockSpan(int backgroundColor, int textSize, int padding) {
        super(backgroundColor, textSize, padding);
    }
}
