/*
 * Rebuilds the action sheet's reference and integration items so each carries a match flag for the
 * current search term, as a suspend lambda that runs once and never suspends. create copies the
 * four captured values into a fresh instance, invoke builds that instance and runs invokeSuspend
 * at once, and invokeSuspend maps each input list in order before wrapping both in a new
 * ActionsState together with the term. New items are built instead of changing the given ones, so
 * the input lists are only read.
 */
package app.viewmodel;

import app.files.AppUtils;
import app.model.LinkType;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.zallano.integrations.model.Integration;

import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.zallano.viewmodel.ActionsBottomSheetViewModel$filteredState$2", f = "ActionsBottomSheetViewModel.kt", l = {}, m = "invokeSuspend")
public final class ActionsFilterSuspend extends SuspendLambda implements Function2 {
   public final ActionsViewModel $ui;
   public final List<ActionsViewModel.ActionItem.IntegrationItem> $visibleIntegrations;
   public final List<ActionsViewModel.ActionItem.ReferenceItem> $visibleReferences;
   public final String $visibleTerm;

   public ActionsFilterSuspend(String term, List<ActionsViewModel.ActionItem.ReferenceItem> references, List<ActionsViewModel.ActionItem.IntegrationItem> integrations, ActionsViewModel ui, Continuation completion) {
      // The 2 passed to super is the lambda's arity, matching Function2's two arguments: the
      // incoming value and the continuation.
      super(2, completion);
      this.$visibleTerm = term;
      this.$visibleReferences = references;
      this.$visibleIntegrations = integrations;
      this.$ui = ui;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Each call returns a new instance bound to the given completion, so this lambda object can
      // be started more than once; the value argument is not used.
      return (Continuation<Unit>)(new ActionsFilterSuspend(this.$visibleTerm, this.$visibleReferences, this.$visibleIntegrations, this.$ui, completion));
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // Unit is passed as the starting result, so invokeSuspend begins with a plain, non-failed
      // value.
      return ((ActionsFilterSuspend)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // The resumed result goes through throwIfFailure before either list is read.
      AppUtils.throwIfFailure($result);
      String term = this.$visibleTerm;
      Iterable<ActionsViewModel.ActionItem.ReferenceItem> references = this.$visibleReferences;
      ActionsViewModel viewModel = this.$ui;
      // collectionSizeOrDefault gives the input's size when it is a Collection and 10 otherwise,
      // so a list input is copied without resizing.
      ArrayList<ActionsViewModel.ActionItem.ReferenceItem> referenceItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(references, 10));

      for (ActionsViewModel.ActionItem.ReferenceItem reference : references) {
         // Every reference is kept. A non-matching one gets false instead of being dropped, so the
         // result has the same size and order as the input, and an empty input gives an empty
         // list.
         boolean matches = ActionsViewModel.matchesIgnoreCase(viewModel, reference.title, term);
         String title = reference.title;
         LinkType type = reference.type;
         referenceItems.add(new ActionsViewModel.ActionItem.ReferenceItem(title, type, matches));
      }

      Iterable<ActionsViewModel.ActionItem.IntegrationItem> integrations = this.$visibleIntegrations;
      ActionsViewModel integrationViewModel = this.$ui;
      String integrationTerm = this.$visibleTerm;
      ArrayList<ActionsViewModel.ActionItem.IntegrationItem> integrationItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(integrations, 10));

      for (ActionsViewModel.ActionItem.IntegrationItem item : integrations) {
         // Integrations are matched on the name read from their Integration, while references are
         // matched on their title.
         boolean matches = ActionsViewModel.matchesIgnoreCase(integrationViewModel, item.integration.getName(), integrationTerm);
         Integration integration = item.integration;
         integrationItems.add(new ActionsViewModel.ActionItem.IntegrationItem(integration, matches));
      }

      // The term is stored in the state with the flags it produced; the remaining arguments are
      // fixed values passed as given.
      return new ActionsViewModel.ActionsState(term, referenceItems, integrationItems, false, false, false, false, 120);
   }
}
