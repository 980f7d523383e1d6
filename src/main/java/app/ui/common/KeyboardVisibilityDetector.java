/*
 * Acts as a global layout listener that estimates whether the soft keyboard is open. When the
 * keyboard closes, it resumes a signup form submit that was waiting for it.
 */
package app.ui.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zallano.ui.fragments.AbsSignupFormFragment;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    public KeyboardVisibilityCallback callback;
    public View rootView;

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        final int rootHeight = rootView.getRootView().getHeight();
        final int rectHeight = rect.bottom - rect.top;
        final float density = rootView.getResources().getDisplayMetrics().density;
        float dpHeight = (rootHeight - rectHeight) / density;

        // The keyboard counts as visible when the root view is more than 180 dp taller than the
        // visible frame; e.g. a 2000 px root, a 1400 px frame and density 2.5 give 240 dp, so
        // visible.
        boolean isVisible = dpHeight > 180;
        if (this.callback != null) {
            // The callback must be an AbsSignupFormFragment, because it is cast here.
            final AbsSignupFormFragment fragment = (AbsSignupFormFragment) callback;
            fragment.keyboardVisible = isVisible;
            // run the action that was waiting for the keyboard to close
            if (fragment.pendingSubmit && !isVisible && fragment.isAdded()) {
                fragment.pendingSubmit = false;
                fragment.setLoading(true);
            }
        }
    }

    public interface KeyboardVisibilityCallback {
    }
}
