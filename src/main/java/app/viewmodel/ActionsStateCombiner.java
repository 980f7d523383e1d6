/*
 * Merges the current actions state with the latest integrations state to produce a new actions
 * state. It works as a three-argument function bound to an ActionsViewModel receiver, and casts
 * that receiver back to the view model on each call. Fetched adds mapped items, Failed and Loading
 * change only flags, and Idle also starts a fetch through the view model's integrations manager.
 * Every branch carries query and references over unchanged.
 */
package app.viewmodel;

import com.zallano.viewmodel.IntegrationsManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.AdaptedFunctionReference;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class ActionsStateCombiner extends AdaptedFunctionReference implements Function3<ActionsViewModel.ActionsState, IntegrationsManager.IntegrationsState, Continuation<? super ActionsViewModel.ActionsState>, Object> {
    public ActionsStateCombiner(Object obj) {
        // Registers arity 3 with the given receiver, which invoke later reads back as the view
        // model; the remaining arguments are passed to the reference base as they stand.
        super(3, obj, ActionsViewModel.class, "combineStates", "combineStates(Lcom/zallano/viewmodel/ActionsViewModel$ActionsState;Lcom/zallano/viewmodel/IntegrationsManager$IntegrationsState;)Lcom/zallano/viewmodel/ActionsViewModel$ActionsState;", 4);
    }

    @Override
    public Object invoke(ActionsViewModel.ActionsState actionsState, IntegrationsManager.IntegrationsState listState, Continuation<? super ActionsViewModel.ActionsState> continuation) {
        ActionsViewModel actionsViewModel = (ActionsViewModel) receiver;
        // Throws NullPointerException at once if the reference was built without a receiver.
        Objects.requireNonNull(actionsViewModel);
        // Fetched appends the mapped integrations and clears every flag. Failed sets only the last
        // (error) flag. Loading and Idle both set the loading flag.
        if (listState instanceof IntegrationsManager.IntegrationsState.Fetched) {
            // The mapped sequence is lazy, so IntegrationItemMapper runs per element only while
            // the loop below iterates it; it gets the view model and the previous state.
            Sequence integrations = SequencesKt.map(((IntegrationsManager.IntegrationsState.Fetched) listState).integrations, new IntegrationItemMapper(actionsViewModel, actionsState));
            Collection sortedIntegrations = actionsState.sortedIntegrations;
            // Existing items first, then the freshly fetched ones.
            ArrayList list = new ArrayList(sortedIntegrations.size() + 10);
            list.addAll(sortedIntegrations);
            Iterator iterator = integrations.iterator();
            while (iterator.hasNext()) {
                list.add(iterator.next());
            }
            return new ActionsViewModel.ActionsState(actionsState.query, actionsState.references, list, false, false, false, false, 120);
        } else if (Objects.equals(listState, IntegrationsManager.IntegrationsState.Failed.INSTANCE)) {
            return new ActionsViewModel.ActionsState(actionsState.query, actionsState.references, actionsState.sortedIntegrations, false, false, false, true, 56);
        } else {
            if (Objects.equals(listState, IntegrationsManager.IntegrationsState.Loading.INSTANCE)) {
                return new ActionsViewModel.ActionsState(actionsState.query, actionsState.references, actionsState.sortedIntegrations, false, false, true, false, 88);
            } else if (Objects.equals(listState, IntegrationsManager.IntegrationsState.Idle.INSTANCE)) {
                // A workspace not fetched yet starts a fetch and reports loading.
                actionsViewModel.integrationsManager.fetchIntegrationsForWorkspace(actionsViewModel.workspaceId);
                return new ActionsViewModel.ActionsState(actionsState.query, actionsState.references, actionsState.sortedIntegrations, false, false, true, false, 88);
            } else {
                // Any other IntegrationsState value throws, so a new state type needs its own
                // branch here.
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
