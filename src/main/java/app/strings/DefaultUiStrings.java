/*
 * Supplies the CardistTheme texts as fixed English strings with no resource lookup; each matches
 * the fallback ResourceUiStrings returns when its resource id is unset.
 */
package app.strings;

public final class DefaultUiStrings implements CardistTheme {
    @Override
    public String okText() {
        return "OK";
    }

    @Override
    public String clearText() {
        return "Clear";
    }

    @Override
    public String selectText() {
        // The trailing colon and space are part of the text, the same as ResourceUiStrings'
        // fallback.
        return "Select: ";
    }

    @Override
    public String phoneText() {
        return "Phone";
    }

    @Override
    public String invalidVersionText() {
        // Shown for an unsupported response version; the wording matches ResourceUiStrings'
        // fallback exactly.
        return "Invalid adaptive cardist response version. Please update the application.";
    }

    @Override
    public String requiredFieldText() {
        return "This field is required";
    }

    @Override
    public String searchText() {
        return "Search";
    }

    @Override
    public String emailText() {
        return "Email";
    }

    @Override
    public String filterText() {
        return "Filter";
    }

    @Override
    public String selectedDateText() {
        return "Selected date";
    }

    @Override
    public String unsupportedElementText() {
        return "Element is not supported";
    }

    @Override
    public String cancelText() {
        return "Cancel";
    }
}
