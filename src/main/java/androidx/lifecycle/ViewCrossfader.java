package androidx.lifecycle;

import android.view.View;

/**
 * Switches a screen between two views, such as a form and its progress bar: each call hides the
 * first view and shows the second. Written from its callers (the sign-in, invite and edit
 * screens); the name is the one they import.
 */
public class ViewCrossfader {

    /** Every caller passes 1: the fade lasts one short animation time. */
    public final int durationFactor;

    public ViewCrossfader(int durationFactor) {
        this.durationFactor = durationFactor;
    }

    /** Fades {@code from} out and {@code to} in. */
    public void b(View from, View to) {
        long duration = (long) from.getResources().getInteger(android.R.integer.config_shortAnimTime) * durationFactor;
        from.animate().cancel();
        to.animate().cancel();
        to.setAlpha(0f);
        to.setVisibility(View.VISIBLE);
        to.animate().alpha(1f).setDuration(duration).setListener(null);
        from.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            from.setVisibility(View.GONE);
            from.setAlpha(1f);
        });
    }

    /** Switches at once, without animation. */
    public void e(View from, View to) {
        f(from, to, null);
    }

    /** Switches at once, then runs {@code then} when it is given. */
    public void f(View from, View to, Runnable then) {
        from.animate().cancel();
        to.animate().cancel();
        from.setVisibility(View.GONE);
        from.setAlpha(1f);
        to.setAlpha(1f);
        to.setVisibility(View.VISIBLE);
        if (then != null) {
            then.run();
        }
    }
}
