/*
 * Holds seven ColorConfig values under the JSON keys default, dark, light, accent, good, warning
 * and attention. Instances come from a constructor whose parameters carry Jackson @JsonProperty
 * names, or from a no-arg constructor that builds defaults. The public constructor and copy both
 * reject null for all seven slots, so every stored field is non-null once an instance exists.
 * equals, hashCode and toString then walk the fields in the same default-to-attention order.
 */
package prinomex.mixin;

import com.melnolor.adaptive_cardist.model.config.ColorConfig;
import com.fasterxml.jackson.annotation.JsonProperty;
import kotlin.jvm.internal.Intrinsics;

public final class ForegroundColorConfigMixIn {
    public final ColorConfig darkColor;

    public final ColorConfig lightColor;

    public final ColorConfig accentColor;

    public final ColorConfig goodColor;

    public final ColorConfig attentionColor;

    public final ColorConfig warningColor;

    public final ColorConfig defaultColor;
    
    /**
     * Only the "default" key is marked required; the other six are optional on the JSON side, yet
     * a null for any of them still fails the checks below. The parameter list starts with default,
     * which differs from the order of the field declarations.
     */
    public ForegroundColorConfigMixIn(
            @JsonProperty(required = true, value = "default") final ColorConfig defaultColor,
            @JsonProperty("dark") final ColorConfig darkColor,
            @JsonProperty("light") final ColorConfig lightColor,
            @JsonProperty("accent") final ColorConfig accentColor,
            @JsonProperty("good") final ColorConfig goodColor,
            @JsonProperty("warning") final ColorConfig warningColor,
            @JsonProperty("attention") final ColorConfig attentionColor
    ) {
        // Every slot goes through the same Intrinsics.checkNotNullParameter call with its JSON key before it is stored.
        // hashCode and toString read all seven fields with no null checks.
        Intrinsics.checkNotNullParameter(defaultColor, "default");
        Intrinsics.checkNotNullParameter(darkColor, "dark");
        Intrinsics.checkNotNullParameter(lightColor, "light");
        Intrinsics.checkNotNullParameter(accentColor, "accent");
        Intrinsics.checkNotNullParameter(goodColor, "good");
        Intrinsics.checkNotNullParameter(warningColor, "warning");
        Intrinsics.checkNotNullParameter(attentionColor, "attention");

        this.defaultColor = defaultColor;
        this.darkColor = darkColor;
        this.lightColor = lightColor;
        this.accentColor = accentColor;
        this.goodColor = goodColor;
        this.warningColor = warningColor;
        this.attentionColor = attentionColor;
    }

    public ForegroundColorConfigMixIn() {
        // Because of the shared instance, hashCode on a default-built object folds the same hash h
        // seven times. That gives h * 917087137 (31^0 through 31^6 summed) before int wraparound.
        this(new ColorConfig());
    }

    // One shared config instance is used for every color.
    private ForegroundColorConfigMixIn(final ColorConfig config) {
        this(config, config, config, config, config, config, config);
    }
    
    /**
     * Builds a new instance instead of changing this one, since every field is final; its own
     * checks throw on a null before the constructor repeats them.
     */
    public final ForegroundColorConfigMixIn copy(
            @JsonProperty(required = true, value = "default") final ColorConfig defaultColor,
            @JsonProperty("dark") final ColorConfig darkColor,
            @JsonProperty("light") final ColorConfig lightColor,
            @JsonProperty("accent") final ColorConfig accentColor,
            @JsonProperty("good") final ColorConfig goodColor,
            @JsonProperty("warning") final ColorConfig warningColor,
            @JsonProperty("attention") final ColorConfig attentionColor) {
        Intrinsics.checkNotNullParameter(defaultColor, "default");
        Intrinsics.checkNotNullParameter(darkColor, "dark");
        Intrinsics.checkNotNullParameter(lightColor, "light");
        Intrinsics.checkNotNullParameter(accentColor, "accent");
        Intrinsics.checkNotNullParameter(goodColor, "good");
        Intrinsics.checkNotNullParameter(warningColor, "warning");
        Intrinsics.checkNotNullParameter(attentionColor, "attention");
        return new ForegroundColorConfigMixIn(defaultColor, darkColor, lightColor, accentColor, goodColor, warningColor, attentionColor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here. The class is final, so
        // no subclass can make this comparison asymmetric.
        if (!(o instanceof ForegroundColorConfigMixIn)) {
            return false;
        }
        ForegroundColorConfigMixIn other = (ForegroundColorConfigMixIn) o;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
        // ColorConfig.equals; the first mismatching slot ends the comparison.
        if (!Intrinsics.areEqual(this.defaultColor, other.defaultColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.darkColor, other.darkColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lightColor, other.lightColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.accentColor, other.accentColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.goodColor, other.goodColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.warningColor, other.warningColor)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attentionColor, other.attentionColor)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is h(default)*31^6 + h(dark)*31^5 + ... + h(attention), with silent int
        // overflow. The *31 at the end of each step gives each later field one lower power.
        int result = this.defaultColor.hashCode();
        result = (result * 31 + this.darkColor.hashCode()) * 31;
        result = (result + this.lightColor.hashCode()) * 31;
        result = (result + this.accentColor.hashCode()) * 31;
        result = (result + this.goodColor.hashCode()) * 31;
        result = (result + this.warningColor.hashCode()) * 31;
        result = result + this.attentionColor.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Labels use the JSON key names rather than the field names, so defaultColor prints as
        // default=.
        return "ForegroundColorConfigMixIn(default=" + this.defaultColor + ", dark=" + this.darkColor + ", light=" + this.lightColor + ", accent=" + this.accentColor + ", good=" + this.goodColor + ", warning=" + this.warningColor + ", attention=" + this.attentionColor + ')';
    }
}
