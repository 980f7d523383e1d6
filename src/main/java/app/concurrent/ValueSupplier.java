/*
 * Gives a zero-argument Kotlin function returning T its own named type.
 */
package app.concurrent;

import kotlin.jvm.functions.Function0;

public interface ValueSupplier<T> extends Function0<T> {
}
