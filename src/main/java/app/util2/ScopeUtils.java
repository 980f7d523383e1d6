/*
 * Turns scope numbers 1 to 3 into names and joins three strings into a key.
 */
package app.util2;

public final class ScopeUtils {

	public static final String scopeName(final int scope) {
		switch (scope) {
			case 1:
				return "local";
			case 2:
				return "global";
			case 3:
				return "android";
			default:
				// Throwing null raises NullPointerException for any other scope.
				throw null;
		}
	}

	public static final StringBuilder joinKey(String prefix, String i, String suffix) {
		return new StringBuilder().append(prefix).append(i).append(suffix);
	}
}
