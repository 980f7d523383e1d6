/*
 * Reports display sizes in physical pixels, taken from each display's current mode via
 * DisplayCompat. It gives either the largest side across all displays, or the width and height of
 * the context's display.
 */
package com.zallano.util

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.DisplayCompat
import kotlin.math.max

object MetricUtils {

    @JvmStatic
    fun getMaxDisplaySize(context: Context): Int {
        // Returns 0 when the DisplayManager service is unavailable; an empty display list makes
        // maxOf throw NoSuchElementException.
        val displayManager = ContextCompat.getSystemService(context, DisplayManager::class.java) ?: return 0

        return displayManager.displays.maxOf { display ->
            val mode = DisplayCompat.getMode(context, display)
            // Taking the larger side, e.g. 2400 for a 1080x2400 mode, makes the result independent
            // of which side the mode reports as width.
            max(mode.physicalWidth, mode.physicalHeight)
        }
    }

    @JvmStatic
    fun getDisplaySize(context: Context): Point {
        // API 30 and later use the context's own display; older versions use the WindowManager's
        // default display.
        val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display
        } else {
            ContextCompat.getSystemService(context, WindowManager::class.java)?.defaultDisplay
        }

        val size = Point()
        // Without a display the returned Point stays at 0,0, so getDisplayWidth then returns 0.
        if (display != null) {
            val mode = DisplayCompat.getMode(context, display)
            size.set(mode.physicalWidth, mode.physicalHeight)
        }

        return size
    }

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = getDisplaySize(context).x
}
