package app.chat.messages;

import app.model.Recipient;
import java.util.Comparator;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

// Orders pairs by the length of their second component, longest first.
public final class ArrayLengthComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        // Arguments are swapped to sort longest first. Elements must be Pairs holding Recipient
        // arrays, or the casts throw.
        return ComparisonsKt.compareValues(((Recipient[]) ((Pair) t2).getSecond()).length, ((Recipient[]) ((Pair) t).getSecond()).length);
    }
}
