package animators;

import android.animation.Animator;

import com.zallano.ui.listeners.StopAnimatorListener;

/**
 * The default bodies of StopAnimatorListener's callbacks: an animation that ends or is cancelled has
 * stopped; start and repeat need nothing.
 */
public final class StopAnimatorListenerDefaults {
    private StopAnimatorListenerDefaults() {
    }

    public static void onAnimationCancel(StopAnimatorListener listener, Animator animator) {
        listener.onAnimationStop(animator);
    }

    public static void onAnimationEnd(StopAnimatorListener listener, Animator animator) {
        listener.onAnimationStop(animator);
    }

    public static void onAnimationRepeat(StopAnimatorListener listener, Animator animator) {
    }

    public static void onAnimationStart(StopAnimatorListener listener, Animator animator) {
    }
}
