package app.layouts;

import android.view.View;
import android.view.ViewGroup;

/**
 * A posted step on a parent and one of its children. Action 1 removes the child from the parent
 * (a dismissed bottom sheet leaves the content view).
 */
public final class ViewPairTask implements Runnable {
    public final ViewGroup parent;
    public final View child;
    public final int action;

    public ViewPairTask(ViewGroup parent, View child, int action) {
        this.parent = parent;
        this.child = child;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            parent.removeView(child);
        }
    }
}
