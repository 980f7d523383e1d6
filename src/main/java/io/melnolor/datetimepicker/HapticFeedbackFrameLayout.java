/*
 * Keeps haptic feedback active only while its window is both focused and visible, and plays
 * rate-limited short vibration ticks. The attach, focus and visibility callbacks update the two
 * flags and call startHapticFeedback or stopHapticFeedback. Start gets the vibrator, reads the
 * system haptic setting and registers the controller's settings observer. Stop drops the vibrator
 * and unregisters the observer. vibrateTick does nothing unless a vibrator is held and haptics are
 * enabled.
 */
package io.melnolor.datetimepicker;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A drop-in replacement for FrameLayout that listens for visibility changes, focus and starts
 * haptic feedback as needed (when the app receives focus and when it becomes visible).
 */
public class HapticFeedbackFrameLayout extends FrameLayout {
    public HapticFeedbackController feedbackController;

    public boolean windowFocused = false;
    public boolean windowVisible = false;

    public HapticFeedbackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        feedbackController = new HapticFeedbackController(getContext());
    }

    public HapticFeedbackFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        feedbackController = new HapticFeedbackController(getContext());
    }

    public void startHapticFeedback() {
        // Both flags start false, so attaching alone does nothing until focus and visibility
        // callbacks have set them.
        if (windowFocused && windowVisible) {
            // The null check makes repeated start calls no-ops, so the observer is registered at
            // most once per start/stop cycle.
            if (feedbackController.vibrator == null) {
                feedbackController.vibrator = (Vibrator) feedbackController.context.getSystemService(Context.VIBRATOR_SERVICE);
                if (feedbackController.vibrator != null) {
                    // Seeds hapticEnabled now, because the observer only reports later changes.
                    feedbackController.hapticEnabled = Settings.System.getInt(feedbackController.context.getContentResolver(),
                            Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
                    Uri uri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
                    feedbackController.context.getContentResolver().registerContentObserver(uri, false,
                            feedbackController.settingsObserver);
                }
            }
        }
    }

    public void stopHapticFeedback() {
        // A non-null vibrator marks the observer as registered, so only a successful start is
        // undone and a second stop does nothing.
        if (feedbackController.vibrator != null) {
            feedbackController.vibrator = null;
            feedbackController.context.getContentResolver().unregisterContentObserver(feedbackController.settingsObserver);
        }
    }

    public void vibrateTick() {
        if (feedbackController.vibrator != null && feedbackController.hapticEnabled) {
            long time = SystemClock.uptimeMillis();
            // Ticks closer than 125 ms apart are dropped: after a tick at 1000 ms uptime, a call
            // at 1100 is skipped and one at 1125 plays.
            if (time - feedbackController.lastVibrateTime < 125) {
                return;
            }
            feedbackController.vibrator.vibrate(5);
            feedbackController.lastVibrateTime = time;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startHapticFeedback();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopHapticFeedback();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            startHapticFeedback();
        } else {
            stopHapticFeedback();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE and GONE both count as hidden and stop feedback.
        windowVisible = visibility == View.VISIBLE;
        if (windowVisible) {
            startHapticFeedback();
        } else {
            stopHapticFeedback();
        }
    }
}
