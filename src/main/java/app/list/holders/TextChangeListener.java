/*
 * Adapts a String callback to a function that takes an Editable, passing the text on as a String.
 */
package app.list.holders;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextChangeListener extends Lambda implements Function1 {
  public final Function1<String, Unit> listener;

  @Override
  public Object invoke(Object value) {
    Editable editable = (Editable) value;
    // String.valueOf turns a null Editable into the text "null" rather than throwing.
    listener.invoke(String.valueOf(editable));
    return Unit.INSTANCE;
  }

  public TextChangeListener(Function1<? super String, Unit> function1) {
    super(1);
    this.listener = (Function1<String, Unit>) function1;
  }
}
