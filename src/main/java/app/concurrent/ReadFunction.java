/*
 * Gives a one-argument Kotlin function from P to R its own named type.
 */
package app.concurrent;

import kotlin.jvm.functions.Function1;

public interface ReadFunction<P, R> extends Function1<P, R> {
}
