/*
 * Registers the replacement post-processor on a parser builder, passing it the replacement map and
 * the pattern that finds the text to replace; with a null pattern the parser is left unchanged.
 */
package org.commonmark.ext.replacement;

import java.util.Map;
import java.util.regex.Pattern;

import org.commonmark.ext.replacement.internal.ReplacementPostProcessor;
import org.commonmark.parser.Parser;

public class ReplacementExtension implements Parser.ParserExtension {

    public final Map<String, String> replacements;
    public final Pattern pattern;

    public ReplacementExtension(Map<String, String> replacements, Pattern pattern) {
        this.replacements = replacements;
        this.pattern = pattern;
    }

    @Override
    public void extend(Parser.Builder parserBuilder) {
        if (pattern != null) {
            parserBuilder.postProcessor(new ReplacementPostProcessor(replacements, pattern));
        }
    }
}
