package app.markdown;

import android.graphics.Typeface;

import app.files.o1_2;

import java.util.Set;

import lo.o_2;

import text.spans.h_2;

public final class MarkdownConstants {

    public static final Set<Class<? extends h_2>> SPAN_TYPES = o1_2.W(new Class[]{BoldSpan.class, BoldUrlSpan.class});
    /**
     * LinkNodeVisitor handles only these two types; any other reaching it throws.
     */
    public static final Set<Class<? extends o_2>> LINK_NODE_TYPES = o1_2.W(new Class[]{PlainLinkNode.class, ExternalLinkNode.class});
    /**
     * Created once at class load and shared by BoldSpan and BoldUrlSpan.
     */
    public static final Typeface BOLD_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);
}
