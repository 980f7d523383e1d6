package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.zallano.model.SnackbarData
import com.zallano.util.showSnackbar

/**
 * Shows the snackbar of a post created from [fragment]'s screen (OpenPostCreateViewModel.events:
 * "posted in" / "draft saved", with the action that opens it). [kind] is the screen's slot (the
 * channel screen passes 4).
 */
class PostCreateEventObserver(private val fragment: Fragment, private val kind: Int) : Observer<SnackbarData> {

    override fun onChanged(value: SnackbarData) {
        showSnackbar(value, fragment)
    }
}
