package listeners

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.zallano.R
import com.zallano.ui.activities.TimeOffEditActivity
import com.zallano.ui.fragments.ScreenActionDispatcher
import com.zallano.ui.fragments.UserDetailFragment

/**
 * The time-off popup of the user's own profile (R.menu.time_off_popup): edit opens the time-off editor, delete
 * turns time off off, as the time-off screens do.
 */
class TimeOffMenuListener(private val fragment: UserDetailFragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_edit -> {
            fragment.startActivity(TimeOffEditActivity.createIntent(fragment.requireContext()))
            true
        }
        R.id.menu_delete -> {
            fragment.helper.execute(ScreenActionDispatcher.INSTANCE)
            true
        }
        else -> false
    }
}
