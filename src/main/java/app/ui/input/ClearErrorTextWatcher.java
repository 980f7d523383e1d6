/*
 * Turns off the error display of a TextInputLayout as soon as the watched text starts to change.
 */
package app.ui.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Add this as a TextWatcher to your TextInputEditText to clear the error state when text is changed.
 */
public final class ClearErrorTextWatcher implements TextWatcher {

  public final TextInputLayout layout;

  public ClearErrorTextWatcher(TextInputLayout textInputLayout) {
    Intrinsics.checkNotNullParameter(textInputLayout, "textInputLayout");
    layout = textInputLayout;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    Intrinsics.checkNotNullParameter(s, "s");
    // Runs before every edit, including programmatic setText, so any shown error disappears on the
    // first change.
    layout.setErrorEnabled(false);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Only the null check; all the work happens in beforeTextChanged.
    Intrinsics.checkNotNullParameter(s, "s");
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    Intrinsics.checkNotNullParameter(s, "s");
  }

}
