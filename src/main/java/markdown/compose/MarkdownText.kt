/*
 * Renders a Markdown string as Compose UI by parsing it with commonmark and walking the resulting
 * node tree. Block nodes are handed by renderBlock to one composable per block kind, stacked in
 * spaced columns. Inline nodes are flattened by renderChildren into a single AnnotatedString whose
 * styles are pushed and popped around each run. Paragraphs, headings and list lines end in the
 * AnnotatedString overload of MarkdownText, which makes text tagged "url" tappable. Lists go
 * through BlockContainer, which indents them and walks the blocks of every item, recursing for
 * nested lists.
 */
package markdown.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import defaults.DefaultMarkdownTextStyle
import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.Link
import org.commonmark.node.ListBlock
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.parser.Parser

/**
 * Entry point: parses the text and passes the document root to renderBlock, which draws the root's
 * children but not the root itself.
 */
@Composable
fun MarkdownText(
    text: String,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = LocalTextStyle.current,
    overflow: TextOverflow = TextOverflow.Clip,
    style: MarkdownTextStyle = DefaultMarkdownTextStyle(),
    colors: MarkdownColors = MarkdownColors(Color(0x20808080), MaterialTheme.colors.primary)
) {
    // The extension list widens the syntax the parser accepts beyond core CommonMark.
    val parser: Parser = Parser.builder().extensions(listOf(zn.a_2(),
        do_.b_2(), bo.b_2())).build()

    // Parsing does not fail on any input; text that is not valid Markdown still ends up as
    // paragraphs under the returned document node.
    val document = parser.parse(text)
    renderBlock(
        block = document,
        textStyle = textStyle,
        overflow = overflow,
        style = style,
        colors = colors,
        modifier = modifier
    )
}

/**
 * Walks the direct children of block in sibling order through firstChild and next. Each block kind
 * matched below goes to its own composable. Any other node is recursed into, so its children still
 * appear, each time inside a further nested Column with blockSpacing gaps.
 */
@Composable
fun renderBlock(
    block: Node,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(style.blockSpacing)) {
        var child = block.firstChild
        while (child != null) {
            // BulletList and OrderedList go to ListItem and OrderedListItem, which render the
            // whole list, not a single item.
            when (child) {
                is Paragraph -> Paragraph(child, textStyle, overflow, style, colors, modifier)
                is Heading -> Heading(child, textStyle, overflow, style, colors, modifier)
                is BlockQuote -> BlockQuote(child, textStyle, overflow, style, colors, modifier)
                is FencedCodeBlock -> CodeBlock(child, textStyle, colors, modifier)
                is BulletList -> ListItem(child, textStyle, overflow, style, colors, modifier)
                is OrderedList -> OrderedListItem(child, textStyle, overflow, style, colors, modifier)
                else -> {
                    child.toString()
                    // Container nodes not matched above, such as the document root, are opened
                    // here so that their blocks are laid out as siblings.
                    renderBlock(child, textStyle, overflow, style, colors, modifier)
                }
            }
            child = child.next
        }
    }
}

/**
 * Appends the inline content of parent to builder in document order. Each styled run pushes a span
 * before recursing and pops it afterwards, so every push must be matched by a pop or later text
 * inherits the style. Pushed spans merge, so with bold inside italic the text gets both.
 */
