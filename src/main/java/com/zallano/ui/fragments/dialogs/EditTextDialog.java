/*
 * Shows a single-field text editor as a dialog fragment and hands the entered text back to its
 * parent fragment. The static show method puts every input into the argument Bundle, onCreate
 * reads them back into fields, and onViewCreated binds the views and applies those fields, hiding
 * the title, message and helper views whose value is null. A text watcher enables the positive
 * button only while the field is non-empty and differs from the starting content. On the positive
 * click the parent fragment, cast to OnTextSubmitListener, receives the edit type and the text,
 * and then the dialog dismisses.
 */
package com.zallano.ui.fragments.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ui.base3.BaseButterKnifeFragment;
import app.util4.CommonUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallano.R;

public class EditTextDialog extends BaseButterKnifeFragment {

    /**
     * Caller-chosen tag, returned unchanged with the submitted text so that one listener can tell
     * several edit dialogs apart.
     */
    public int editType;
    public CharSequence content;
    public CharSequence title;
    public CharSequence message;
    public String helperText;
    public String hint;
    /**
     * Boxed so that null can mean no override; when it is null, onViewCreated leaves the field's
     * input type as the layout set it.
     */
    public Integer inputType;

    @BindView(R.id.title)
    public TextView mTitleView;
    @BindView(R.id.message)
    public TextView mMessageView;
    @BindView(R.id.edit_content)
    public EditText mEditContentView;
    @BindView(R.id.helper)
    public TextView mHelperTextView;
    @BindView(R.id.btn_positive)
    public Button mPositiveButton;

    /**
     * Creates and shows the dialog with no tag. The values are kept in the arguments, so they are
     * still there when the fragment is recreated. inputType is stored only when it is non-null, so
     * a missing key later means no override.
     */
    public static void show(FragmentManager fragmentManager,
                            int editType,
                            CharSequence currentValue,
                            CharSequence title,
                            CharSequence message,
                            String helperText,
                            String hint,
                            Integer inputType) {
        EditTextDialog dialog = new EditTextDialog();
        Bundle arguments = new Bundle();
        arguments.putInt("extras.type_edit", editType);
        arguments.putCharSequence("extras.content", currentValue);
        arguments.putCharSequence("extras.title", title);
        arguments.putCharSequence("extras.message", message);
        arguments.putCharSequence("extras.helper_text", helperText);
        arguments.putString("extras.hint", hint);
        if (inputType != null) {
            arguments.putInt("extras.input_type", inputType);
        }
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editType = getArguments().getInt("extras.type_edit");
        // A missing or null current value becomes an empty string, so the watcher's equals call
        // has a receiver. For example, show(..., null, ...) leaves content as "".
        content = getArguments().getCharSequence("extras.content", "");
        title = getArguments().getCharSequence("extras.title", null);
        message = getArguments().getCharSequence("extras.message", null);
        helperText = getArguments().getString("extras.helper_text", null);
        hint = getArguments().getString("extras.hint", null);
        // containsKey tells an absent input type apart from a stored 0, because getInt also
        // returns 0 for a missing key.
        if (getArguments().containsKey("extras.input_type")) {
            inputType = getArguments().getInt("extras.input_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_edit_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding has to run before any view field below is used, because each of them is null
        // until this call.
        unbinder = ButterKnife.bind(this, view);

        // The watcher is registered before the starting text is placed. If placing that text fires
        // the watcher, the button state then already reflects the starting content.
        mEditContentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void afterTextChanged(Editable s) {
                // With content "Alice", typing back "Alice" keeps the button disabled, changing
                // the text to "Alicia" enables it, and clearing the field disables it again.
                mPositiveButton.setEnabled(!TextUtils.isEmpty(s) && !content.equals(s.toString()));
            }
        });

        CommonUtils.setTextAndMoveCursor(mEditContentView, content);
        // A null title, message or helper text hides its view with GONE, so the view takes no
        // layout space. An empty string still shows the view.
        if (title != null) {
            mTitleView.setText(title);
        } else {
            mTitleView.setVisibility(View.GONE);
        }
        if (message != null) {
            mMessageView.setText(message);
        } else {
            mMessageView.setVisibility(View.GONE);
        }
        if (helperText != null) {
            mHelperTextView.setText(helperText);
        } else {
            mHelperTextView.setVisibility(View.GONE);
        }
        // The hint and the input type are applied only when given, so otherwise the layout's own
        // settings stay in place.
        if (hint != null) {
            mEditContentView.setHint(hint);
        }
        if (inputType != null) {
            mEditContentView.setInputType(inputType);
        }
        mPositiveButton.setText(R.string.dialog_button_save);
    }

    @OnClick
    public void onNegative() {
        dismiss();
    }

    /**
     * Reads the text from the view at click time, not from content. The dialog must be shown by a
     * fragment that implements OnTextSubmitListener, or the cast or the call fails.
     */
    @OnClick(R.id.btn_positive)
    public void onPositive() {
        ((OnTextSubmitListener) getParentFragment()).onTextSubmitted(editType, mEditContentView.getText().toString());
        dismiss();
    }

    /**
     * Implemented by the parent fragment to receive the submitted text together with the editType
     * that was passed to show.
     */
    public interface OnTextSubmitListener {
        void onTextSubmitted(int type, String text);

        /** Each edit of the text; listeners that only want the submitted text keep this default. */
        default void onTextChanged(String text) {
        }
    }

    /** The listener under the name the Kotlin screens implement it by. */
    public interface EditTextDialogListener extends OnTextSubmitListener {
    }
}
