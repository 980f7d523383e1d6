package common

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zallano.util.DateUtils
import com.zallano.util.SnoozeUtils
import com.zallano.util.formatTime
import com.zallano.util.requireAppCompatActivity
import app.SessionUtils
import app.model.Email
import app.model.Session
import java.util.Date

/**
 * The fragments' static helpers under the name they call them by; each hands on to the
 * com.zallano.util function that does the work.
 */
object AppUtils {
    @JvmStatic fun requireAppCompatActivity(fragment: Fragment): AppCompatActivity = fragment.requireAppCompatActivity()
    @JvmStatic fun supportActivity(fragment: Fragment): AppCompatActivity = fragment.requireAppCompatActivity()
    @JvmStatic fun formatTimeOnly(context: Context, date: Date): String = DateUtils.formatTimeOnly(context, date)
    @JvmStatic fun formatTime(date: Date): String = date.formatTime()
    @JvmStatic fun formatDate(context: Context, date: Date): String = DateUtils.formatDate(context, date)
    @JvmStatic fun parseDate(time: String?): Date? = time?.let { SnoozeUtils.parseDate(it) }
    @JvmStatic fun getUserPrimaryEmail(session: Session): String = SessionUtils.getUserPrimaryEmail(session)
    /** Whether one of the session's addresses is [address]; false for no list. */
    @JvmStatic fun containsEmail(emails: List<Email>?, address: String?): Boolean = emails?.any { it.address == address } ?: false
}
