package tasks

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.DialogFragment
import androidx.loader.content.Loader
import com.zallano.R

/**
 * The step that its owner runs later: a loader reloads its content; a dialog puts the focus on its
 * edit field and opens the keyboard for it.
 */
class FocusRunnable(private val owner: Any) : Runnable {
    override fun run() {
        when (owner) {
            is Loader<*> -> owner.onContentChanged()
            is DialogFragment -> owner.dialog?.findViewById<View>(R.id.edit)?.let { edit ->
                edit.requestFocus()
                edit.context.getSystemService<InputMethodManager>()?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
