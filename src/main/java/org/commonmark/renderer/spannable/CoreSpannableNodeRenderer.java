/*
 * Turns CommonMark nodes into styled Android text by driving the shared SpannableWriter. Inline
 * nodes append their literal text, and styled nodes open a span class before their children and
 * close it after them. Most block nodes also end with a padded line separator. Children are
 * dispatched back through the renderer context, so other registered renderers can handle parts of
 * a subtree. listHolder keeps the chain of enclosing lists; list items read it for their span
 * class and numbering, and it is restored to the parent once a list's children are done.
 */
package org.commonmark.renderer.spannable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.commonmark.node.AbstractVisitor;
import org.commonmark.node.Block;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.BulletList;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.Emphasis;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Heading;
import org.commonmark.node.HtmlBlock;
import org.commonmark.node.HtmlInline;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import org.commonmark.node.Link;
import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.Node;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.ThematicBreak;
import org.commonmark.renderer.NodeRenderer;
import org.commonmark.renderer.spannable.internal.BulletListHolder;
import org.commonmark.renderer.spannable.internal.ListHolder;
import org.commonmark.renderer.spannable.internal.OrderedListHolder;
import org.commonmark.renderer.spannable.text.style.BoldSpan;
import org.commonmark.renderer.spannable.text.style.CodeBlockSpan;
import org.commonmark.renderer.spannable.text.style.HeaderSpan;
import org.commonmark.renderer.spannable.text.style.InlineCodeSpan;
import org.commonmark.renderer.spannable.text.style.ItalicSpan;
import org.commonmark.renderer.spannable.text.style.LineSeparatorSpan;
import org.commonmark.renderer.spannable.text.style.LinkSpan;
import org.commonmark.renderer.spannable.text.style.QuoteSpan;

public class CoreSpannableNodeRenderer extends AbstractVisitor implements NodeRenderer {

    public final SpannableNodeRendererContext context;
    public final SpannableWriter writer;
    /**
     * Innermost list being rendered, or null outside lists; each holder links to the list around
     * it through parent.
     */
    public ListHolder listHolder;

    public CoreSpannableNodeRenderer(SpannableNodeRendererContext context) {
        this.context = context;
        // The context must be the renderer's own RendererContext; any other implementation fails
        // this cast with a ClassCastException.
        this.writer = ((SpannableRenderer.RendererContext) context).writer;
    }

