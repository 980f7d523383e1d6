package haptics;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * Provides haptic feedback state on the device.
 */
public class HapticFeedbackState
{
    public Vibrator vibrator;
    public boolean hapticEnabled;

    // last vibrate time
    public long lastVibrateTime;

    // context
    public final Context context;

    // the settings observer, for listening to when the "haptic_feedback_enabled" setting changes
    public final ContentObserver settingsObserver;

    public HapticFeedbackState(Context context)
    {
        this.context = context;

        // With a null handler, onChange runs on the thread that delivers the notification, not
        // necessarily the main thread.
        this.settingsObserver = new ContentObserver(null)
        {
            @Override
            public void onChange(boolean selfChange)
            {
                // A missing setting counts as off; only exactly 1 enables feedback.
                hapticEnabled = Settings.System.getInt(
                        context.getContentResolver(),
                        Settings.System.HAPTIC_FEEDBACK_ENABLED,
                        0) == 1;
            }
        };
    }
}
