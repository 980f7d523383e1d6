package app.util4

import android.app.Activity
import android.content.Context
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
}
