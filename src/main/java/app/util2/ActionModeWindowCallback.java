/*
 * Wraps another action-mode callback and forwards all four callbacks to it, adding status-bar
 * effects around the mode's lifetime. On create, it animates the status bar from the theme's
 * colorPrimaryDark to actionModeBackground. On destroy, it animates back. When the theme sets
 * actionModeHasLightStatusBar, it also turns light status-bar icons on at create and off at
 * destroy. The three theme values are read once in the constructor, so the create and destroy
 * effects mirror each other exactly.
 */
package app.util2;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import com.zallano.R;

import app.util5.AppUtils;

public final class ActionModeWindowCallback implements androidx.appcompat.view.ActionMode.Callback {
    /*
     * delegate
     */
    public final androidx.appcompat.view.ActionMode.Callback delegate;
    /*
     * window
     */
    public final Window window;
    /*
     * backgroundColor
     */
    public final int backgroundColor;
    /*
     * lightStatusBar
     */
    public final boolean lightStatusBar;
    /*
     * primaryDarkColor
     */
    public final int primaryDarkColor;

    /**
     * The window and theme are null-checked, but the wrapped callback is not. Every callback
     * method calls it directly, so it must be non-null. Theme values are captured here, and later
     * theme changes are not seen.
     */
    public ActionModeWindowCallback(Window window, Resources.Theme theme, androidx.appcompat.view.ActionMode.Callback actionModeCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(window, "window");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(theme, "theme");
        this.window = window;
        this.delegate = actionModeCallback;
        this.backgroundColor = AppUtils.getThemeColor(theme, R.attr.actionModeBackground);
        this.lightStatusBar = AppUtils.getThemeBoolean(theme, R.attr.actionModeHasLightStatusBar);
        this.primaryDarkColor = AppUtils.getThemeColor(theme, R.attr.colorPrimaryDark);
    }

    @Override
    public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem menuItem) {
        return delegate.onActionItemClicked(mode, menuItem);
    }

    /**
     * ArgbEvaluator interpolates each ARGB channel separately over 200 ms. Each frame's value goes
     * to a StatusBarColorListener built around the window passed in, which need not be the field.
     */
    public final void animateStatusBarColor(Window window, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(fromColor), Integer.valueOf(toColor));
        animator.setDuration(200L);
        animator.addUpdateListener(new StatusBarColorListener(window));
        animator.start();
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        Window targetWindow = window;
        if (lightStatusBar) {
            // API 30+ sets APPEARANCE_LIGHT_STATUS_BARS. Older versions XOR-toggle
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // When the window has no insets controller, the appearance step is skipped, but
                // the colour animation below still runs.
                WindowInsetsController insetsController = targetWindow.getInsetsController();
                if (insetsController != null) {
                    insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                View decorView = targetWindow.getDecorView();
                // XOR flips the flag rather than setting it, so create and destroy must run in pairs to
                // restore the original state.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The colour animation starts before the delegate runs, and the delegate's boolean is
        // returned unchanged.
        animateStatusBarColor(window, primaryDarkColor, backgroundColor);
        return delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        return delegate.onPrepareActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
        // The delegate is torn down first, then the colour runs in reverse, from backgroundColor
        // back to primaryDarkColor.
        delegate.onDestroyActionMode(mode);
        animateStatusBarColor(window, backgroundColor, primaryDarkColor);
        Window targetWindow = window;
        if (lightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController insetsController = targetWindow.getInsetsController();
                if (insetsController != null) {
                    // Value 0 under this mask clears only the light-status-bar appearance.
                    insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            } else {
                View decorView = targetWindow.getDecorView();
                // This second XOR flips the flag back only because onCreateActionMode flipped it
                // once.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
