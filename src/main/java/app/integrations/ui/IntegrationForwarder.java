/*
 * Turns a callback that receives an Integration into one that hands onEvent the IntegrationItem
 * captured at construction; the Integration that arrives is checked and then discarded.
 */
package app.integrations.ui;

import com.zallano.integrations.model.Integration;

import app.viewmodel.ActionsViewModel;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class IntegrationForwarder extends Lambda implements Function1 {

    public final Function1<ActionsViewModel.ActionItem, Unit> onEvent;
    public final ActionsViewModel.ActionItem.IntegrationItem integrationEvent;

    @Override
    public Object invoke(Object obj) {
        // A non-Integration argument throws ClassCastException, and null fails this check, so
        // onEvent is not invoked in either case.
        Intrinsics.checkNotNullParameter((Integration) obj, "it");
        this.onEvent.invoke(this.integrationEvent);
        return Unit.INSTANCE;
    }

    public IntegrationForwarder(Function1<? super ActionsViewModel.ActionItem, Unit> onEvent, ActionsViewModel.ActionItem.IntegrationItem integrationItem) {
        super(1);
        this.onEvent = (Function1<ActionsViewModel.ActionItem, Unit>) onEvent;
        this.integrationEvent = integrationItem;
    }
}
