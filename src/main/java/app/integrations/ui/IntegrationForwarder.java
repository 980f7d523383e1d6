package app.integrations.ui;

import com.zallano.integrations.model.Integration;

import app.viewmodel.ActionsViewModel;

/**
 * Checks the Integration argument only for null. It always passes the stored IntegrationItem to
 * onEvent, whichever integration was delivered.
 */
public final class IntegrationForwarder extends lk.l_2 implements kk.l_2 {

    public final kk.l_2<ActionsViewModel.ActionItem, yj.o_2> onEvent;
    public final ActionsViewModel.ActionItem.IntegrationItem integrationEvent;

    @Override
    public Object invoke(Object obj) {
        lk.j_2.e((Integration) obj, "it");
        this.onEvent.invoke(this.integrationEvent);
        return yj.o_2.a;
    }

    public IntegrationForwarder(kk.l_2<? super ActionsViewModel.ActionItem, yj.o_2> onEvent, ActionsViewModel.ActionItem.IntegrationItem integrationItem) {
        super(1);
        this.onEvent = (kk.l_2<ActionsViewModel.ActionItem, yj.o_2>) onEvent;
        this.integrationEvent = integrationItem;
    }
}
