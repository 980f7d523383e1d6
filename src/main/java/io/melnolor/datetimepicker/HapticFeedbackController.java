/*
 * Shared haptic state (context, lazily obtained vibrator, last tick time, haptic setting) that
 * HapticFeedbackFrameLayout reads and writes directly. Once the layout registers settingsObserver,
 * it refreshes hapticEnabled whenever the system haptic setting changes.
 */
package io.melnolor.datetimepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Utility class to provide haptic feedback. This class requires the VIBRATE permission in the
 * manifest.
 */
public class HapticFeedbackController {
    public final Context context;
    public Vibrator vibrator;
    public long lastVibrateTime;
    public boolean hapticEnabled;
    public final ContentObserver settingsObserver;

    public HapticFeedbackController(Context context) {
        this.context = context;

        settingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                // A missing setting defaults to 0; only the value 1 enables haptics.
                hapticEnabled = Settings.System.getInt(HapticFeedbackController.this.context.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
            }
        };
    }
}
