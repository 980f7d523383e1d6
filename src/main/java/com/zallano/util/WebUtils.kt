/*
 * Opens a URL in a Custom Tab with sharing on, the page title shown and a toolbar that hides on
 * scroll; the toolbar color depends on a feature flag.
 */
package com.zallano.util

import android.content.Context

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

import com.zallano.R
import com.zallano.Twist

object WebUtils {

    fun openInCustomTab(context: Context, url: String) {
        val app = context.applicationContext as Twist

        // With NEW_MOBILE_LAYOUT on, no toolbar color is set; otherwise the toolbar uses the
        // theme's colorAccent.
        val colorScheme = when {
            app.featureFlags[FeatureFlag.NEW_MOBILE_LAYOUT] -> CustomTabColorSchemeParams.Builder().build()
            else -> CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ThemeUtils.resolveColor(context, "theme", R.attr.colorAccent))
                .build()
        }

        CustomTabsIntent.Builder()
            .setShareState(CustomTabsIntent.SHARE_STATE_ON)
            .setUrlBarHidingEnabled(true)
            .setShowTitle(true)
            .setDefaultColorSchemeParams(colorScheme)
            .build()
            .launchUrl(context, url.toUri())
    }
}
