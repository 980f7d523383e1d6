/*
 * Supplies string resource ids for the adaptive cardist UI. Each public final field holds an
 * R.string id rather than text, so a Resources lookup is needed to get the text. The Resources
 * passed to the constructor go to ResourceUiStrings, and the ids can be read without any call
 * order.
 */
package app.renvelor;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zallano.R;

import app.strings.ResourceUiStrings;

/**
 * This provides the strings to the cardist.
 */
public final class AdaptiveCardistStrings extends ResourceUiStrings {

    @StringRes
    public final int dateSelect = R.string.adaptive_cardist_date_select;

    @StringRes
    public final int filterTitle = R.string.adaptive_cardist_filter_title;

    @StringRes
    public final int search = R.string.adaptive_cardist_search;

    @StringRes
    public final int email = R.string.adaptive_cardist_email;

    @StringRes
    public final int phone = R.string.adaptive_cardist_phone;

    @StringRes
    public final int clear = R.string.adaptive_cardist_clear;

    @StringRes
    public final int requiredFieldError = R.string.adaptive_cardist_required_field_error;

    @StringRes
    public final int createNewEntry = R.string.adaptive_cardist_create_new_entry;

    @StringRes
    public final int unsupportedElementError = R.string.adaptive_cardist_errror_element_unsupported;

    @StringRes
    public final int unsupportedVersionError = R.string.adaptive_cardist_errror_version_unsupported;

    /**
     * The resources are only handed to the base class; nothing in this class reads them.
     */
    public AdaptiveCardistStrings(@NonNull Resources resources) {
        super(resources);
    }
}
