/*
 * Gives the commonmark parser a new LinkSpanParser on each create call, and every one shares the
 * set of link types held here.
 */
package app.markdown2;

import app.model.LinkType;

import java.util.Set;
import org.commonmark.parser.InlineParserFactory;
import org.commonmark.parser.InlineParserContext;
import org.commonmark.parser.InlineParser;

public final class LinkSpanParserFactory implements InlineParserFactory {
  public final Set<LinkType> types;

  public LinkSpanParserFactory(Set<? extends LinkType> types) {
    this.types = (Set<LinkType>) types;
  }

  @Override
  public InlineParser create(InlineParserContext props) {
    return new LinkSpanParser(types);
  }
}
