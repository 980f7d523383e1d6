/*
 * Turns a long press on a message row into an item long-click callback. The listener's answer
 * decides whether the press is consumed.
 */
package app.list.holders;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class LongClickListener implements View.OnLongClickListener {
  public final MessageViewHolder holder;
  public final ItemLongClickListener longClickListener;

  @Override
  public final boolean onLongClick(View view) {
    MessageViewHolder messageHolder = this.holder;
    ItemLongClickListener listener = this.longClickListener;
    Intrinsics.checkNotNullParameter(messageHolder, "this$0");
    Intrinsics.checkNotNullParameter(listener, "$longClickListener");
    int position = messageHolder.h();
    Boolean handled = null;
    // A position of -1 skips the listener, which leaves handled null.
    if (position != -1) {
      handled = listener.onItemLongClick(position, messageHolder.A, messageHolder.e);
    }
    // A null result from either path is treated as not consumed, so the view's normal long-press
    // handling can continue.
    if (handled == null) {
      return false;
    }
    return handled.booleanValue();
  }

  public LongClickListener(MessageViewHolder messageViewHolder, ItemLongClickListener itemLongClickListener) {
    this.holder = messageViewHolder;
    this.longClickListener = itemLongClickListener;
  }
}
