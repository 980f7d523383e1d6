/*
 * Wraps a provider so that its get result is computed once and then returned to every later
 * caller. It uses double-checked locking on the volatile value field.
 */
package di.internal;

public final class SingletonProvider<T> implements xj.a_2<T> {

	/**
	 * This sentinel means "not yet computed", so a null result from the delegate is still cached.
	 */
	public static final Object UNINITIALIZED = new Object();
	public volatile Object value = UNINITIALIZED;
	public volatile xj.a_2<T> provider;

	public SingletonProvider(xj.a_2<T> provider) {
		this.provider = provider;
	}

	/**
	 * Fails when a recursive call already stored a result that is not the same instance as {@code result}.
	 */
	public static Object checkRecursive(Object current, Object result) {
		if (current != UNINITIALIZED && current != result) {
			throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
				+ current + " & " + result + ". This is likely due to a circular dependency.");
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get() {
		Object localInstance = value;
		Object uninitialized = UNINITIALIZED;
		if (localInstance == uninitialized) {
			synchronized (this) {
				localInstance = value;
				if (localInstance == uninitialized) {
					localInstance = provider.get();
					// A recursive get on the same thread re-enters this lock and may already have
					// stored a value. checkRecursive throws if that value is a different instance
					// from this one.
					checkRecursive(value, localInstance);
					value = localInstance;
					// Cleared only after value is set, so later calls return from the first check
					// and never read it.
					provider = null;
				}
			}
		}
		return (T) localInstance;
	}
}
