/*
 * Handles copy, cut and share in an EditText's text-selection action mode, so that selected text
 * leaves the field with its references rendered through the given providers rather than as raw
 * spans. Each action reads the selection range, renders the text from range.first up to
 * range.last, and either puts it on the clipboard or sends it to a share chooser. Returning false
 * for unknown items or failed lookups leaves those items unhandled by this callback.
 */
package com.zallano.ui.util.composer.core.references

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.text.Selection
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.zallano.model.ReferenceType
import com.zallano.ui.util.references.ReferenceProvider
import com.zallano.util.getSelectionRange
import com.zallano.util.renderReferences

class ReferencesActionModeCallback(
    private val editText: EditText,
    private val referenceProviders: Map<ReferenceType, ReferenceProvider>
) : ActionMode.Callback {

    /**
     * Returning true lets the action mode start with its menu as given; this callback adds and
     * removes no items.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {}

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.copy -> {
                val range = editText.getSelectionRange() ?: return false
                val content = renderReferences(
                    editText.text.subSequence(range.first, range.last),
                    referenceProviders
                )
                val clipboard = ContextCompat.getSystemService(editText.context, ClipboardManager::class.java)
                    ?: return false

                // A failing clipboard write is caught, so the result reports success or failure
                // instead of throwing, and the cursor collapses to the selection end either way.
                runCatching {
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(null, content)
                    )
                }.also { Selection.setSelection(editText.text, range.last) }.isSuccess
            }

            android.R.id.cut -> {
                val range = editText.getSelectionRange() ?: return false
                val content = renderReferences(
                    editText.text.subSequence(range.first, range.last),
                    referenceProviders
                )
                val clipboard = ContextCompat.getSystemService(editText.context, ClipboardManager::class.java)
                    ?: return false

                runCatching {
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(null, content)
                    )
                }.onSuccess {
                    // The text is removed only after the clip was set, so a failed copy never
                    // loses the selected text.
                    editText.text.replace(range.first, range.last, "")
                }.isSuccess
            }

            android.R.id.shareText -> {
                val range = editText.getSelectionRange() ?: return false
                val content = renderReferences(
                    editText.text.subSequence(range.first, range.last),
                    referenceProviders
                )
                // An empty rendering shares nothing and reports the item as not handled.
                if (content.isEmpty()) {
                    return false
                }
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    removeExtra(Intent.EXTRA_TEXT)
                    putExtra(Intent.EXTRA_TEXT, content)
                }
                // A chooser with no title lets the user pick the target app, and the selection
                // then collapses to its end.
                editText.context.startActivity(Intent.createChooser(intent, null))
                Selection.setSelection(editText.text, range.last)
                true
            }

            else -> false
        }
    }
}

/** The selected text with its references written out as links (the clipboard and share text). */
private fun renderReferences(text: CharSequence, referenceProviders: Map<ReferenceType, ReferenceProvider>): String =
    text.renderReferences(referenceProviders)
