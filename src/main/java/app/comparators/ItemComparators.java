package app.comparators;

import java.util.Comparator;

import app.ui.adapters.ImportAdapter;

import kotlin.text.StringsKt;

/** The order of the import list: by item type, then by name ignoring case (as the other section lists sort). */
public final class ItemComparators {
    public static final Comparator<ImportAdapter.ImportItem> importItemOrder = (first, second) -> {
        int result = Integer.compare(first.type, second.type);
        return result != 0 ? result : StringsKt.compareTo(String.valueOf(first.name), String.valueOf(second.name), true);
    };

    private ItemComparators() {
    }
}
