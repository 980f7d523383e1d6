/*
 * Value object for an image found in markdown: its title, its destination and how many list items
 * and block quotes enclose it. equals, hashCode and toString cover all four fields, so two images
 * with the same title and URL at the same nesting compare equal.
 */
package app.markdown;

import kotlin.jvm.internal.Intrinsics;


public final class InlineImage {

    /**
     * May be null; hashCode maps a null title to 0.
     */
    public final String imageTitle;

    /**
     * hashCode dereferences this field, so a null destination makes hashCode throw
     * NullPointerException.
     */
    public final String imageUrl;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof InlineImage)) {
                return false;
            }

            InlineImage other = (InlineImage)obj;
            // Intrinsics.areEqual is used for both strings because imageTitle may be null, as hashCode
            // also allows.
            if (!Intrinsics.areEqual(this.imageTitle, other.imageTitle)) {
                return false;
            } else if (!Intrinsics.areEqual(this.imageUrl, other.imageUrl)) {
                return false;
            } else if (this.leadingCount != other.leadingCount) {
                return false;
            } else {
                return this.quoteCount == other.quoteCount;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = imageTitle == null ? 0 : imageTitle.hashCode();
        // For a null title, url "a" (hash 97), leadingCount 1 and quoteCount 0 this gives
        // ((0*31+97)*31+1)*31+0 = 93248.
        return ((result * 31 + this.imageUrl.hashCode()) * 31 + this.leadingCount) * 31 + this.quoteCount;
    }

    @Override
    public String toString() {
        // Produces, for example, InlineImage(imageTitle=null, imageUrl=a, leadingCount=1,
        // quoteCount=0).
        return new StringBuilder("InlineImage(imageTitle=")
                .append(imageTitle)
                .append(", imageUrl=")
                .append(imageUrl)
                .append(", leadingCount=")
                .append(leadingCount)
                .append(", quoteCount=")
                .append(quoteCount)
                .append(')').toString();
    }

    public final int leadingCount;

    public final int quoteCount;

    public InlineImage(String imageTitle, String imageUrl, int leadingCount, int quoteCount) {
        this.imageTitle = imageTitle;
        this.imageUrl = imageUrl;
        this.leadingCount = leadingCount;
        this.quoteCount = quoteCount;
    }
}
