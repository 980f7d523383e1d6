package util

import android.widget.TextView
import com.zallano.util.TextWatcherAdapter

/**
 * Calls [callback] with the new text after each change; returns the watcher that was added.
 */
fun TextView.onTextChanged(callback: (CharSequence?) -> Unit): TextWatcherAdapter {
    val watcher = TextWatcherAdapter(null, { text, _, _, _ -> callback(text) }, null)
    addTextChangedListener(watcher)
    return watcher
}
