package app.intent;

/**
 * What an IntentProvider turns into an Intent: one implementation per screen and its arguments.
 */
public interface IntentSpec {
}
