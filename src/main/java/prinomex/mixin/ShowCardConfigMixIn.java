/*
 * Holds an action mode string, an int top margin and a ContainerStyle, bound to the JSON keys
 * actionMode, inlineTopMargin and style. Defaults are mode "Inline", margin 16 and
 * ContainerStyle.Default. copy returns a new instance after the same null checks as the
 * constructor.
 */
package prinomex.mixin;

import com.melnolor.adaptive_cardist.model.container.ContainerStyle;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.Intrinsics;

public final class ShowCardConfigMixIn {
    public final String actionMode;

    public final int inlineTopMargin;

    public final ContainerStyle style;

    public ShowCardConfigMixIn(@JsonProperty("actionMode") String actionMode, @JsonProperty("inlineTopMargin") int inlineTopMargin, @JsonProperty("style") ContainerStyle containerStyle) {
        // Both object arguments go through Intrinsics.checkNotNullParameter, because equals, hashCode and toString
        // dereference them directly.
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        Intrinsics.checkNotNullParameter(containerStyle, "style");
        this.actionMode = actionMode;
        this.inlineTopMargin = inlineTopMargin;
        this.style = containerStyle;
    }

    public ShowCardConfigMixIn() {
        // Routes the defaults through the checked constructor, so they obey the same non-null rule
        // as passed-in values.
        this("Inline", 16, ContainerStyle.Default);
    }

    public final ShowCardConfigMixIn copy(@JsonProperty("actionMode") String actionMode, @JsonProperty("inlineTopMargin") int inlineTopMargin, @JsonProperty("style") ContainerStyle containerStyle) {
        Intrinsics.checkNotNullParameter(actionMode, "actionMode");
        Intrinsics.checkNotNullParameter(containerStyle, "style");
        return new ShowCardConfigMixIn(actionMode, inlineTopMargin, containerStyle);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowCardConfigMixIn)) {
            return false;
        }
        ShowCardConfigMixIn showCardConfigMixIn = (ShowCardConfigMixIn) other;
        if (!Intrinsics.areEqual(this.actionMode, showCardConfigMixIn.actionMode)) {
            return false;
        }
        if (this.inlineTopMargin != showCardConfigMixIn.inlineTopMargin) {
            return false;
        }
        // style is compared by reference with ==, so two configs match only when they hold the
        // identical ContainerStyle object. actionMode, by contrast, uses value equality.
        return this.style == showCardConfigMixIn.style;
    }

    public int hashCode() {
        // With the defaults this is ("Inline".hashCode()*31 + 16)*31 +
        // ContainerStyle.Default.hashCode(), since Integer.hashCode(16) is 16.
        return (((this.actionMode.hashCode() * 31) + Integer.hashCode(this.inlineTopMargin)) * 31) + this.style.hashCode();
    }

    public String toString() {
        return "ShowCardConfigMixIn(actionMode=" + this.actionMode + ", inlineTopMargin=" + this.inlineTopMargin + ", style=" + this.style + ')';
    }
}
