/*
 * Builds the span objects the writer attaches to text, one class at a time, and configures each
 * from the renderer's pixel sizes and colors, reached through the context. getSpanTypes tells the
 * renderer context which span classes this provider answers for. createSpan then receives the
 * class and the data that was passed to the writer, such as a link destination or a list item
 * number.
 */
package org.commonmark.renderer.spannable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.commonmark.renderer.spannable.text.style.BoldSpan;
import org.commonmark.renderer.spannable.text.style.CodeBlockSpan;
import org.commonmark.renderer.spannable.text.style.HeaderSpan;
import org.commonmark.renderer.spannable.text.style.InlineCodeSpan;
import org.commonmark.renderer.spannable.text.style.ItalicSpan;
import org.commonmark.renderer.spannable.text.style.LineSeparatorSpan;
import org.commonmark.renderer.spannable.text.style.LinkSpan;
import org.commonmark.renderer.spannable.text.style.OrderedListItemSpan;
import org.commonmark.renderer.spannable.text.style.QuoteSpan;
import org.commonmark.renderer.spannable.text.style.UnorderedListItemSpan;

public class CoreSpannableProvider implements SpannableProvider {
    public final SpannableProviderContext context;

    public CoreSpannableProvider(SpannableProviderContext context) {
        this.context = context;
    }

    @Override
    public Set<Class<?>> getSpanTypes() {
        // The renderer context registers this provider under each class in this set.
        return new HashSet<>(Arrays.asList(
                BoldSpan.class, CodeBlockSpan.class, HeaderSpan.class, InlineCodeSpan.class,
                ItalicSpan.class, LineSeparatorSpan.class, LinkSpan.class, OrderedListItemSpan.class,
                QuoteSpan.class, UnorderedListItemSpan.class));
    }

    @Override
    public Object createSpan(Class<?> spanClass, Object spanData) {
        if (BoldSpan.class.equals(spanClass)) {
            return new BoldSpan();
        }
        if (ItalicSpan.class.equals(spanClass)) {
            return new ItalicSpan();
        }
        if (LinkSpan.class.equals(spanClass)) {
            // spanData is the link destination given to startSpan; a value that is not a String
            // fails this cast.
            return new LinkSpan((String) spanData);
        }
        if (HeaderSpan.class.equals(spanClass)) {
            // The context must be a RendererContext, whose renderer field supplies the configured
            // sizes and colors.
            return new HeaderSpan(((SpannableRenderer.RendererContext) context).renderer.headerTextSize);
        }
        if (InlineCodeSpan.class.equals(spanClass)) {
            SpannableRenderer renderer = ((SpannableRenderer.RendererContext) context).renderer;
            return new InlineCodeSpan(renderer.codeBlockColor, renderer.codeTextSize);
        }
        if (CodeBlockSpan.class.equals(spanClass)) {
            SpannableRenderer renderer = ((SpannableRenderer.RendererContext) context).renderer;
            return new CodeBlockSpan(renderer.codeBlockColor, renderer.codeTextSize, renderer.codeBlockPadding);
        }
        if (OrderedListItemSpan.class.equals(spanClass)) {
            SpannableRenderer renderer = ((SpannableRenderer.RendererContext) context).renderer;
            // spanData must be the Integer item number passed with endSpan.
            return new OrderedListItemSpan((Integer) spanData, renderer.listItemLeading, renderer.listItemExtraHeight, renderer.listItemMarkerLeftMargin);
        }
        if (UnorderedListItemSpan.class.equals(spanClass)) {
            SpannableRenderer renderer = ((SpannableRenderer.RendererContext) context).renderer;
            return new UnorderedListItemSpan(renderer.listItemLeading, renderer.listItemExtraHeight, renderer.listItemMarkerLeftMargin, renderer.listItemBulletRadius);
        }
        if (QuoteSpan.class.equals(spanClass)) {
            SpannableRenderer renderer = ((SpannableRenderer.RendererContext) context).renderer;
            return new QuoteSpan(renderer.quoteStripeColor, renderer.quoteStripeWidth, renderer.quotePadding);
        }
        throw new IllegalArgumentException("unknown spannable: " + spanClass.toString());
    }

}
