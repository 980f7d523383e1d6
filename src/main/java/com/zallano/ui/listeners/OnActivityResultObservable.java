package com.zallano.ui.listeners;

import android.preference.PreferenceManager;

/**
 * An activity that hands its activity results to the listeners added here.
 */
public interface OnActivityResultObservable {
    void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener);
}
