package app.integrations.ui;

import app.model.LinkType;

import app.viewmodel.ActionsViewModel;

/**
 * Checks its LinkType argument only for null, then always forwards the stored reference item.
 */
public final class ActionForwarder extends lk.l_2 implements kk.l_2 {

  public final kk.l_2<ActionsViewModel.ActionItem, yj.o_2> onEvent;
  public final ActionsViewModel.ActionItem.ReferenceItem event;

  @Override
  public Object invoke(Object obj) {
    // The LinkType value itself is never used.
    lk.j_2.e((LinkType) obj, "it");
    this.onEvent.invoke(this.event);
    return yj.o_2.a;
  }

  public ActionForwarder(kk.l_2<? super ActionsViewModel.ActionItem, yj.o_2> onEvent, ActionsViewModel.ActionItem.ReferenceItem referenceItem) {
    super(1);
    this.onEvent = (kk.l_2<ActionsViewModel.ActionItem, yj.o_2>) onEvent;
    this.event = referenceItem;
  }
}
