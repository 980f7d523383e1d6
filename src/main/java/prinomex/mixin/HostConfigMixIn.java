/*
 * Carries host-level settings: spacing, image sizes, separator, actions, container styles, font
 * types, a choice-set value separator string and an interactivity flag, each bound to a JSON key
 * through @JsonProperty. The main constructor stores the values after null-checking five of them.
 * The no-arg constructor supplies defaults, and copy rebuilds an instance from a full argument
 * list. equals, hashCode and toString all take the fields in constructor order. hashCode guards
 * nulls itself only for the two unchecked reference fields.
 */
package prinomex.mixin;

import com.melnolor.adaptive_cardist.model.config.ActionsConfig;
import com.melnolor.adaptive_cardist.model.config.ContainerStylesConfig;
import com.melnolor.adaptive_cardist.model.config.FontTypes;
import com.melnolor.adaptive_cardist.model.config.ImageSizes;
import com.melnolor.adaptive_cardist.model.config.SeparatorConfig;
import com.melnolor.adaptive_cardist.model.config.SpacingConfig;
import com.fasterxml.jackson.annotation.JsonProperty;
import kotlin.jvm.internal.Intrinsics;

public final class HostConfigMixIn {
    public final ActionsConfig actions;

    public final ContainerStylesConfig containerStyles;

    public final FontTypes fontTypes;

    public final ImageSizes imageSizes;

    public final SeparatorConfig separatorConfig;

    public final SpacingConfig spacing;

    public final String choiceSetInputValueSeparator;

    /**
     * A primitive boolean, so it can never be null and is compared with != in equals.
     */
    public final boolean supportsInteractivity;

    /**
     * spacing and imageSizes are not passed to Intrinsics.checkNotNullParameter, and the no-arg constructor leaves both null.
     * Code that reads them must handle null.
     */
    public HostConfigMixIn(
            @JsonProperty("spacing") final SpacingConfig spacing,
            @JsonProperty("supportsInteractivity") final boolean supportsInteractivity,
            @JsonProperty("choiceSetInputValueSeparator") final String choiceSetInputValueSeparator,
            @JsonProperty("imageSizes") final ImageSizes imageSizes,
            @JsonProperty("separator") final SeparatorConfig separatorConfig,
            @JsonProperty("actions") final ActionsConfig actions,
            @JsonProperty("containerStyles") final ContainerStylesConfig containerStyles,
            @JsonProperty("fontTypes") final FontTypes fontTypes
    ) {
        // Only the separator string and the four config objects go through Intrinsics.checkNotNullParameter. copy repeats the
        // same list and must stay in step with it.
        Intrinsics.checkNotNullParameter(choiceSetInputValueSeparator, "choiceSetInputValueSeparator");
        // The JSON key "separator" feeds this parameter, so a failed check reports the name
        // separatorConfig, not separator.
        Intrinsics.checkNotNullParameter(separatorConfig, "separatorConfig");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(containerStyles, "containerStyles");
        Intrinsics.checkNotNullParameter(fontTypes, "fontTypes");

        // Fields are assigned only after every check passes, so a failed check never leaves a
        // partly built object.
        this.spacing = spacing;
        this.supportsInteractivity = supportsInteractivity;
        this.choiceSetInputValueSeparator = choiceSetInputValueSeparator;
        this.imageSizes = imageSizes;
        this.separatorConfig = separatorConfig;
        this.actions = actions;
        this.containerStyles = containerStyles;
        this.fontTypes = fontTypes;
    }

    public HostConfigMixIn() {
        // Defaults are interactivity on and a comma as the choice-set separator. Each call also
        // creates fresh SeparatorConfig, ActionsConfig, ContainerStylesConfig and FontTypes
        // objects.
        this(null,
                true,
                ",",
                null,
                new SeparatorConfig(),
                new ActionsConfig(),
                new ContainerStylesConfig(),
                new FontTypes());
    }

