/*
 * Splits a text block into plain Text nodes and ReferenceNode spans for links written as
 * [title](link) whose link starts with a configured scheme. The text before, between and after the
 * spans stays in order as Text children of the given node.
 */
package app.markdown2;

import app.model.LinkType;
import app.model.Reference;
import app.tree.ReferenceNode;
import app.util2.LinkUtils;

import org.commonmark.parser.SourceLines;

import java.util.Set;

import kotlin.text.StringsKt;

import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.InlineParser;

public final class LinkSpanParser implements InlineParser {
  public final Set<LinkType> types;

  public LinkSpanParser(Set<? extends LinkType> types) {
    this.types = (Set<LinkType>) types;
  }

  @Override
  public void parse(SourceLines lines, Node node) {
    String input = lines.getContent();
    // offset marks the end of the text already emitted, and each '[' search starts past both the
    // previous '[' and offset.
    int offset = 0;
    for (int openIdx = input.indexOf('[',      0); openIdx >= 0;
         openIdx = input.indexOf('[', Math.max(openIdx + 1, offset))) {
      for (LinkType type : types) {
        int closeIdx = input.indexOf(']', openIdx);
        if (closeIdx > 0 && input.length() > closeIdx + 1
        && input.charAt(closeIdx + 1) == '(') {
          int endIdx = input.indexOf(')', closeIdx + 1);
          if (endIdx > 0) {
            String link = input.subSequence(closeIdx + 2, endIdx).toString();
            if (link.startsWith(type.scheme)) {
              String title = input.subSequence(openIdx + 1, closeIdx).toString();
              Reference ref = LinkUtils.parseLink(link, type, title);
              if (ref != null) {
                // For "see [Bob](user:1) ok" with a "user:" scheme, "see " is appended here,
                // endIdx is 16 so offset becomes 17, and " ok" is appended after the loop.
                if (openIdx != offset) {
                  String text = input.subSequence(offset, openIdx).toString();
                  node.appendChild(new Text(text));
                }
                ReferenceNode referenceNode = new ReferenceNode(ref);
                referenceNode.appendChild(new Text(ref.name));
                node.appendChild(referenceNode);
                offset = endIdx + 1;
                // This leaves only the loop over types. The next '[' is searched from offset, so
                // brackets inside the matched span are skipped.
                break;
              }
            }
          }
        }
      }
    }
    // On empty input getLastIndex is -1, so nothing is appended.
    if (offset <= StringsKt.getLastIndex(input)) {
      node.appendChild(new Text(input.substring(offset)));
    }
  }
}
