package app.util4

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.database.Table
import com.zallano.db.`DbSchema$Tables`
import com.zallano.util.ClipboardUtils
import com.zallano.util.ParcelUtils
import com.zallano.util.WidgetUtils.enableLayoutTransition
import com.zallano.util.WidgetUtils.replaceText
import com.zallano.util.WidgetUtils.setTextAndSelectEnd
import java.util.Date

/**
 * Helpers of the app/ models and screens. Parcels, clipboard, text fields and strings go through
 * the com.zallano.util helpers.
 */
object CommonUtils {

    /** Whether the away period is on today in the time zone (com.zallano.util.isTimeOffActive, on copies of its dates). */
    @JvmStatic
    fun isAwayActive(awayMode: app.model.AwayMode?, timeZone: String): Boolean = com.zallano.util.isTimeOffActive(
        awayMode?.let { com.zallano.model.AwayMode(it.type, it.fromDate?.let { d -> java.util.Date(d.time) }, java.util.Date(it.untilDate.time)) },
        timeZone
    )

    /** The time off text (com.zallano.util.buildTimeOffChipTitle) for an app/ away mode; the user detail rows show it. */
    @JvmStatic
    fun getTimeOffText(context: android.content.Context, awayMode: app.model.AwayMode?, timeZone: String): CharSequence? =
        com.zallano.util.buildTimeOffChipTitle(context, awayMode?.let { com.zallano.model.AwayMode(it.type, it.fromDate?.let { d -> java.util.Date(d.time) }, java.util.Date(it.untilDate.time)) }, timeZone)

    /** The names the Java loaders, adapters and observers call the one above by. */
    @JvmStatic
    fun buildTimeOffChipTitle(context: Context, awayMode: app.model.AwayMode?, timeZone: String): CharSequence? =
        getTimeOffText(context, awayMode, timeZone)

    @JvmStatic
    fun getAwayModeText(context: Context, awayMode: app.model.AwayMode?, timeZone: String): CharSequence? =
        getTimeOffText(context, awayMode, timeZone)

    /** Swaps a parsed link node for [replacement], which takes over the link's children (its text). */
    @JvmStatic
    fun moveChildren(node: org.commonmark.node.Node, replacement: org.commonmark.node.Node) {
        var child = node.firstChild
        while (child != null) {
            val next = child.next
            replacement.appendChild(child)
            child = next
        }
        node.insertAfter(replacement)
        node.unlink()
    }

    @JvmStatic
    fun readBooleanCompat(parcel: Parcel): Boolean = ParcelUtils.readBooleanCompat(parcel)

    @JvmStatic
    fun writeBooleanCompat(parcel: Parcel, value: Boolean) = ParcelUtils.writeBooleanCompat(parcel, value)

    @JvmStatic
    fun readLongObject(parcel: Parcel): Long? = ParcelUtils.readNullableLong(parcel)

    @JvmStatic
    fun writeLongObject(parcel: Parcel, value: Long?) = ParcelUtils.writeNullableLong(parcel, value)

    @JvmStatic
    fun readDate(parcel: Parcel): Date? = ParcelUtils.readDate(parcel)

    @JvmStatic
    fun writeDate(parcel: Parcel, date: Date?) = ParcelUtils.writeDate(parcel, date)

    @JvmStatic
    fun copyToClipboard(activity: Activity, text: CharSequence) = ClipboardUtils.copyToClipboard(activity, text)

    @JvmStatic
    fun firstCodePointToString(text: String): String = String(Character.toChars(text.codePointAt(0)))

    @JvmStatic
    fun setTextAndMoveCursor(editText: EditText, text: CharSequence?) = editText.setTextAndSelectEnd(text)

    @JvmStatic
    fun setEditableText(editText: EditText, text: CharSequence?) = editText.replaceText(text)

    @JvmStatic
    fun enableLayoutTransitions(viewGroup: ViewGroup) = viewGroup.enableLayoutTransition()

    /** ResetPasswordFragment's name for it (its form container, as AbsSignupFormFragment's). */
    @JvmStatic
    fun applyContainerStyle(viewGroup: ViewGroup) = enableLayoutTransitions(viewGroup)

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        inputMethodManager(view.context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        inputMethodManager(view.context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard of the activity's focused view; nothing happens without one.
     */
    @JvmStatic
    fun hideKeyboardFromActivity(activity: Activity) {
        activity.currentFocus?.let { hideKeyboard(it) }
    }

    private fun inputMethodManager(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // The tables app/database/DbHelper shares with com/zallano/db/DbHelper: sync_tasks and
    // files_for_upload as it declares them, the rest from `DbSchema$Tables`.

    @JvmStatic
    fun syncTasksTable(): Table = Table("sync_tasks", arrayOf(
        arrayOf("_id", "integer"), arrayOf("action", "varchar(256)"), arrayOf("task_state", "integer"),
        arrayOf("priority", "integer"), arrayOf("workspace_id", "integer"), arrayOf("channel_id", "integer"),
        arrayOf("post_id", "integer"), arrayOf("comment_id", "integer"), arrayOf("conversation_id", "integer"),
        arrayOf("message_id", "integer"), arrayOf("group_id", "integer"), arrayOf("extras", "varchar(256)"),
        arrayOf("retry_count", "integer"), arrayOf("error_code", "integer"), arrayOf("error_id", "varchar(256)"),
        arrayOf("error_string", "varchar(256)")), arrayOf("_id"), null)

    @JvmStatic
    fun filesForUploadTable(): Table = Table("files_for_upload", arrayOf(
        arrayOf("_id", "integer"), arrayOf("attachment_id", "varchar(256)"), arrayOf("path", "varchar(256)")),
        arrayOf("_id"), arrayOf(arrayOf("attachment_id", "attachments", "attachment_id")))

    @JvmStatic fun attachmentsTable(): Table = Table(`DbSchema$Tables`.attachmentsTable())
    @JvmStatic fun draftsTable(): Table = Table(`DbSchema$Tables`.draftsTable())
    @JvmStatic fun reactionsTable(): Table = Table(`DbSchema$Tables`.reactionsTable())
    @JvmStatic fun nativeNotificationsTable(): Table = Table(`DbSchema$Tables`.nativeNotificationsTable())
    @JvmStatic fun nativeNotificationsGroupCountTable(): Table = Table(`DbSchema$Tables`.nativeNotificationsGroupCountTable())
    @JvmStatic fun searchResultsTable(): Table = Table(`DbSchema$Tables`.searchResultsTable())
    @JvmStatic fun searchItemsTable(): Table = Table(`DbSchema$Tables`.searchItemsTable())
    @JvmStatic fun newSearchResultsTable(): Table = Table(`DbSchema$Tables`.newSearchResultsTable())
    @JvmStatic fun newSearchItemsTable(): Table = Table(`DbSchema$Tables`.newSearchItemsTable())
    @JvmStatic fun searchDetailItemsTable(): Table = Table(`DbSchema$Tables`.searchDetailItemsTable())
    @JvmStatic fun awayModeTable(): Table = Table(`DbSchema$Tables`.awayModeTable())
    @JvmStatic fun systemMessagesTable(): Table = Table(`DbSchema$Tables`.systemMessagesTable())
    @JvmStatic fun modelStatesTable(): Table = Table(`DbSchema$Tables`.modelStatesTable())
    @JvmStatic fun dataVersionsTable(): Table = Table(`DbSchema$Tables`.dataVersionsTable())
    @JvmStatic fun metadataTable(): Table = Table(`DbSchema$Tables`.metadataTable())
}
