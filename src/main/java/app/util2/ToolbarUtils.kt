package app.util2

import android.graphics.drawable.Drawable
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zallano.util.setActionBarSubtitle
import com.zallano.util.setActionBarTitle as setActivityTitle
import com.zallano.util.setupToolbar as setupActivityToolbar

/**
 * The toolbar helpers that the screens call through this one name. Each hands on to the
 * functions of com.zallano.util.ToolbarUtils.
 */
object ToolbarUtils {

    @JvmStatic
    @JvmOverloads
    fun setupToolbar(
        activity: AppCompatActivity,
        toolbar: Toolbar,
        title: CharSequence? = null,
        showHomeButton: Boolean = true,
        endDrawablePadding: Boolean = false,
    ) = activity.setupActivityToolbar(toolbar, title, showHomeButton, endDrawablePadding)

    @JvmStatic
    @JvmOverloads
    fun setUpToolbar(
        activity: AppCompatActivity,
        toolbar: Toolbar,
        title: CharSequence? = null,
        showHomeButton: Boolean = true,
        endDrawablePadding: Boolean = false,
    ) = setupToolbar(activity, toolbar, title, showHomeButton, endDrawablePadding)

    @JvmStatic
    fun setToolbar(activity: AppCompatActivity, toolbar: Toolbar, title: CharSequence?) = setupToolbar(activity, toolbar, title)

    @JvmStatic
    fun setup(activity: AppCompatActivity, toolbar: Toolbar) = setupToolbar(activity, toolbar)

    /** Sets the toolbar up as the action bar, with the given title. */
    @JvmStatic
    fun setTitle(activity: AppCompatActivity, toolbar: Toolbar, title: CharSequence?) = setupToolbar(activity, toolbar, title)

    @JvmStatic
    fun setTitle(activity: AppCompatActivity, title: CharSequence?) = activity.setActivityTitle(title)

    @JvmStatic
    fun setActionBarTitle(activity: AppCompatActivity, title: CharSequence?) = activity.setActivityTitle(title)

    @JvmStatic
    fun setSubtitle(activity: AppCompatActivity, subtitle: CharSequence?) = activity.setActionBarSubtitle(subtitle)

    /** Replaces the up arrow; null restores the theme's one. */
    @JvmStatic
    fun setHomeIndicator(activity: AppCompatActivity, indicator: Drawable?) {
        activity.supportActionBar?.setHomeAsUpIndicator(indicator)
    }
}
