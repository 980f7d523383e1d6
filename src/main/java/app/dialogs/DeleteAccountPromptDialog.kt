/*
 * Shows a prompt with two buttons and no arguments or state. The negative button's clicks go to
 * ClickHandler and the positive button's clicks go to ClickHandler3, each given this dialog and
 * its own numeric code.
 */
package app.dialogs

import androidx.appcompat.app.AppCompatDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zallano.R
import com.zallano.ui.fragments.ClickHandler
import com.zallano.ui.fragments.ClickHandler3

class DeleteAccountPromptDialog : AppCompatDialogFragment() {

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View {
        return inflater.inflate(R.layout.dialog_account_delete_prompt, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<Button>(R.id.button_negative).apply {
            setOnClickListener(ClickHandler(this@DeleteAccountPromptDialog, 2))
        }
        view.findViewById<Button>(R.id.button_positive).apply {
            setOnClickListener(ClickHandler3(this@DeleteAccountPromptDialog,5))
        }
    }
    companion object {
        /**
         * Tag string built from the class's simple name.
         */
        val TAG: String = DeleteAccountPromptDialog::class.java.simpleName
    }
}
