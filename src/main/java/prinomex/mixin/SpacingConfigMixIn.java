/*
 * Holds six int spacing values bound to the JSON keys default, small, medium, large, extraLarge
 * and padding, of which only default is marked required. There is no no-arg constructor, so every
 * instance comes from the six-argument constructor, directly or through copy. equals, hashCode and
 * toString take the fields in that same order.
 */
package prinomex.mixin;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class SpacingConfigMixIn {
    public final int defaultSpacing;

    public final int smallSpacing;

    public final int mediumSpacing;

    public final int largeSpacing;

    public final int extraLargeSpacing;

    public final int padding;

    public SpacingConfigMixIn(
            @JsonProperty(required = true, value = "default") final int defaultSpacing,
            @JsonProperty("small") final int smallSpacing,
            @JsonProperty("medium") final int mediumSpacing,
            @JsonProperty("large") final int largeSpacing,
            @JsonProperty("extraLarge") final int extraLargeSpacing,
            @JsonProperty("padding") final int padding) {
        // All values are ints, so there are no null checks and no range checks; zero or negative
        // spacing is stored as given.
        this.defaultSpacing = defaultSpacing;
        this.smallSpacing = smallSpacing;
        this.mediumSpacing = mediumSpacing;
        this.largeSpacing = largeSpacing;
        this.extraLargeSpacing = extraLargeSpacing;
        this.padding = padding;
    }

    public final SpacingConfigMixIn copy(
            @JsonProperty(required = true, value = "default") final int defaultSpacing,
            @JsonProperty("small") final int smallSpacing,
            @JsonProperty("medium") final int mediumSpacing,
            @JsonProperty("large") final int largeSpacing,
            @JsonProperty("extraLarge") final int extraLargeSpacing,
            @JsonProperty("padding") final int padding) {
        // Arguments are passed positionally, so swapping two of these same-typed int parameters
        // would still compile and silently mix the values.
        return new SpacingConfigMixIn(defaultSpacing, smallSpacing, mediumSpacing, largeSpacing, extraLargeSpacing, padding);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpacingConfigMixIn)) {
            return false;
        }
        SpacingConfigMixIn other = (SpacingConfigMixIn) o;
        // Fields are compared in constructor order, and the first difference returns false.
        if (this.defaultSpacing != other.defaultSpacing) {
            return false;
        }
        if (this.smallSpacing != other.smallSpacing) {
            return false;
        }
        if (this.mediumSpacing != other.mediumSpacing) {
            return false;
        }
        if (this.largeSpacing != other.largeSpacing) {
            return false;
        }
        if (this.extraLargeSpacing != other.extraLargeSpacing) {
            return false;
        }
        return this.padding == other.padding;
    }

    @Override
    public int hashCode() {
        // Each field is weighted by a power of 31 according to its position. default=1 with the
        // rest 0 gives 31^5 = 28629151, padding=1 alone gives 1, and all six set to 1 give
        // 29583456.
        int result = Integer.hashCode(this.defaultSpacing);
        result = (result * 31 + Integer.hashCode(this.smallSpacing)) * 31;
        result = (result + Integer.hashCode(this.mediumSpacing)) * 31;
        result = (result + Integer.hashCode(this.largeSpacing)) * 31;
        result = (result + Integer.hashCode(this.extraLargeSpacing)) * 31;
        result = result + Integer.hashCode(this.padding);
        return result;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names, so defaultSpacing prints as default=.
        return "SpacingConfigMixIn(default=" + this.defaultSpacing + ", small=" + this.smallSpacing + ", medium=" + this.mediumSpacing + ", large=" + this.largeSpacing + ", extraLarge=" + this.extraLargeSpacing + ", padding=" + this.padding + ')';
    }
}
