/*
 * Adapts a radio row's checked state to ChannelManagementAdapter.onOpenStateChangedListener with
 * the value negated, so true from the row arrives as false; the listener is looked up on every
 * call and must be set by then.
 */
package app.ui.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InvertedOpenStateToggleListener extends Lambda implements Function1 {
  public final ChannelManagementAdapter adapter;

  public InvertedOpenStateToggleListener(ChannelManagementAdapter adapter) {
    super(1);
    this.adapter = adapter;
  }

  @Override
  public Object invoke(Object p1) {
    // Unboxing assumes a non-null Boolean argument.
    boolean open = ((Boolean) p1).booleanValue();
    Function1 onOpenStateChangedListener = adapter.onOpenStateChangedListener;
    if (onOpenStateChangedListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("onOpenStateChangedListener");
      throw null;
    }
    onOpenStateChangedListener.invoke(!open);
    return Unit.INSTANCE;
  }
}
