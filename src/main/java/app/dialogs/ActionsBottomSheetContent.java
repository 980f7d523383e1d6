/*
 * Compose content for ActionsBottomSheet. It reads the current ActionsState from the sheet's view
 * model and, when there is one, draws IntegrationsScreen. Three function references bound to that
 * same view model are wired in as its filter, select and retry callbacks. While the state value is
 * null, nothing is drawn.
 */
package app.dialogs;

import androidx.compose.runtime.Composer;

import app.integrations.ui.IntegrationsScreen;

import com.zallano.viewmodel.ActionsBottomSheetViewModel;

import app.utils.n3_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import y.b1_2;

public final class ActionsBottomSheetContent extends Lambda implements Function2<Composer, Integer, Unit> {
    public final ActionsBottomSheet this$0;

    public ActionsBottomSheetContent(ActionsBottomSheet actionsBottomSheet) {
        super(2);
        this.this$0 = actionsBottomSheet;
    }

    @Override
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Does the work unless the composer reports it may skip and the change bits in i equal 2.
        // In that case the group is skipped at the end of the method.
        if ((i & 11) != 2 || !composer.getSkipping()) {
            ActionsBottomSheet actionsBottomSheet = this.this$0;
            dn.e_2<ActionsBottomSheetViewModel.ActionsState> state = actionsBottomSheet.getViewModel().state;
            // A null state field means the view model's state property was never set. Kotlin's
            // uninitialized-property exception is thrown.
            if (state == null) {
                Intrinsics.throwUninitializedPropertyAccessException("state");
                throw null;
            }
            ActionsBottomSheetViewModel.ActionsState actionsState = (ActionsBottomSheetViewModel.ActionsState) n3_2.j(state, null, null, composer, 56, 2).getValue();
            // A null state draws nothing, for example before any state has been produced.
            if (actionsState != null) {
                // New reference objects are made on each composition, but every one calls into the
                // same view model instance.
                IntegrationsScreen.IntegrationsScreen(actionsState, new FilterQueryFunction(actionsBottomSheet.getViewModel()), new ActionSelectFunction(actionsBottomSheet.getViewModel()), new RetryLoadingFunction(actionsBottomSheet.getViewModel()), b1_2.h(u0.f_2.a_2.a, 0.0F, 1), composer, 24584, 0);
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
