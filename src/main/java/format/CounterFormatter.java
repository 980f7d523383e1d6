package format;

import android.content.Context;

import com.squareup.phrase.Phrase;

/**
 * Fills the {@code {key}} placeholders of a string resource or pattern, through the served Phrase
 * library. Callers use several names for the same two operations (setting a value, producing the
 * text); each is here.
 */
public final class CounterFormatter {

    private final Phrase phrase;
    /** The pattern as given, for callers that check which keys it holds before putting one. */
    public final CharSequence pattern;

    public CounterFormatter(CharSequence pattern) {
        this.pattern = pattern;
        this.phrase = Phrase.from(pattern);
    }

    public static CounterFormatter from(Context context, int patternResId) {
        return new CounterFormatter(context.getResources().getText(patternResId));
    }

    public static CounterFormatter from(CharSequence pattern) {
        return new CounterFormatter(pattern);
    }

    public static CounterFormatter create(Context context, int patternResId) {
        return from(context, patternResId);
    }

    public static CounterFormatter fromResource(Context context, int patternResId) {
        return from(context, patternResId);
    }

    public CounterFormatter put(String key, CharSequence value) {
        phrase.put(key, value);
        return this;
    }

    public CounterFormatter put(String key, int value) {
        phrase.put(key, value);
        return this;
    }

    public CounterFormatter putText(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter putInt(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter putCount(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter putNumber(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter setNumber(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter setCounter(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter setCounter(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter setArgument(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter setArgument(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter addArgument(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter addArgument(String key, int value) {
        return put(key, value);
    }

    public CounterFormatter addParameter(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter addParam(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter addArg(String key, CharSequence value) {
        return put(key, value);
    }

    public CounterFormatter addArg(String key, int value) {
        return put(key, value);
    }

    /** The pattern with every placeholder filled; throws when one has no value. */
    public CharSequence format() {
        return phrase.format();
    }

    public CharSequence build() {
        return format();
    }
}
