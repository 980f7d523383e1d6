package app.markdown2;

import app.model.LinkType;

import java.util.Set;

/**
 * Each call returns a new parser over this factory's type set, and props is not read.
 */
public final class LinkSpanParserFactory implements mo.b_2 {
  public final Set<LinkType> types;

  public LinkSpanParserFactory(Set<? extends LinkType> types) {
    this.types = (Set<LinkType>) types;
  }

  @Override
  public mo.a_2 a(r5.b_2 props) {
    return new LinkSpanParser(types);
  }
}
