package app.util2;

import bk.a_2;
import java.util.Comparator;
import rk.i_2;

/**
 * Orders items by their field a alone, through a_2.b.
 */
public final class ItemOrderComparator implements Comparator<i_2> {
    @Override
    public int compare(i_2 lhs, i_2 rhs) {
        return a_2.b(lhs.a, rhs.a);
    }
}
