package ui;

import app.model.Email;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders a session's emails by address, in plain (case-sensitive) string order with a null address
 * first, as the email settings list shows them.
 */
public final class EmailComparator<T extends Email> implements Comparator<T> {
    @Override
    public int compare(T a, T b) {
        return ComparisonsKt.compareValues(a.address, b.address);
    }
}
