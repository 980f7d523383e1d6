/*
 * Base preference that finds the hosting BaseActivity when attached and clears it when detached,
 * so subclasses can reach it through engineActivity between those calls. Attaching from a context
 * that doesn't resolve to a BaseActivity throws.
 */
package com.zallano.ui.widgets.preference

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.core.content.res.TypedArrayUtils
import androidx.preference.Preference
import com.zallano.R
import app.base2.BaseActivity

abstract class EnginePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = TypedArrayUtils.getAttr(context, R.attr.preferenceStyle, android.R.attr.preferenceStyle),
    defStyleRes: Int = 0,
) : Preference(context, attrs, defStyle, defStyleRes) {
    /**
     * Null before onAttached and after onDetached.
     */
    var engineActivity: BaseActivity? = null
    override fun onDetached() {
        super.onDetached()
        // Cleared so the activity is not referenced after onDetached.
        engineActivity = null
    }

    override fun onAttached() {
        super.onAttached()

        // Unwrap context wrappers until the hosting activity is reached
        var current: Context = context
        // Walks baseContext links and stops at the first Activity or at a context that wraps
        // nothing.
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext
        }
        if (current !is Activity) {
            throw IllegalStateException("can't find activity from " + context)
        }

        // An Activity that isn't a BaseActivity throws IllegalArgumentException instead of being
        // stored.
        val baseActivity = current as? BaseActivity
            ?: throw IllegalArgumentException("should use this preference inside EngineActivity")

        engineActivity = baseActivity
    }
}
