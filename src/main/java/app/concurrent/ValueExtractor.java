/*
 * Takes an argument cast to ValueHolder.Entry and returns the result of get() on its value.
 */
package app.concurrent;

import kotlin.jvm.functions.Function1;

public class ValueExtractor implements Function1 {
    @Override
    public Object invoke(Object obj) {
        return ((ValueHolder.Entry) obj).value.get();
    }
}
