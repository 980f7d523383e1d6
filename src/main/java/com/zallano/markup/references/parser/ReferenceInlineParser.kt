/*
 * Splits a block's raw text into Text nodes and ReferenceNode children by finding the pattern
 * [name](url), where url starts with a known type's scheme and parses into a Reference. Text
 * between matches is kept as it is in Text nodes. The label shown for a match is the reference's
 * own name, not the bracket text.
 */
package com.zallano.markup.references.parser

import com.zallano.markup.references.node.ReferenceNode
import com.zallano.model.ReferenceType
import com.zallano.util.parseReference
import org.commonmark.node.Node
import org.commonmark.node.Text
import org.commonmark.parser.InlineParser
import org.commonmark.parser.SourceLines

class ReferenceInlineParser(
    private val types: Set<ReferenceType>,
) : InlineParser {

    override fun parse(lines: SourceLines, node: Node) {
        val text = lines.content

        var lastIndex = 0

        // Each '[' is tried against every type; the first match wins.
        var index = text.indexOf('[')
        while (index >= 0) {
            for (type in types) {
                val closeBracketIndex = text.indexOf(']', index)
                if (closeBracketIndex > 0 && text.length > closeBracketIndex + 1 && text[closeBracketIndex + 1] == '(') {
                    val closeParensIndex = text.indexOf(')', closeBracketIndex + 1)
                    if (closeParensIndex > 0) {
                        val url = text.subSequence(closeBracketIndex + 2, closeParensIndex).toString()
                        if (url.startsWith(type.scheme)) {
                            val reference = url.parseReference(
                                type = type,
                                name = text.subSequence(index + 1, closeBracketIndex).toString(),
                            )
                            if (reference != null) {
                                if (index != lastIndex) {
                                    val start = text.subSequence(startIndex = lastIndex, endIndex = index).toString()
                                    node.appendChild(Text(start))
                                }
                                node.appendChild(ReferenceNode(reference).apply {
                                    appendChild(Text(reference.name))
                                })
                                lastIndex = closeParensIndex + 1
                                break
                            }
                        }
                    }
                }
            }
            // After a match, the search starts again at lastIndex, which skips any bracket inside
            // the consumed link. After a miss, it moves one past the failed '['. For "see [a](x:1)
            // ok" with scheme "x:", index 4 matches and "see " is emitted. lastIndex then becomes
            // 12, and no further '[' is found.
            index = text.indexOf('[', startIndex = maxOf(index + 1, lastIndex))
        }

        // Emits the text after the last match, or the whole text when nothing matched. Nothing is
        // emitted when a match ends the text.
        if (lastIndex <= text.lastIndex) {
            node.appendChild(Text(text.substring(startIndex = lastIndex)))
        }
    }
}
