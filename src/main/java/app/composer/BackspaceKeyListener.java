/*
 * Handles backspace in an empty input of a post composer row by moving focus to the row's previous
 * input, with the caret placed after that input's last character.
 */
package app.composer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zallano.ui.util.composer.PostComposer;

/**
 * Moves the focus to the end of the previous input when backspace is pressed in an empty input.
 */
public final class BackspaceKeyListener implements View.OnKeyListener {
    public BackspaceKeyListener(PostComposer.PostViewHolder binding) {
        this.binding = binding;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        PostComposer.PostViewHolder binding = this.binding;
        CharSequence text = binding.inputView.getText();
        // Only the DEL down event in an empty input is consumed; any other key, the up event, or
        // input that still has text returns false, so the EditText handles the key itself.
        if (text.length() == 0 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            EditText previousInput = binding.previousInput;
            previousInput.requestFocus();
            previousInput.setSelection(previousInput.getText().length());
            return true;
        }
        return false;
    }

    public final PostComposer.PostViewHolder binding;
}
