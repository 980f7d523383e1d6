/*
 * Adapts TextWatcher to three optional Kotlin function objects, one for each text event. Each
 * event boxes its int arguments and passes them on in the same order TextWatcher gives them. A
 * null function means that event is ignored.
 */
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
    public final kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit> beforeTextChangedListener;
    /*
     * onTextChangedListener
     */
    public final kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit> onTextChangedListener;
    /*
     * afterTextChangedListener
     */
    public final kotlin.jvm.functions.Function1<Editable, kotlin.Unit> afterTextChangedListener;

    /**
     * The casts only drop the wildcard bounds, and each function is still called with
     * CharSequence/Editable and Integer arguments. Any of the three may be null.
     */
    public CallbackTextWatcher(kotlin.jvm.functions.Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> beforeTextChangedListener,
                               kotlin.jvm.functions.Function4<? super CharSequence, ? super Integer, ? super Integer, ? super Integer, kotlin.Unit> onTextChangedListener,
                               kotlin.jvm.functions.Function1<? super Editable, kotlin.Unit> afterTextChangedListener) {
        this.beforeTextChangedListener = (kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit>) beforeTextChangedListener;
        this.onTextChangedListener = (kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit>) onTextChangedListener;
        this.afterTextChangedListener = (kotlin.jvm.functions.Function1<Editable, kotlin.Unit>) afterTextChangedListener;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        kotlin.jvm.functions.Function1<Editable, kotlin.Unit> listener = afterTextChangedListener;
        if (listener != null) {
            listener.invoke(editable);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit> listener = beforeTextChangedListener;
        if (listener != null) {
            listener.invoke(charSequence, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after));
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        kotlin.jvm.functions.Function4<CharSequence, Integer, Integer, Integer, kotlin.Unit> listener = onTextChangedListener;
        if (listener != null) {
            listener.invoke(charSequence, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count));
        }
    }
}
