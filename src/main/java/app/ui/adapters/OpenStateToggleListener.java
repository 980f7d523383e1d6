/*
 * Forwards a radio row's checked state unchanged to
 * ChannelManagementAdapter.onOpenStateChangedListener, read on every call, so the listener can be
 * set or replaced after the holder exists but must be set before the first toggle.
 */
package app.ui.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OpenStateToggleListener extends Lambda implements Function1 {
  public final ChannelManagementAdapter adapter;

  public OpenStateToggleListener(ChannelManagementAdapter adapter) {
    super(1);
    this.adapter = adapter;
  }

  @Override
  public Object invoke(Object p1) {
    boolean open = ((Boolean) p1).booleanValue();
    Function1 onOpenStateChangedListener = adapter.onOpenStateChangedListener;
    if (onOpenStateChangedListener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("onOpenStateChangedListener");
      throw null;
    }
    onOpenStateChangedListener.invoke(open);
    return Unit.INSTANCE;
  }
}
