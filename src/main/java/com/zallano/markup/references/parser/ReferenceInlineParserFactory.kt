/*
 * Builds a new ReferenceInlineParser for the given types on each call and ignores the parser
 * context.
 */
package com.zallano.markup.references.parser

import com.zallano.model.ReferenceType
import org.commonmark.parser.InlineParser
import org.commonmark.parser.InlineParserContext
import org.commonmark.parser.InlineParserFactory

class ReferenceInlineParserFactory(
    private val types: Set<ReferenceType>,
) : InlineParserFactory {

    override fun create(context: InlineParserContext): InlineParser {
        return ReferenceInlineParser(types)
    }
}
