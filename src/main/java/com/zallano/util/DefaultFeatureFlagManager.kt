/*
 * Resolves feature flags from a remote rollout service. Local per-flag overrides, kept in a
 * private SharedPreferences file, win whenever one is set.
 */
package com.zallano.util

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import io.rollout.android.Rox

class DefaultFeatureFlagManager(app: Application) : FeatureFlagManager {

    private val preferences = app.getSharedPreferences("feature_flag_preferences", Context.MODE_PRIVATE)

    init {
        Rox.setCustomIntegerProperty("version_code", 337)
        Rox.setup(app)
    }

    override fun setNamespace(namespace: String?) {
        Rox.setCustomStringProperty("email", namespace)
    }

    override fun isEnabled(featureFlag: FeatureFlag): Boolean {
        // Non-global flags never consult the remote service and default to false. Global flags use
        // the remote value, with defaultValue as its fallback.
        val isGlobal = if (featureFlag.global) {
            Rox.dynamicAPI().isEnabled(featureFlag.fullKey, featureFlag.defaultValue)
        } else {
            false
        }

        // A stored override written by setEnabled replaces the computed value. reset clears every
        // override, so the computed values apply again.
        return preferences.getBoolean(featureFlag.fullKey, isGlobal)
    }

    override fun setEnabled(featureFlag: FeatureFlag, enabled: Boolean) {
        preferences.edit {
            putBoolean(featureFlag.fullKey, enabled)
        }
    }

    override fun reset() {
        preferences.edit {
            clear()
        }
    }
}
