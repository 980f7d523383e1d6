package org.commonmark.renderer.spannable.text.style;

import android.text.style.URLSpan;

/**
 * Link to the node's destination; a click opens it as URLSpan does.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String url) {
        super(url);
    }
}
