package listener

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Opens the intent from the fragment when the snackbar's action is clicked.
 */
class AvatarClickListener(private val fragment: Fragment, private val intent: Intent) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.startActivity(intent)
    }
}
