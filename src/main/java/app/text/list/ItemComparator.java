/*
 * Compares list items case-insensitively, in a mode chosen by an int. Mode 0 treats both arguments
 * as CharSequences and compares their string forms. Any other mode treats them as UserGroups and
 * compares their text fields.
 */
package app.text.list;

import app.model.UserGroup;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class ItemComparator implements Comparator {

    public static final ItemComparator BY_TEXT = new ItemComparator(0);
    public static final ItemComparator BY_NAME = new ItemComparator(1);

    public final int mode;

    public ItemComparator(final int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Every mode other than 0 takes the UserGroup branch, so 1 and, say, 7 behave alike.
        // Passing plain CharSequences in those modes throws ClassCastException.
        switch (mode) {
            case 0: {
                final CharSequence s1 = (CharSequence) o1;
                final CharSequence s2 = (CharSequence) o2;
                return StringsKt.compareTo(s1.toString(), s2.toString(), true);
            }

            default: {

                final UserGroup u1 = (UserGroup) o1;
                final String name1 = u1.text;
                Intrinsics.checkNotNullExpressionValue(name1, "o1.name");

                final UserGroup u2 = (UserGroup) o2;
                final String name2 = u2.text;
                Intrinsics.checkNotNullExpressionValue(name2, "o2.name");

                return StringsKt.compareTo(name1, name2, true);
            }
        }
    }
}
