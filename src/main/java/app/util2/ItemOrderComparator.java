package app.util2;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;
import rk.i_2;

/**
 * Orders items by their field a alone, through ComparisonsKt.compareValues.
 */
public final class ItemOrderComparator implements Comparator<i_2> {
    @Override
    public int compare(i_2 lhs, i_2 rhs) {
        return ComparisonsKt.compareValues(lhs.a, rhs.a);
    }
}
