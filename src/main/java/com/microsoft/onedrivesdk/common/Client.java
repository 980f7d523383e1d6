/*
 * Reports whether any installed activity can handle the intent, by asking the activity's package
 * manager for matching activities.
 */
package com.microsoft.onedrivesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class Client {
    public static boolean a(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        int i = packageManager.queryIntentActivities(intent, 0).size();
        return i != 0;
    }
}
