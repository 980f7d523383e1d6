package app.util2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Дополнительно: Callback реализация TextWatcher'а.
 */
public final class CallbackTextWatcher implements TextWatcher {
    /*
     * beforeTextChangedListener
     */
    public final kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit> beforeTextChangedListener;
    /*
     * onTextChangedListener
     */
    public final kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit> onTextChangedListener;
    /*
     * afterTextChangedListener
     */
    public final kk.l_2<Editable, kotlin.Unit> afterTextChangedListener;

    /**
     * Every listener may be null; the matching TextWatcher event is then ignored.
     */
    public CallbackTextWatcher(kk.r_2<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> beforeTextChangedListener,
                               kk.r_2<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> onTextChangedListener,
                               kk.l_2<? super Editable, kotlin.Unit> afterTextChangedListener) {
        // Narrowing the wildcard types is sound because the listeners only consume arguments, so
        // any listener accepting supertypes accepts these.
        this.beforeTextChangedListener = (kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit>) beforeTextChangedListener;
        this.onTextChangedListener = (kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit>) onTextChangedListener;
        this.afterTextChangedListener = (kk.l_2<Editable, kotlin.Unit>) afterTextChangedListener;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Reading the field into a local keeps the null check and the call on the same reference.
        kk.l_2<Editable, kotlin.Unit> listener = afterTextChangedListener;
        if (listener != null) {
            listener.invoke(editable);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit> listener = beforeTextChangedListener;
        if (listener != null) {
            // The start, before and count ints are boxed on every keystroke, in the same order
            // Android passes them.
            listener.F(charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        kk.r_2<CharSequence, Integer, Integer, Integer, kotlin.Unit> listener = onTextChangedListener;
        if (listener != null) {
            listener.F(charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3));
        }
    }
}
