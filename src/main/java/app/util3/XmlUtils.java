package app.util3;

import org.xmlpull.v1.XmlPullParser;

public final class XmlUtils {
    /**
     * Returns the builder's whole content, including text that was already in it.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String str) {
        sb.append(parser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder fromChar(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }
}
