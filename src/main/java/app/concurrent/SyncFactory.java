/*
 * Declares factory methods for this package's function and container types: value suppliers built
 * from a compute function, one of them with a fallback default value, a recursive lazy supplier, a
 * cache, a map, and read and write functions that wrap a one-argument compute function.
 * createSafeLazy also takes a callback that receives a Boolean and returns a value, plus one that
 * receives the computed value.
 */
package app.concurrent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface SyncFactory {

    <T> ValueSupplier<T> createSafeLazy(Function0<? extends T> compute,
                                        Function1<? super Boolean, ? extends T> onRecursion,
                                        Function1<? super T, Unit> afterCompute);

    <T> ValueSupplier<T> createLazy(Function0<? extends T> compute);

    <T> ValueSupplier<T> createLazyValue(Function0<? extends T> compute,
                                         T defaultValue);

    <T> LazySupplier<T> createRecursiveLazy(Function0<? extends T> compute);

    <K, V> SyncCache<K, V> createCache();

    <K, V> WriteFunction<K, V> createWriteFunction(Function1<? super K, ? extends V> compute);

    <K, V> ReadFunction<K, V> createReadFunction(Function1<? super K, ? extends V> compute);

    <K, V> SyncMap<K, V> createMap();

}
