/*
 * Holds two image URLs, for light and dark, two text lines, and an integer width and height, with
 * each field bound to the JSON key named on its constructor parameter. Instances are immutable.
 * The constructor is the only place values are checked, so copy, equals, hashCode and toString can
 * all assume the four strings are non-null. equals and hashCode cover the same six fields, so
 * equal objects hash alike.
 */
package app.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import app.hash.HashUtils;

public final class InboxZeroMetadata {
    public final String imageLight;
    public final String imageDark;
    public final String line1;
    public final String line2;
    public final int width;
    public final int height;

    /**
     * Each string parameter is checked by the Kotlin intrinsic, which throws on null before any
     * field is assigned. width and height are plain ints, so they accept any value, including zero
     * or negatives.
     */
    public InboxZeroMetadata(@JsonProperty("image_url_light") String imageLight, @JsonProperty("image_url_dark") String imageDark, @JsonProperty("line1") String line1, @JsonProperty("line2") String line2, @JsonProperty("width") int width, @JsonProperty("height") int height) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageLight, "imageLight");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageDark, "imageDark");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line1, "line1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line2, "line2");
        this.imageLight = imageLight;
        this.imageDark = imageDark;
        this.line1 = line1;
        this.line2 = line2;
        this.width = width;
        this.height = height;
    }

    /**
     * Every value must be passed explicitly, and none is taken from this instance. The strings are
     * null-checked here and again in the constructor.
     */
    public final InboxZeroMetadata copy(@JsonProperty("image_url_light") String imageLight, @JsonProperty("image_url_dark") String imageDark, @JsonProperty("line1") String line1, @JsonProperty("line2") String line2, @JsonProperty("width") int width, @JsonProperty("height") int height) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageLight, "imageLight");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageDark, "imageDark");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line1, "line1");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line2, "line2");
        return new InboxZeroMetadata(imageLight, imageDark, line1, line2, width, height);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InboxZeroMetadata)) {
            return false;
        }
        InboxZeroMetadata inboxZeroMetadata = (InboxZeroMetadata) obj;
        // Strings compare by value through areEqual and the ints by ==, so any single mismatch
        // returns false.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.imageLight, inboxZeroMetadata.imageLight) || !kotlin.jvm.internal.Intrinsics.areEqual(this.imageDark, inboxZeroMetadata.imageDark) || !kotlin.jvm.internal.Intrinsics.areEqual(this.line1, inboxZeroMetadata.line1) || !kotlin.jvm.internal.Intrinsics.areEqual(this.line2, inboxZeroMetadata.line2) || this.width != inboxZeroMetadata.width || this.height != inboxZeroMetadata.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // imageLight is hashed with no null guard, which relies on the constructor's check. The
        // other strings go through HashUtils.combine with the running result and 31, and width and
        // height follow the same multiply-by-31 pattern, wrapping on int overflow.
        int result = this.imageLight.hashCode() * 31;
        result = HashUtils.combine(this.imageDark, result, 31);
        result = HashUtils.combine(this.line1, result, 31);
        return (HashUtils.combine(this.line2, result, 31) + this.width) * 31 + this.height;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order. For example, width 40 and height 20 end the text
        // with ", width=40, height=20)".
        StringBuilder builder = new StringBuilder("InboxZeroMetadata(imageLight=");
        builder.append(this.imageLight);
        builder.append(", imageDark=");
        builder.append(this.imageDark);
        builder.append(", line1=");
        builder.append(this.line1);
        builder.append(", line2=");
        builder.append(this.line2);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        return builder.append(this.height).append(')').toString();
    }
}
