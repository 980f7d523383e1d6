/*
 * Holds three int image sizes bound to the JSON keys large, medium and small, with value-based
 * equals, hashCode and toString, and a copy that builds a new instance.
 */
package prinomex.mixin;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class ImageSizesMixIn {
    public final int smallSize;

    public final int mediumSize;

    public final int largeSize;

    /**
     * Parameters come large, medium, small, the reverse of the field declarations, so positional
     * callers must follow this order. Being ints, none need null checks.
     */
    public ImageSizesMixIn(
            @JsonProperty("large") final int largeSize,
            @JsonProperty("medium") final int mediumSize,
            @JsonProperty("small") final int smallSize) {
        this.largeSize = largeSize;
        this.mediumSize = mediumSize;
        this.smallSize = smallSize;
    }

    public final ImageSizesMixIn copy(
            @JsonProperty("large") final int largeSize,
            @JsonProperty("medium") final int mediumSize,
            @JsonProperty("small") final int smallSize) {
        return new ImageSizesMixIn(largeSize, mediumSize, smallSize);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageSizesMixIn)) {
            return false;
        }
        ImageSizesMixIn other = (ImageSizesMixIn) o;
        if (this.largeSize != other.largeSize) {
            return false;
        }
        if (this.mediumSize != other.mediumSize) {
            return false;
        }
        return this.smallSize == other.smallSize;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so large=100, medium=50, small=25 gives
        // (100*31+50)*31+25 = 97675.
        int result = Integer.hashCode(this.largeSize);
        result = (result * 31 + Integer.hashCode(this.mediumSize)) * 31;
        result = result + Integer.hashCode(this.smallSize);
        return result;
    }

    @Override
    public String toString() {
        return "ImageSizesMixIn(large=" + this.largeSize + ", medium=" + this.mediumSize + ", small=" + this.smallSize + ')';
    }
}