    public final HostConfigMixIn copy(
            @JsonProperty("spacing") final SpacingConfig spacing,
            @JsonProperty("supportsInteractivity") final boolean supportsInteractivity,
            @JsonProperty("choiceSetInputValueSeparator") final String choiceSetInputValueSeparator,
            @JsonProperty("imageSizes") final ImageSizes imageSizes,
            @JsonProperty("separator") final SeparatorConfig separatorConfig,
            @JsonProperty("actions") final ActionsConfig actions,
            @JsonProperty("containerStyles") final ContainerStylesConfig containerStyles,
            @JsonProperty("fontTypes") final FontTypes fontTypes
    ) {
        Intrinsics.checkNotNullParameter(choiceSetInputValueSeparator, "choiceSetInputValueSeparator");
        Intrinsics.checkNotNullParameter(separatorConfig, "separatorConfig");
        Intrinsics.checkNotNullParameter(actions, "actions");
        Intrinsics.checkNotNullParameter(containerStyles, "containerStyles");
        Intrinsics.checkNotNullParameter(fontTypes, "fontTypes");

        // spacing and imageSizes pass through unchecked, so copy can produce an instance with
        // either one null.
        return new HostConfigMixIn(spacing, supportsInteractivity, choiceSetInputValueSeparator, imageSizes, separatorConfig, actions, containerStyles, fontTypes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HostConfigMixIn)) return false;
        HostConfigMixIn other = (HostConfigMixIn) o;
        if (!Intrinsics.areEqual(this.spacing, other.spacing)) return false;
        // The boolean compares directly. Intrinsics.areEqual on the other fields treats two nulls
        // as equal, which matters for spacing and imageSizes.
        if (this.supportsInteractivity != other.supportsInteractivity) return false;
        if (!Intrinsics.areEqual(this.choiceSetInputValueSeparator, other.choiceSetInputValueSeparator)) return false;
        if (!Intrinsics.areEqual(this.imageSizes, other.imageSizes)) return false;
        if (!Intrinsics.areEqual(this.separatorConfig, other.separatorConfig)) return false;
        if (!Intrinsics.areEqual(this.actions, other.actions)) return false;
        if (!Intrinsics.areEqual(this.containerStyles, other.containerStyles)) return false;
        if (!Intrinsics.areEqual(this.fontTypes, other.fontTypes)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null spacing or imageSizes contributes 0. For a default-built instance, spacing gives
        // 0 and the true flag makes (0*31+1)*31 = 31. The "," separator adds its hash 44, giving
        // (31+44)*31 = 2325, and the null imageSizes gives 2325*31 = 72075 before the four config
        // hashes are folded in.
        int result = this.spacing == null ? 0 : this.spacing.hashCode();
        result = (result * 31 + (this.supportsInteractivity ? 1 : 0)) * 31;
        // There is no null guard here; the constructor check on choiceSetInputValueSeparator is
        // what keeps this call from failing.
        result = (result + this.choiceSetInputValueSeparator.hashCode()) * 31;
        result = (result + (this.imageSizes != null ? this.imageSizes.hashCode() : 0)) * 31;
        result = (result + this.separatorConfig.hashCode()) * 31;
        result = (result + this.actions.hashCode()) * 31;
        result = (result + this.containerStyles.hashCode()) * 31;
        result = result + this.fontTypes.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // String concatenation prints null for an absent spacing or imageSizes, so toString works
        // on default-built instances.
        return "HostConfigMixIn(spacing=" + this.spacing + ", supportsInteractivity=" + this.supportsInteractivity + ", choiceSetInputValueSeparator=" + this.choiceSetInputValueSeparator + ", imageSizes=" + this.imageSizes + ", separatorConfig=" + this.separatorConfig + ", actions=" + this.actions + ", containerStyles=" + this.containerStyles + ", fontTypes=" + this.fontTypes + ')';
    }
}
