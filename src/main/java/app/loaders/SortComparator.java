/*
 * Orders list items in one of two modes chosen at construction. Mode 0 compares adapter items by
 * type and then, when both have a recipient, by name ignoring case; every other mode compares
 * add-user items by title ignoring case. The casts throw when the list holds the other kind of
 * item.
 */
package app.loaders;

import app.ui.adapters.AddUserAdapter;
import app.ui.adapters.BaseItemAdapter;

import java.util.Comparator;

public final class SortComparator implements Comparator<Object> {
  public static final SortComparator byOrder = new SortComparator(0);
  public static final SortComparator byName = new SortComparator(1);
  public final int mode;

  public SortComparator(int mode) {
    this.mode = mode;
  }

  @Override public final int compare(Object lhs, Object rhs) {
    switch (mode) {
      case 0:
        BaseItemAdapter.AdapterItem item1 = (BaseItemAdapter.AdapterItem) lhs;
        BaseItemAdapter.AdapterItem item2 = (BaseItemAdapter.AdapterItem) rhs;

        // A smaller type sorts first: type 1 against type 3 gives -2, so conversations come before
        // type 3 items.
        int result = item1.type - item2.type;
        if (result == 0 && item1.recipient != null && item2.recipient != null) {
          result = item1.recipient.name.compareToIgnoreCase(item2.recipient.name);
        }

        return result;

      default:
        AddUserAdapter.AddUserItem addItem1 = (AddUserAdapter.AddUserItem) lhs;
        AddUserAdapter.AddUserItem addItem2 = (AddUserAdapter.AddUserItem) rhs;

        return addItem1.title.compareToIgnoreCase(addItem2.title);
    }
  }
}
