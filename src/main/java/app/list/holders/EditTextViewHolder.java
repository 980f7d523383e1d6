package app.list.holders;

import android.view.ViewGroup;
import android.widget.EditText;

import focus.FocusRunnable;
import com.zallano.util.TextWatcherUtilsKt;
import app.ui.adapters.ChannelManagementAdapter;
import com.zallano.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * EditTextViewHolder
 * wrapper for list item edit text layout
 * <p>
 * acts as view wrapper between text data and screen representation
 * allows data binding and manipulation with view bindings
 * provides data-driven presentation of views
 * <p>
 * sets up text change listener and tuning views
 */
public final class EditTextViewHolder extends BaseViewHolder {

    public static final int DEFAULT_EDIT_VALUE = 0;

    /**
     * This is assigned before the constructor body runs, so the text listener below attaches to
     * this view. The layout must contain R.id.edit.
     */
    public final EditText editTextView = itemView.findViewById(R.id.edit);

    /**
     * Constructor
     * @param layoutResId - item view
     * @param parent - layout parent group
     * @param afterTextChangedCallback - handler when text has changed
     * @param marker - default constructor marker
     */
    public EditTextViewHolder(
            int layoutResId, ViewGroup parent,
            Function1 afterTextChangedCallback,
            DefaultConstructorMarker marker) {

        super(layoutResId, parent, null, null);

        TextWatcherUtilsKt.addAfterTextChanged(editTextView, new TextChangeListener(afterTextChangedCallback));
    }

    /**
     * Fills list item with text data
     * @param item - view data holder
     */
    public final void bindItem(ChannelManagementAdapter.AdapterItem item) {

        editTextView.setText(item.text);
        if (item.forceFocus) {
            // The task is posted so it runs from the view's message queue after this bind returns.
            // Only items with forceFocus queue it.
            editTextView.post(new FocusRunnable(editTextView));
        }
    }
}
