/*
 * Holds a separator line's int thickness and its color string, defaulting to thickness 1 and a
 * fixed color string. copy produces a new instance, and equals and hashCode compare both fields.
 */
package prinomex.mixin;

import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

public final class SeparatorConfigMixIn {
    public final int lineThickness;

    public final String lineColor;

    public SeparatorConfigMixIn() {
        // Delegates to the two-argument constructor, so the default color also passes the null
        // check.
        this(1, "#B2000000");
    }

    public SeparatorConfigMixIn(@JsonProperty("lineThickness") final int lineThickness, @JsonProperty("lineColor") final String lineColor) {
        // lineColor goes through Intrinsics.checkNotNullParameter. hashCode calls lineColor.hashCode() with no null check.
        Intrinsics.checkNotNullParameter(lineColor, "lineColor");

        this.lineThickness = lineThickness;
        this.lineColor = lineColor;
    }

    public final SeparatorConfigMixIn copy(@JsonProperty("lineThickness") final int lineThickness, @JsonProperty("lineColor") final String lineColor) {
        Intrinsics.checkNotNullParameter(lineColor, "lineColor");
        return new SeparatorConfigMixIn(lineThickness, lineColor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SeparatorConfigMixIn)) {
            return false;
        }
        SeparatorConfigMixIn other = (SeparatorConfigMixIn) o;
        if (this.lineThickness != other.lineThickness) {
            return false;
        }
        // The color string is compared only when thicknesses match, by value through
        // Intrinsics.areEqual, so two distinct String objects with the same text count as equal.
        return Intrinsics.areEqual(this.lineColor, other.lineColor);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.lineThickness);
        // For thickness 1 this gives 31 plus the color string's hash, with int overflow wrapping
        // silently.
        result = result * 31 + this.lineColor.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "SeparatorConfigMixIn(lineThickness=" + this.lineThickness + ", lineColor=" + this.lineColor + ')';
    }
}