@Composable
fun renderChildren(
    builder: AnnotatedString.Builder,
    parent: Node,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors
) {
    var child = parent.firstChild
    while (child != null) {
        when (child) {
            is Paragraph -> renderChildren(builder, child, textStyle, overflow, style, colors)
            is org.commonmark.node.Text -> builder.append(child.literal)
            is Emphasis -> {
                // The span carries all of textStyle, including the heading size that Heading
                // passes in, with only the font style changed.
                builder.pushStyle(textStyle.toSpanStyle().copy(fontStyle = FontStyle.Italic))
                renderChildren(builder, child, textStyle, overflow, style, colors)
                builder.pop()
            }
            is StrongEmphasis -> {
                builder.pushStyle(textStyle.toSpanStyle().copy(fontWeight = FontWeight.Bold))
                renderChildren(builder, child, textStyle, overflow, style, colors)
                builder.pop()
            }
            is Code -> {
                // The span switches to a monospace font and adds colors.codeBackground behind the
                // run.
                builder.pushStyle(
                    textStyle.toSpanStyle().copy(
                        fontFamily = FontFamily.Monospace,
                        background = colors.codeBackground
                    )
                )
                // Inline code has no child nodes, so its literal is appended directly instead of
                // recursing.
                builder.append(child.literal)
                builder.pop()
            }
            is HardLineBreak -> builder.append("\n")
            is SoftLineBreak -> builder.append("\n")
            is Link -> {
                // Two entries are pushed here, the link style and then the url annotation, so two
                // pops follow.
                builder.pushStyle(
                    textStyle.toSpanStyle().copy(
                        color = colors.linkColor,
                        textDecoration = TextDecoration.Underline
                    )
                )
                // Tagged so that taps on the link text can be resolved to the destination
                builder.pushStringAnnotation("url", child.destination)
                // The annotation range covers exactly the link's visible text, which is what
                // UrlTapHandler finds when that text is tapped.
                renderChildren(builder, child, textStyle, overflow, style, colors)
                // The first pop closes the annotation and the second closes the style.
                builder.pop()
                builder.pop()
            }
            is do_.a_2 -> {
                // Nodes of this type get an underline over the base style.
                builder.pushStyle(textStyle.toSpanStyle().copy(textDecoration = TextDecoration.Underline))
                renderChildren(builder, child, textStyle, overflow, style, colors)
                builder.pop()
            }
            is bo.a_2 -> {
                // Nodes of this type get a line through the base style.
                builder.pushStyle(textStyle.toSpanStyle().copy(textDecoration = TextDecoration.LineThrough))
                renderChildren(builder, child, textStyle, overflow, style, colors)
                builder.pop()
            }
            is BlockQuote -> {
                // The newline separates quoted text from what precedes it in the same string;
                // nothing is appended after it.
                builder.append('\n')
                renderChildren(builder, child, textStyle, overflow, style, colors)
            }
            is org.commonmark.node.Image -> Image(
                painter = n8.b_2.a(child.destination),
                contentDescription = child.title
            )
            else -> child.toString()
        }
        child = child.next
    }
}

/**
 * Draws an already built string and keeps its latest layout so that tap positions can be mapped
 * back to characters.
 */
@Composable
fun MarkdownText(
    text: AnnotatedString,
    textStyle: TextStyle,
    overflow: TextOverflow,
    modifier: Modifier = Modifier
) {
    val uriHandler = LocalUriHandler.current
    // Written by onTextLayout on every layout. It is null until the first layout, and until then
    // the handler ignores taps.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Only listen for taps when the text contains links
    val tapModifier = if (text.getStringAnnotations("url", 0, text.length).isNotEmpty()) {
        // Because the key is Unit, gesture detection is not restarted when this function
        // recomposes.
        modifier.pointerInput(Unit) {
            // Here this is the PointerInputScope. The handler reads layoutResult at tap time, so
            // it uses whatever layout is current then.
            detectTapGestures(onTap = UrlTapHandler(layoutResult, text, this, uriHandler))
        }
    } else {
        modifier
    }
    Text(
        text = text,
        modifier = tapModifier,
        overflow = overflow,
        onTextLayout = { layoutResult.value = it },
        style = textStyle
    )
}

/**
 * Fills the width with the code background and shows the literal in a monospace font. trimEnd
 * drops the trailing newline a fenced literal ends with, so "val x = 1\n" shows as one line with
 * no empty line below it.
 */
@Composable
fun CodeBlock(
    child: FencedCodeBlock,
    textStyle: TextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.codeBackground)
            .then(modifier)
    ) {
        Text(
            modifier = modifier,
            text = child.literal.trimEnd(),
            style = textStyle.copy(fontFamily = FontFamily.Monospace),
        )
    }
}

/**
 * Builds one AnnotatedString for the whole paragraph, with the base span pushed around all of its
 * inline content. It is then drawn through the AnnotatedString MarkdownText, so links in the
 * paragraph respond to taps.
 */
@Composable
fun Paragraph(
    child: Paragraph,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    Box(modifier) {
        val text = buildAnnotatedString {
            pushStyle(textStyle.toSpanStyle())
            renderChildren(
                builder = this,
                parent = child,
                textStyle = textStyle,
                overflow = overflow,
                style = style,
                colors = colors
            )
            pop()
        }
        MarkdownText(
            text,
            textStyle,
            overflow,
            modifier
        )
    }
}

/**
 * Levels 1 to 5 select heading1 to heading5, and any other level uses heading6; for example level
 * 3 gives style.heading3. The chosen size replaces fontSize both in the inline spans and in the
 * Text style, so emphasized runs keep the heading size.
 */
@Composable
fun Heading(
    child: Heading,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    when (child.level) {
        1 -> style.heading1
        2 -> style.heading2
        3 -> style.heading3
        4 -> style.heading4
        5 -> style.heading5
        else -> style.heading6
    }.let { headingSize ->
        Box(modifier) {
            val body = buildAnnotatedString {
                renderChildren(
                    builder = this,
                    parent = child,
                    textStyle = textStyle.copy(fontSize = headingSize),
                    overflow = overflow,
                    style = style,
                    colors = colors
                )
            }
            val localTextStyle = textStyle.copy(fontSize = headingSize)
            MarkdownText(
                body,
                localTextStyle,
                overflow,
                modifier
            )
        }
    }
}

