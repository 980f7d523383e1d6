/*
 * Small StringBuilder helpers: one appends an XML pull parser's position text and a suffix, the
 * other starts a builder from one character.
 */
package app.util3;

import org.xmlpull.v1.XmlPullParser;

public final class XmlUtils {
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder fromChar(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }
}
