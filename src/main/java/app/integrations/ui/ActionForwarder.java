/*
 * Adapts a one-argument callback so that any call with a LinkType forwards the same ReferenceItem
 * stored at construction to onEvent; which LinkType arrived makes no difference.
 */
package app.integrations.ui;

import app.model.LinkType;

import app.viewmodel.ActionsViewModel;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ActionForwarder extends Lambda implements Function1 {

  public final Function1<ActionsViewModel.ActionItem, Unit> onEvent;
  public final ActionsViewModel.ActionItem.ReferenceItem event;

  @Override
  public Object invoke(Object obj) {
    // The argument is only validated: a non-LinkType throws ClassCastException and null fails this
    // check, both before onEvent is reached.
    Intrinsics.checkNotNullParameter((LinkType) obj, "it");
    this.onEvent.invoke(this.event);
    return Unit.INSTANCE;
  }

  public ActionForwarder(Function1<? super ActionsViewModel.ActionItem, Unit> onEvent, ActionsViewModel.ActionItem.ReferenceItem referenceItem) {
    super(1);
    this.onEvent = (Function1<ActionsViewModel.ActionItem, Unit>) onEvent;
    this.event = referenceItem;
  }
}
