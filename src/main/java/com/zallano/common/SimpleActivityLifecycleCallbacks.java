/*
 * Marker interface giving Android's activity lifecycle callbacks a type in this package.
 */
package com.zallano.common;

import android.app.Application;

public interface SimpleActivityLifecycleCallbacks extends Application.ActivityLifecycleCallbacks {
}