@Composable
fun BlockQuote(
    child: BlockQuote,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    // The bar is drawn centred at x = blockQuotePadding, and the content starts at twice that plus
    // the bar width. With 8dp padding and a 2dp bar, the bar covers 7dp to 9dp and the text starts
    // at 18dp.
    Box(
        modifier
            .drawBehind {
                // Vertical quote bar to the left of the text
                drawLine(
                    color = textStyle.color,
                    start = Offset(style.blockQuotePadding.toPx(), 0f),
                    end = Offset(style.blockQuotePadding.toPx(), size.height),
                    strokeWidth = style.blockQuoteBarWidth.toPx()
                )
            }
            .padding(start = style.blockQuotePadding * 2f + style.blockQuoteBarWidth)
    ) {
        // Nested blocks of the quote are flattened into this single string by renderChildren.
        val text = buildAnnotatedString {
            pushStyle(textStyle.toSpanStyle())
            renderChildren(
                builder = this,
                parent = child,
                textStyle = textStyle,
                overflow = overflow,
                style = style,
                colors = colors
            )
            pop()
        }
        Text(
            text,
            modifier = modifier,
            style = textStyle
        )
    }
}

/**
 * Renders a whole bullet list. BlockContainer calls the lambda once for each non-list block in
 * each item, with that block as the receiver, and each call becomes a Text line starting with a
 * bullet. For example, "- a\n- b" gives the lines "• a" and "• b".
 */
@Composable
fun ListItem(
    child: BulletList,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier
) {
    BlockContainer(child, textStyle, overflow, style, colors, modifier) {
        MarkdownText(
            buildAnnotatedString {
                pushStyle(textStyle.toSpanStyle())
                append("\u2022 ")
                // The parent is the receiver, the block inside the list item (usually a
                // Paragraph), and its inline children form the text of the line.
                renderChildren(
                    builder = this,
                    parent = this@BlockContainer,
                    textStyle = textStyle,
                    overflow = overflow,
                    style = style,
                    colors = colors
                )
                pop()
            },
            textStyle,
            overflow,
            modifier
        )
    }
}

/**
 * Like ListItem, but each line is prefixed with a number and the list's own delimiter.
 */
@Composable
fun OrderedListItem(
    child: OrderedList,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier,
) {
    // The counter is set to startNumber on every composition, so a list written as "3. a", "4. b"
    // shows 3 and 4 again after recomposition.
    var n = child.startNumber

    BlockContainer(
        blockNode = child,
        textStyle = textStyle,
        overflow = overflow,
        style = style,
        colors = colors,
        modifier = modifier
    ) {
        MarkdownText(
            text = buildAnnotatedString {
                pushStyle(textStyle.toSpanStyle())
                // The delimiter is the one written in the source, so "1) a" shows as "1) a".
                append("$n${child.delimiter} ")
                renderChildren(
                    builder = this,
                    parent = this@BlockContainer,
                    textStyle = textStyle,
                    overflow = overflow,
                    style = style,
                    colors = colors
                )
                pop()
                // The counter is incremented after each line is built, so the next call of the
                // lambda gets the next number.
                n++
            },
            textStyle = textStyle,
            overflow = overflow,
            modifier = modifier
        )
    }
}

/**
 * Indents a list by listIndent and walks every item, then every block inside that item. Nested
 * lists go back to ListItem or OrderedListItem. Every other block is passed to child, with the
 * block as its receiver. Nested list items therefore never reach child, so they take no number
 * from the parent's counter.
 */
@Composable
fun BlockContainer(
    blockNode: ListBlock,
    textStyle: TextStyle,
    overflow: TextOverflow,
    style: MarkdownTextStyle,
    colors: MarkdownColors,
    modifier: Modifier = Modifier,
    child: @Composable Node.() -> Unit
) {
    // The nested list's own Column adds listIndent again inside this padding, so a second level is
    // indented by twice listIndent.
    Column(modifier = modifier.padding(start = style.listIndent)) {
        // Renders the blocks inside every item of the list
        var listItem = blockNode.firstChild
        while (listItem != null) {
            var blockChild = listItem.firstChild
            while (blockChild != null) {
                when (blockChild) {
                    is BulletList -> ListItem(
                        child = blockChild,
                        textStyle = textStyle,
                        overflow = overflow,
                        style = style,
                        colors = colors,
                        modifier = modifier
                    )

                    is OrderedList -> OrderedListItem(
                        child = blockChild,
                        textStyle = textStyle,
                        overflow = overflow,
                        style = style,
                        colors = colors,
                        modifier = modifier
                    )

                    else -> blockChild.child()
                }
                blockChild = blockChild.next
            }
            listItem = listItem.next
        }
    }
}
