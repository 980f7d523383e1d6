package common

import android.view.View
import com.zallano.ui.adapters.holders.ChannelManagementRadioFieldHolder

/**
 * A tap anywhere on the row toggles its radio button. RadioButton.toggle only checks an unchecked
 * button, so a tap selects the option but never clears it.
 */
class AddRecipientsClickListener(private val holder: ChannelManagementRadioFieldHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.radioButton.toggle()
    }
}
