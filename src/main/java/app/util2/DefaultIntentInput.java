/*
 * Stateless ChatIntent with no fields, shared through INSTANCE.
 */
package app.util2;

public final class DefaultIntentInput implements ChatIntent {

	public static final DefaultIntentInput INSTANCE;

	static {
		INSTANCE = new DefaultIntentInput();
	}
}
