/*
 * Keeps sets of listeners that are told when the activity is destroyed and offered each activity
 * result before the superclass handles it. Both sets start null and are created lazily by the
 * synchronized add methods, so every reader checks for null first. Registering the same listener
 * twice keeps one entry.
 */
package com.zallano.ui.activities;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.zallano.ui.activities.secondary.SecondaryActivity;
import com.zallano.ui.listeners.OnActivityDestroyObservable;
import com.zallano.ui.listeners.OnActivityResultObservable;

import java.util.HashSet;
import java.util.Set;

public abstract class ObservableActivity extends SecondaryActivity
    implements OnActivityResultObservable, OnActivityDestroyObservable {
  public Set<PreferenceManager.OnActivityResultListener> resultListeners;
  public Set<PreferenceManager.OnActivityDestroyListener> destroyListeners;

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onDestroy() {
    // With no listener ever added, the set was never created.
    if (destroyListeners != null) {
      for (PreferenceManager.OnActivityDestroyListener l : destroyListeners) {
        l.onActivityDestroy();
      }
    }

    super.onDestroy();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultListeners != null) {
      // Stops at the first listener that handles the result.
      for (PreferenceManager.OnActivityResultListener l : resultListeners) {
        // Iteration follows HashSet order, not registration order, so which listener gets the
        // first claim on a result is unspecified.
        if (l.onActivityResult(requestCode, resultCode, data)) {
          break;
        }
      }
    }

    // The superclass still receives every result, whether or not a listener handled it.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public synchronized void addOnActivityDestroyListener(
      PreferenceManager.OnActivityDestroyListener listener) {
    if (destroyListeners == null) {
      destroyListeners = new HashSet<>();
    }
    // A HashSet keeps one copy of each listener, so adding one again leaves the set unchanged.
    if (!destroyListeners.contains(listener)) {
      destroyListeners.add(listener);
    }
  }

  @Override public synchronized void removeOnActivityDestroyListener(
      PreferenceManager.OnActivityDestroyListener listener) {
    if (destroyListeners != null) {
      destroyListeners.remove(listener);
    }
  }

  @Override
  public synchronized void addOnActivityResultListener(
      PreferenceManager.OnActivityResultListener listener) {
    if (resultListeners == null) {
      resultListeners = new HashSet<>();
    }
    if (!resultListeners.contains(listener)) {
      resultListeners.add(listener);
    }
  }
}
