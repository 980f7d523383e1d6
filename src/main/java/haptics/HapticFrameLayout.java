/*
 * Frame layout that plays short, rate-limited vibration ticks while its window is both focused and
 * visible. Window callbacks update two flags and then call startObserving or stopObserving.
 * Starting looks up the system vibrator, reads the haptic feedback setting and registers the
 * shared state's content observer, which keeps hapticEnabled current. Stopping clears the vibrator
 * and unregisters the observer, and vibrateTick does nothing while no vibrator is held.
 */
package haptics;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container view that provides haptic feedback.
 */
public class HapticFrameLayout extends FrameLayout
{
    // state tracking for the view
    public boolean windowFocused = false;
    public boolean windowVisible = false;

    /**
     * The haptic state for the frame layout.
     */
    public HapticFeedbackState haptics;

    public HapticFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        haptics = new HapticFeedbackState(getContext());
    }

    public HapticFrameLayout(
            Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        haptics = new HapticFeedbackState(getContext());
    }

    /**
     * Start observing the haptic feedback state.
     */
    public void startObserving()
    {
        // Both flags start false, so observing begins only after the focus and visibility
        // callbacks have each reported true.
        if (!windowFocused || !windowVisible) {
            return;
        }

        // A non-null vibrator marks observing as active, so repeated start calls do not register
        // the observer twice.
        if (haptics.vibrator == null) {
            // load the vibrator, quit if it is not found
            haptics.vibrator = (Vibrator) haptics.context.getSystemService(Context.VIBRATOR_SERVICE);
            if (haptics.vibrator == null) {
                return;
            }

            // check whether haptic feedback is currently enabled
            int hapticSetting = Settings.System.getInt(
                    haptics.context.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED,
                    0);
            haptics.hapticEnabled = hapticSetting == 1;

            // register the listener for the haptic feedback setting
            Uri hapticSettingUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
            haptics.context
                    .getContentResolver()
                    .registerContentObserver(hapticSettingUri, false, haptics.settingsObserver);
        }
    }

    /**
     * Stop observing the haptic feedback state.
     */
    public void stopObserving()
    {
        // Unregistering only while a vibrator is held pairs each unregister with an earlier
        // register.
        if (haptics.vibrator != null) {
            // stop listening and clear variables
            haptics.vibrator = null;
            haptics.context
                    .getContentResolver()
                    .unregisterContentObserver(haptics.settingsObserver);
        }
    }

    /**
     * Initiate a short vibration.
     */
    public void vibrateTick()
    {
        Vibrator vibrator = haptics.vibrator;
        boolean enabled = haptics.hapticEnabled;

        if (vibrator == null || !enabled) {
            return;
        }

        // With the last tick at 1000 ms, a call at 1100 is dropped because 100 < 125, while a call
        // at 1125 vibrates.
        long nowTime = SystemClock.uptimeMillis();

        // vibrate rate limit in millis
        if ((nowTime - haptics.lastVibrateTime) < 125L) {
            return;
        }

        // This is a five-millisecond pulse.
        vibrator.vibrate(5);

        // The time is stored only after a real vibration, so dropped calls do not extend the limit
        // window.
        haptics.lastVibrateTime = nowTime;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        startObserving();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        stopObserving();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);

        windowFocused = hasWindowFocus;

        // Losing focus always stops observing, but gaining it starts observing only if the window
        // is already visible.
        if (windowFocused) {
            startObserving();
        }
        else {
            stopObserving();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);

        windowVisible = (visibility == View.VISIBLE);

        if (windowVisible) {
            startObserving();
        }
        else {
            stopObserving();
        }
    }
}
