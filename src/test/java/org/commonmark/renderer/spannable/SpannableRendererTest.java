/*
 * Renders markdown through the spannable renderer into a SpannableStringBuilder and checks the
 * spans placed on it. The inline checks cover the text ranges of bold and link spans and the
 * link's address. The block checks cover two nested quotes and a fenced code block, and how far
 * the inner quote is shifted.
 */
package org.commonmark.renderer.spannable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import androidx.test.core.app.ApplicationProvider;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.spannable.text.style.BoldSpan;
import org.commonmark.renderer.spannable.text.style.CodeBlockSpan;
import org.commonmark.renderer.spannable.text.style.LinkSpan;
import org.commonmark.renderer.spannable.text.style.QuoteSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Markdown becomes styled text: the spans mark the right ranges and nested blocks indent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpannableRendererTest {

    private SpannableStringBuilder render(String markdown) {
        SpannableRenderer renderer = new SpannableRenderer(
                new SpannableRenderer.Builder(ApplicationProvider.getApplicationContext().getResources()));
        SpannableStringBuilder text = new SpannableStringBuilder();
        // RendererContext is an inner class of the renderer, so it is created on the renderer
        // instance; it writes the parsed document into the builder through the writer.
        renderer.new RendererContext(new SpannableWriter(text)).renderNode(Parser.builder().build().parse(markdown));
        return text;
    }

    private static String spanned(SpannableStringBuilder text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void inlineStylesAndLinksCoverTheirText() {
        SpannableStringBuilder text = render("Some **bold** and a [link](https://chat.example/a)");
        BoldSpan[] bold = text.getSpans(0, text.length(), BoldSpan.class);
        assertEquals(1, bold.length);
        assertEquals("bold", spanned(text, bold[0]));
        LinkSpan[] links = text.getSpans(0, text.length(), LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("link", spanned(text, links[0]));
        // The link span is a URLSpan, so its address is read through that type.
        assertEquals("https://chat.example/a", ((URLSpan) links[0]).getURL());
    }

    @Test
    public void blocksGetTheirSpansAndNestedBlocksAreShifted() {
        SpannableStringBuilder text = render("> quoted\n>\n> > inner\n\n```\ncode\n```");
        QuoteSpan[] quotes = text.getSpans(0, text.length(), QuoteSpan.class);
        assertEquals(2, quotes.length);
        // getSpans gives no order to rely on, so the outer quote is taken as the one that starts
        // first; the nested quote starts only after the outer quote's first line.
        QuoteSpan outer = text.getSpanStart(quotes[0]) <= text.getSpanStart(quotes[1]) ? quotes[0] : quotes[1];
        QuoteSpan inner = outer == quotes[0] ? quotes[1] : quotes[0];
        assertEquals(0, outer.offset);
        // The inner quote's offset equals the outer quote's full leading margin, which shifts the
        // inner quote past that margin.
        assertEquals(outer.getLeadingMargin(true), inner.offset);
        CodeBlockSpan[] code = text.getSpans(0, text.length(), CodeBlockSpan.class);
        assertEquals(1, code.length);
        // Only the start is checked, since the span may also cover the block's line end.
        assertTrue(spanned(text, code[0]).startsWith("code"));
    }
}
