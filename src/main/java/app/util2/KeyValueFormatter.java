/*
 * A one-argument Kotlin function object, shared through INSTANCE, that turns a Pair into
 * "key=value". The first element must be a String or null, and a null value prints as null.
 */
package app.util2;

public final class KeyValueFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final KeyValueFormatter INSTANCE = new KeyValueFormatter();

    public KeyValueFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        kotlin.Pair pair = (kotlin.Pair) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pair, "$dstr$key$value");
        String key = (String) pair.getFirst();
        Object value = pair.getSecond();
        return key + '=' + value;
    }
}
