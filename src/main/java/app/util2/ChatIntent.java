/*
 * Marker type for the inputs ActivityIntentContract turns into launch Intents.
 */
package app.util2;

import app.intent.IntentSpec;

public interface ChatIntent extends IntentSpec {
}
