package com.zallano.util

import android.content.Context
import android.os.Bundle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

class ThemeChangedDelegate(context: Context, savedInstanceState: Bundle?) {
    /**
     * Read once at construction. getBoolean returns false when KEY_NIGHT is absent, so a saved
     * state without it counts as day mode.
     */
    private val nightTheme = context.theme.isNightTheme()

    // Set when the night mode differs from the one stored in the saved state.
    private var themeChanged: Boolean = savedInstanceState != null && savedInstanceState.getBoolean(KEY_NIGHT) != nightTheme

    /**
     * After a night-mode change, only the first call restarts the loader and clears the flag. Every
     * later call initialises it.
     */
    fun <D> initLoaderForTheme(loaderManager: LoaderManager, id: Int, args: Bundle?, callbacks: LoaderManager.LoaderCallbacks<D>): Loader<D> {
        return if (themeChanged) {
            loaderManager.restartLoader(id, args, callbacks).also {
                themeChanged = false
            }
        } else {
            loaderManager.initLoader(id, args, callbacks)
        }
    }

    /**
     * Stores the current night mode under KEY_NIGHT, so the next construction can tell whether it
     * changed.
     */
    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_NIGHT, nightTheme)
    }

    companion object {
        private const val KEY_NIGHT = "com.zallano.ui.delegates.key_night"
    }
}
