package com.zallano.engine.analytics

import android.util.Log

/** Writes the string to the debug log under the analytics tag (`("start: " + type).d`). */
internal val String.d: Unit
    get() {
        Log.d("AnalyticsManager", this)
    }
