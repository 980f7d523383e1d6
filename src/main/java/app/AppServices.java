/*
 * Declares one accessor for each shared service an implementation provides, including the Android
 * context.
 */
package app;

import android.content.Context;

import common.Tracker;
import config.SettingsStore;

public interface AppServices {
    Tracker getTracker();
    Preferences getPreferences();
    SettingsStore getSettings();
    Context getContext();
    StorageHelper getStorageHelper();
}
