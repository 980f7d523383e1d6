package com.zallano.ui.listeners;

import android.preference.PreferenceManager;

/**
 * An activity that tells the listeners added here when it is destroyed.
 */
public interface OnActivityDestroyObservable {
    void addOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);

    void removeOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener);
}
