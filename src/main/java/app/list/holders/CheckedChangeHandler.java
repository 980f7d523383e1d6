/*
 * Adapts a one-argument Boolean callback to a two-argument checked-change function. It drops the
 * button and forwards only the new checked state.
 */
package app.list.holders;

import android.widget.CompoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CheckedChangeHandler extends Lambda implements Function2 {
  public final Function1<Boolean, Unit> listener;

  @Override
  public Object invoke(Object first, Object second) {
    CompoundButton button = (CompoundButton) first;
    // Unboxing throws NullPointerException if the second argument is null, and the cast throws
    // ClassCastException if it is not a Boolean.
    boolean isChecked = (Boolean) second;
    Intrinsics.checkNotNullParameter(button, "$noName_0");
    listener.invoke(isChecked);
    // The wrapped callback's result is ignored and Unit is always returned.
    return Unit.INSTANCE;
  }

  public CheckedChangeHandler(Function1<? super Boolean, Unit> function1) {
    super(2);
    this.listener = (Function1<Boolean, Unit>) function1;
  }
}
