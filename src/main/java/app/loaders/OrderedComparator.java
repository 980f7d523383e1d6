/*
 * Sorts three kinds of objects with one class, chosen by a mode code fixed at construction. Mode 0
 * orders adapter items by recipient type, then by name ignoring case. Mode 1 compares char
 * sequences as strings ignoring case, and any other mode compares User2 objects by name ignoring
 * case. The arguments are cast to the type the mode expects, so passing the wrong kind throws a
 * ClassCastException.
 */
package app.loaders;

import app.model.Recipient;
import app.model.User2;
import app.ui.adapters.BaseItemAdapter;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Comparator used for sorting throughout the app. The kind of comparison is selected by a mode
 * code and the compared objects are cast to the type that the mode expects.
 */
public final class OrderedComparator implements Comparator {

    /**
     * Shared instances, one per supported mode; BY_NAME uses mode 2, which compare handles in its
     * default branch.
     */
    public static final OrderedComparator BY_CHAR_SEQUENCE = new OrderedComparator(1);

    public static final OrderedComparator BY_NAME = new OrderedComparator(2);

    public static final OrderedComparator BY_SECTION_THEN_NAME = new OrderedComparator(0);

    private static final int BY_SECTION_THEN_NAME_MODE = 0;

    private static final int BY_CHAR_SEQUENCE_MODE = 1;

    /**
     * Selects the branch in compare; any value other than 0 or 1 falls through to the name
     * comparison.
     */
    public final int mode;

    public OrderedComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            case BY_SECTION_THEN_NAME_MODE: {
                BaseItemAdapter.AdapterItem adapterItem1 = (BaseItemAdapter.AdapterItem) o1;
                BaseItemAdapter.AdapterItem adapterItem2 = (BaseItemAdapter.AdapterItem) o2;
                Recipient r1 = adapterItem1.recipient;
                Recipient r2 = adapterItem2.recipient;
                // Types are compared first, with the lower type sorting earlier: types 1 and 3
                // give -2, so the type-1 item comes first.
                int sectionDifference = r1.type - r2.type;
                if (sectionDifference != 0) {
                    return sectionDifference;
                }

                // Only items of the same type reach this line, where names decide the order
                // ignoring case.
                return r1.name.compareToIgnoreCase(r2.name);
            }
            case BY_CHAR_SEQUENCE_MODE: {
                CharSequence charSequence1 = (CharSequence) o1;
                CharSequence charSequence2 = (CharSequence) o2;
                // Both sequences are turned into strings and compared with case ignored, so "abc"
                // and "ABC" compare as equal.
                return StringsKt.compareTo(charSequence1.toString(), charSequence2.toString(), true);
            }
            // Reached for mode 2 and any other code not matched above.
            default: {
                User2 user1 = (User2) o1;
                User2 user2 = (User2) o2;
                String name1 = user1.name;
                String name2 = user2.name;
                return StringsKt.compareTo(name1, name2, true);
            }
        }
    }
}
