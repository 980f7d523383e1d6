/*
 * Activity base that lets other objects register for its result and destroy callbacks. Listeners
 * are kept in lazily created sets. onActivityResult offers the result to the result listeners
 * until one accepts it, and onDestroy tells every destroy listener before the activity's own
 * teardown.
 */
package app.observers;

import android.content.Intent;
import android.preference.PreferenceManager;

import app.activity.InterceptingActivity;

import com.zallano.ui.listeners.OnActivityDestroyObservable;
import com.zallano.ui.listeners.OnActivityResultObservable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ListenerActivity extends InterceptingActivity implements OnActivityDestroyObservable, OnActivityResultObservable {
    public Set<PreferenceManager.OnActivityResultListener> resultListeners;
    public Set<PreferenceManager.OnActivityDestroyListener> destroyListeners;

    @Override
    public synchronized void addOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener onActivityDestroyListener) {
        if (this.destroyListeners == null) {
            this.destroyListeners = new HashSet<>();
        }
        if (!this.destroyListeners.contains(onActivityDestroyListener)) {
            this.destroyListeners.add(onActivityDestroyListener);
        }
    }

    @Override
    public synchronized void addOnActivityResultListener(PreferenceManager.OnActivityResultListener onActivityResultListener) {
        if (this.resultListeners == null) {
            this.resultListeners = new HashSet<>();
        }
        if (!this.resultListeners.contains(onActivityResultListener)) {
            this.resultListeners.add(onActivityResultListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null set means no listener was ever added, so the result goes straight to the
        // superclass. The sets are hash sets, so listeners are asked in hash order, not in the
        // order they were added.
        Set<PreferenceManager.OnActivityResultListener> set = this.resultListeners;
        if (set != null) {
            Iterator<PreferenceManager.OnActivityResultListener> it = set.iterator();
            // Stops at the first listener that consumes the result.
            while (it.hasNext() && !it.next().onActivityResult(requestCode, resultCode, intent)) {
            }
        }
        // The superclass sees every result, whether or not a listener consumed it.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        Set<PreferenceManager.OnActivityDestroyListener> set = this.destroyListeners;
        if (set != null) {
            // Every listener is called, in hash-set order, before super.onDestroy runs.
            for (PreferenceManager.OnActivityDestroyListener onActivityDestroyListener : set) {
                onActivityDestroyListener.onActivityDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public synchronized void removeOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener onActivityDestroyListener) {
        Set<PreferenceManager.OnActivityDestroyListener> set = this.destroyListeners;
        if (set != null) {
            set.remove(onActivityDestroyListener);
        }
    }
}
