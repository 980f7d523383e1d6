/*
 * Each invoke builds a new ActionsBottomSheetFragment whose arguments carry the host's peek height
 * and workspace id. Both values are read when the factory runs, not when it is constructed, so
 * later changes on the host reach the next sheet.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;

import com.zallano.ui.fragments.dialogs.ActionsBottomSheetFragment;
import androidx.core.os.BundleKt;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionsSheetFactory extends Lambda implements Function0 {
    public final IntegrationsSheetHost host;

    public ActionsSheetFactory(IntegrationsSheetHost host) {
        super(0);
        this.host = host;
    }

    @Override
    public Object invoke() {
        IntegrationsSheetHost host = this.host;
        int peekHeight = host.peekHeight;
        IntegrationsSheetHost.IntegrationsContext context = host.integrationsContext;
        // integrationsContext must be assigned on the host before invoking. If it is not, the
        // uninitialized-property exception is thrown and the throw null after it is never reached.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("integrationsContext");
            throw null;
        }
        long workspaceId = context.workspaceId;
        Fragment fragment = new ActionsBottomSheetFragment();
        fragment.setArguments(BundleKt.bundleOf(new Pair<>("actions_bottom_sheet:peek_height", Integer.valueOf(peekHeight)), new Pair<>("actions_bottom_sheet:workspace_id", Long.valueOf(workspaceId))));
        return fragment;
    }
}
