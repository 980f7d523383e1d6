package app.intent;

import android.content.Intent;

/**
 * Builds the Intent for a spec of type T (ActivityIntentFactory for the app's screens).
 */
public interface IntentProvider<T extends IntentSpec> {
    Intent createIntent(IntentSpec spec);
}
