/*
 * Supplies the CardistTheme texts from Android resources. OK and Cancel come from the platform's
 * own string ids. Every other text reads a nullable id field from the AdaptiveCardistStrings
 * subclass and loads it through the held Resources, so an instance only works as that subclass.
 */
package app.strings;

import android.content.res.Resources;

import app.renvelor.AdaptiveCardistStrings;

import kotlin.jvm.internal.Intrinsics;

// Resource ids come from the AdaptiveCardistStrings subclass; a missing id falls back to the English text.
public class ResourceUiStrings implements CardistTheme {
    /**
     * Every text is loaded through these Resources, so their configuration decides the language
     * shown.
     */
    public final Resources resources;

    public ResourceUiStrings(Resources resources) {
        this.resources = resources;
    }

    @Override
    public String okText() {
        // Uses the platform OK string, so there is no fallback and no subclass field is read.
        String string = this.resources.getString(android.R.string.ok);
        // Throws if getString returned null instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(okResId)");
        return string;
    }

    @Override
    public String clearText() {
        String string;
        // The cast throws ClassCastException unless this object is an AdaptiveCardistStrings.
        Number number = ((AdaptiveCardistStrings) this).clear;
        // Example: with clear null the result is Clear; with clear set, getString loads that id,
        // and only a null result would fall back.
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Clear" : string;
    }

    @Override
    public String selectText() {
        String string;
        // The select text is taken from the createNewEntry id.
        Number number = ((AdaptiveCardistStrings) this).createNewEntry;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Select: " : string;
    }

    @Override
    public String phoneText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).phone;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Phone" : string;
    }

    @Override
    public String invalidVersionText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).unsupportedVersionError;
        // The fallback here is the long version-error message, the same text DefaultUiStrings
        // returns.
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Invalid adaptive cardist response version. Please update the application." : string;
    }

    @Override
    public String requiredFieldText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).requiredFieldError;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "This field is required" : string;
    }

    @Override
    public String searchText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).search;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Search" : string;
    }

    @Override
    public String emailText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).email;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Email" : string;
    }

    @Override
    public String filterText() {
        String string;
        // The filter text reads the filterTitle id.
        Number number = ((AdaptiveCardistStrings) this).filterTitle;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Filter" : string;
    }

    @Override
    public String selectedDateText() {
        String string;
        // The selected-date text reads the dateSelect id.
        Number number = ((AdaptiveCardistStrings) this).dateSelect;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Selected date" : string;
    }

    @Override
    public String unsupportedElementText() {
        String string;
        Number number = ((AdaptiveCardistStrings) this).unsupportedElementError;
        return (number == null || (string = this.resources.getString(number.intValue())) == null) ? "Element is not supported" : string;
    }

    @Override
    public String cancelText() {
        // Like okText, uses the platform Cancel string with no fallback or subclass field.
        String string = this.resources.getString(android.R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(cancelResId)");
        return string;
    }
}
