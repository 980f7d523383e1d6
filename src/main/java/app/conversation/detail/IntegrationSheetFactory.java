/*
 * Each invoke builds a new IntegrationsBottomSheetFragment for one integration. Its arguments are
 * the integration, the host's peek height at that moment and a copy of the host's integrations
 * context.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;

import com.zallano.integrations.model.Integration;

import com.zallano.ui.fragments.delegates.ActionsBottomSheetDelegate;
import com.zallano.ui.fragments.dialogs.IntegrationsBottomSheetFragment;
import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IntegrationSheetFactory extends Lambda implements Function0 {
   public final Integration integration;
   public final IntegrationsSheetHost host;

   public IntegrationSheetFactory(Integration integration, IntegrationsSheetHost host) {
      super(0);
      this.integration = integration;
      this.host = host;
   }

   @Override
   public Object invoke() {
      Integration integration = this.integration;
      IntegrationsSheetHost host = this.host;
      // The peek height is read at invoke time, so the next sheet picks up a change made on the
      // host.
      int peekHeight = host.peekHeight;
      IntegrationsSheetHost.IntegrationsContext context = host.integrationsContext;
      // The host's integrationsContext must be assigned first. A null context throws the
      // uninitialized-property exception before any fragment is created.
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("integrationsContext");
         throw null;
      }
      // A null integration fails here, after the context check, so a missing context is reported
      // first.
      Intrinsics.checkNotNullParameter(integration, "integration");
      Fragment fragment = new IntegrationsBottomSheetFragment();
      // The sheet reads the com IntegrationsContext (same fields, Parcelable), so the host's context is copied into one.
      fragment.setArguments(BundleKt.bundleOf(new Pair<>("integrations_bottom_sheet:integration", integration), new Pair<>("integrations_bottom_sheet:peek_height", Integer.valueOf(peekHeight)), new Pair<>("integrations_bottom_sheet:integrations_context_key", new ActionsBottomSheetDelegate.IntegrationsContext(context.currentUserId, context.workspaceId, context.conversationId, context.channelId, context.postId))));
      return fragment;
   }
}
