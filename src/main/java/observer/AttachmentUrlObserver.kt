package observer

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.ui.common.FeedbackHelper
import com.zallano.R

/** Opens an attachment's view intent once it is resolved; none (the link could not be had) shows an error. */
class AttachmentUrlObserver(private val fragment: Fragment) : Observer<Intent?> {

    override fun onChanged(value: Intent?) {
        if (value != null) {
            fragment.startActivity(value)
        } else {
            FeedbackHelper.showFragmentToastResWithDuration(fragment, R.string.error_loading_content, -1)
        }
    }
}
