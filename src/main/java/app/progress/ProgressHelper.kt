package app.progress

import android.app.Activity
import android.app.ProgressDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.viewmodel.SessionViewModel

/**
 * A blocking progress dialog over [activity] while a screen state says it is loading: `true`,
 * or SessionState.Loading. Any other state hides it; so does the end of [owner].
 */
class ProgressHelper(private val activity: Activity, owner: LifecycleOwner) {

    private var dialog: ProgressDialog? = null

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) hide()
        })
    }

    fun showLoading(state: Any?) {
        val loading = state == true || state is SessionViewModel.SessionState.Loading
        if (loading) show() else hide()
    }

    @Suppress("DEPRECATION")
    private fun show() {
        if (dialog?.isShowing == true || activity.isFinishing) return
        dialog = ProgressDialog(activity).apply {
            isIndeterminate = true
            setCancelable(false)
            show()
        }
    }

    private fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
