/*
 * Maps one Integration to an IntegrationItem that is visible when its name contains the captured
 * state's query, ignoring case. The state is fixed at construction, so each query needs a new
 * mapper.
 */
package app.viewmodel;

import com.zallano.integrations.model.Integration;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IntegrationItemMapper extends Lambda<ActionsViewModel.ActionItem.IntegrationItem> implements Function1<Integration, ActionsViewModel.ActionItem.IntegrationItem> {
    public final ActionsViewModel.ActionsState $state;
    public final ActionsViewModel this$0;

    public IntegrationItemMapper(ActionsViewModel actionsViewModel, ActionsViewModel.ActionsState actionsState) {
        super(1);
        this.this$0 = actionsViewModel;
        this.$state = actionsState;
    }

    @Override
    public final ActionsViewModel.ActionItem.IntegrationItem invoke(Integration integration) {
        // Example: query "cal" shows "Calendar" and hides "Notes"; an empty query shows every
        // integration.
        return new ActionsViewModel.ActionItem.IntegrationItem(integration, ActionsViewModel.matchesIgnoreCase(this.this$0, integration.getName(), this.$state.query));
    }
}
