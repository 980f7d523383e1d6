package app.util2

import android.graphics.drawable.Drawable
import app.model.copy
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

    /** The router's error mode: its toolbar title on the activity. */
    @JvmStatic
    fun showError(activity: AppCompatActivity, title: CharSequence?) = activity.setActivityTitle(title)

    /** An app snackbar on the fragment's view, its action opening the intent (as com showSnackbar does with the com data). */
    @JvmStatic
    fun showSnackbar(data: app.model.SnackbarData, fragment: androidx.fragment.app.Fragment) {
        val view = fragment.view ?: return
        val snackbar = com.google.android.material.snackbar.Snackbar.make(view, data.text, data.duration)
        val intent = data.actionIntent
        val actionTextId = data.actionTextId
        if (intent != null && actionTextId != null) snackbar.setAction(actionTextId, listener.AvatarClickListener(fragment, intent))
        snackbar.show()
    }

    /** A view model's snackbar message on the view, with its action, if any. */
    @JvmStatic
    fun showSnackbar(message: app.arch.viewmodel.SnackbarMessage, view: android.view.View) {
        val snackbar = com.google.android.material.snackbar.Snackbar.make(view, message.text, message.duration)
        message.actionResId?.let { res -> snackbar.setAction(res) { message.onClickAction?.invoke() } }
        message.actionTextColor?.let { snackbar.setActionTextColor(it) }
        snackbar.show()
    }
    /** A handler on the main looper that hands its messages to callback (the engine's MessageDispatcher). */
    @JvmStatic
    fun createHandler(callback: android.os.Handler.Callback): android.os.Handler =
        android.os.Handler(android.os.Looper.getMainLooper(), callback)

    /**
     * Sends message what with arg1, arg2 and obj on handler; mask bit 2 leaves arg1 at 0 and bit 4 leaves arg2 at 0
     * (the defaults form of the dispatcher's calls).
     */
    @JvmStatic
    fun sendMessageWithDefaults(handler: android.os.Handler, what: Int, arg1: Int?, arg2: Int?, obj: Any?, mask: Int) {
        val first = if (mask and 2 != 0) 0 else (arg1 ?: 0)
        val second = if (mask and 4 != 0) 0 else (arg2 ?: 0)
        handler.sendMessage(handler.obtainMessage(what, first, second, obj))
    }

    /**
     * The session with one primary email, as the account requests store it (com.zallano.util.WorkaroundSessionUtils
     * .fixSessionEmails on the app Session): an empty list gets one empty primary address, and with none marked
     * primary the first becomes primary.
     */
    @JvmStatic
    fun normalizeSession(session: app.model.Session): app.model.Session = when {
        session.emails.isEmpty() -> session.copy(emails = listOf(app.model.Email("", true, emptyList())))
        session.emails.none { it.primary } -> session.copy(emails = session.emails.toMutableList().apply {
            add(0, removeAt(0).let { app.model.Email(it.address, true, it.connectedIds) })
        })
        else -> session
    }

    @JvmStatic
    fun normalize(session: app.model.Session): app.model.Session = normalizeSession(session)

    /** The user requests' name for it (the session they save after a reply). */
    @JvmStatic
    fun prepareSession(session: app.model.Session): app.model.Session = normalizeSession(session)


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

    /** The router address of a thread, or of one of its comments, in a workspace (ConversationActions opens it). */
    @JvmStatic
    fun buildRoute(workspaceId: Long, threadId: Long?, commentId: Long?): app.model.Address =
        app.model.Address(workspaceId, null, threadId, commentId, null, null, null, false, false, false)
}