    /**
     * Ends a block with a newline that carries a LineSeparatorSpan sized by paragraphPadding. This
     * happens only when a sibling follows and something has been written since the last separator.
     * For example, after "Hello" lastChar is 'o', so a plain '\n' closes the line and a spanned
     * '\n' follows, leaving "Hello\n\n".
     */
    public final void appendLineSeparator(Node node) {
        // Don't add a line separator at the end.
        if (node.getNext() != null) {
            SpannableWriter writer = this.writer;
            LineSeparatorSpan lineSeparator = new LineSeparatorSpan(((SpannableRenderer.RendererContext) context).renderer.paragraphPadding);
            char c = writer.lastChar;
            if (c != '\0') {
                if (c != '\n') {
                    writer.builder.append('\n');
                }
                SpannableStringBuilder sb = new SpannableStringBuilder("\n");
                sb.setSpan(lineSeparator, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                writer.builder.append(sb);
                // Resetting to '\0' turns a second separator in a row into a no-op and keeps
                // ensureNewline from adding another break before the next text.
                writer.lastChar = '\0';
            }
        }
    }

    @Override
    public void visit(BlockQuote blockQuote) {
        writer.startSpan(QuoteSpan.class, null);
        visitChildren(blockQuote);
        writer.endSpan(QuoteSpan.class, null);
        appendLineSeparator(blockQuote);
    }

    @Override
    public void visit(Code code) {
        writer.startSpan(InlineCodeSpan.class, null);
        writer.appendText(code.getLiteral());
        writer.endSpan(InlineCodeSpan.class, null);
    }

    @Override
    public void visit(Heading heading) {
        writer.startSpan(HeaderSpan.class, null);
        visitChildren(heading);
        writer.endSpan(HeaderSpan.class, null);
        appendLineSeparator(heading);
    }

    @Override
    public Set<Class<? extends Node>> getNodeTypes() {
        // Image and Document have no visit override here, so AbstractVisitor's default walks their
        // children; an image therefore shows only its alt-text children as plain text.
        return new HashSet<>(Arrays.asList(
                Document.class,
                Heading.class,
                Paragraph.class,
                BlockQuote.class,
                BulletList.class,
                FencedCodeBlock.class,
                HtmlBlock.class,
                ThematicBreak.class,
                IndentedCodeBlock.class,
                Link.class,
                ListItem.class,
                OrderedList.class,
                Image.class,
                Emphasis.class,
                StrongEmphasis.class,
                Text.class,
                Code.class,
                HtmlInline.class,
                SoftLineBreak.class,
                HardLineBreak.class));
    }

    @Override
    public void visit(FencedCodeBlock fencedCodeBlock) {
        // A non-empty info string is written in bold italics on its own line above the code;
        // TextUtils.isEmpty also counts a null info as empty.
        if (!TextUtils.isEmpty(fencedCodeBlock.getInfo())) {
            writer.startSpan(ItalicSpan.class, null);
            writer.startSpan(BoldSpan.class, null);
            writer.appendText(fencedCodeBlock.getInfo());
            writer.endSpan(BoldSpan.class, null);
            writer.endSpan(ItalicSpan.class, null);
            writer.ensureNewline();
        }
        writer.startSpan(CodeBlockSpan.class, null);
        writer.appendText(fencedCodeBlock.getLiteral());
        writer.endSpan(CodeBlockSpan.class, null);
        appendLineSeparator(fencedCodeBlock);
    }

    @Override
    public void visit(Emphasis emphasis) {
        writer.startSpan(ItalicSpan.class, null);
        visitChildren(emphasis);
        writer.endSpan(ItalicSpan.class, null);
    }

    @Override
    public void visit(BulletList bulletList) {
        // A nested list starts on a fresh line instead of running on from the parent item's text.
        if (listHolder != null) {
            writer.ensureNewline();
        }
        listHolder = new BulletListHolder(listHolder);
        visitChildren(bulletList);
        appendLineSeparator(bulletList);
        // Restoring the parent after the children lets later items of the enclosing list, and any
        // sibling lists, see the right holder.
        if (listHolder.parent != null) {
            listHolder = listHolder.parent;
        } else {
            listHolder = null;
        }
    }

    @Override
    public void visit(HtmlBlock htmlBlock) {
        writer.appendText(htmlBlock.getLiteral());
    }

    @Override
    public void visit(Text text) {
        writer.appendText(text.getLiteral());
    }

    @Override
    public void visit(HtmlInline htmlInline) {
        writer.appendText(htmlInline.getLiteral());
    }

    @Override
    public void visit(ThematicBreak thematicBreak) {
        // A thematic break draws nothing; it only ends the current line.
        visitChildren(thematicBreak);
        writer.ensureNewline();
    }

    @Override
    public void visit(OrderedList orderedList) {
        if (listHolder != null) {
            writer.ensureNewline();
        }
        // An ordered holder receives the list node itself and the renderer's spannableEnabled
        // flag.
        listHolder = new OrderedListHolder(listHolder, orderedList,
                ((SpannableRenderer.RendererContext) context).renderer.spannableEnabled);
        visitChildren(orderedList);
        appendLineSeparator(orderedList);
        if (listHolder.parent != null) {
            listHolder = listHolder.parent;
        } else {
            listHolder = null;
        }
    }

    @Override
    public void visit(Link link) {
        // The destination becomes span data, so each text chunk appended inside the link gets its
        // own LinkSpan built from it.
        writer.startSpan(LinkSpan.class, link.getDestination());
        visitChildren(link);
        writer.endSpan(LinkSpan.class, null);
    }

    @Override
    public void visit(IndentedCodeBlock indentedCodeBlock) {
        writer.startSpan(CodeBlockSpan.class, null);
        writer.appendText(indentedCodeBlock.getLiteral());
        writer.endSpan(CodeBlockSpan.class, null);
        appendLineSeparator(indentedCodeBlock);
    }

    @Override
    public void visit(Paragraph paragraph) {
        visitChildren(paragraph);
        // A paragraph whose grandparent is a tight list, meaning it sits directly in a list item,
        // gets no separator, which keeps tight items packed; loose lists and all other paragraphs
        // get one.
        final Block parent = paragraph.getParent();
        if (parent != null) {
            Object grandParent = parent.getParent();
            if (grandParent instanceof ListBlock) {
                ListBlock listBlock = (ListBlock) grandParent;
                if (listBlock.isTight()) {
                    return;
                }
            }
        }
        appendLineSeparator(paragraph);
    }

    @Override
    public void visit(HardLineBreak hardLineBreak) {
        // ensureNewline writes nothing when the line has already ended or nothing has been written
        // yet.
        writer.ensureNewline();
        visitChildren(hardLineBreak);
    }

    @Override
    public void visit(StrongEmphasis strongEmphasis) {
        writer.startSpan(BoldSpan.class, null);
        visitChildren(strongEmphasis);
        writer.endSpan(BoldSpan.class, null);
    }

    /**
     * Entry point used by the context; accept calls back into the visit method that matches the
     * node's type.
     */
    @Override
    public void render(Node node) {
        node.accept(this);
    }

    @Override
    public void visit(SoftLineBreak softLineBreak) {
        // Soft breaks are rendered as real line breaks, the same as hard ones.
        writer.ensureNewline();
        visitChildren(softLineBreak);
    }

    @Override
    public void visit(ListItem listItem) {
        // A list item outside any list is skipped along with all of its children.
        if (listHolder == null) {
            // Not inside a list
            return;
        }
        // Span data is given only at endSpan. For classes the writer handles as leading paragraph
        // spans, the span is built at that point, so the item's start value goes there.
        writer.startSpan(listHolder.getSpanClass(), null);
        visitChildren(listItem);
        writer.endSpan(listHolder.getSpanClass(), listHolder.getStart());
        // No newline after the last item; the list's own separator closes it.
        if (listItem.getNext() != null) {
            writer.ensureNewline();
        }
        // The start counter is bumped after each item, so the next item of an ordered list reads
        // the following value.
        if (listHolder instanceof OrderedListHolder) {
            ((OrderedListHolder) listHolder).start++;
        }
    }

    @Override
    public void visitChildren(Node parent) {
        Node node = parent.getFirstChild();
        while (node != null) {
            // Read the next sibling before rendering the current node.
            Node next = node.getNext();
            ((SpannableRenderer.RendererContext) context).renderNode(node);
            node = next;
        }
    }
}
