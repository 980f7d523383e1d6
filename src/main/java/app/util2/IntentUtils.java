package app.util2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Intents to screens outside the app. */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** The system screen of this app's details, where its permissions can be granted; null without a context. */
    public static Intent createSettingsIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
