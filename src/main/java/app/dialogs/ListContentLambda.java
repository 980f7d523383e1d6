/*
 * Compose content for IntegrationsBottomSheet. It reads the sheet's view-model value and computes
 * a height from its peekHeight through the current LocalDensity's O method. It then draws
 * CardSheet with the sheet's action listener, bridge handler and dismiss callback.
 */
package app.dialogs;

import androidx.compose.runtime.Composer;

import app.prinomex.AdaptiveCardistViewModel;
import app.integrations.ui.CardScreenKt;

import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ListContentLambda extends Lambda<Unit> implements Function2<Composer, Integer, Unit> {
    public final IntegrationsBottomSheet this$0;

    public ListContentLambda(IntegrationsBottomSheet integrationsBottomSheet) {
        super(2);
        this.this$0 = integrationsBottomSheet;
    }

    @Override
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Does the work unless the composer reports it may skip and the change bits in i equal 2.
        // In that case the group is skipped.
        if ((i & 11) != 2 || !composer.getSkipping()) {
            AdaptiveCardistViewModel value = (AdaptiveCardistViewModel) this.this$0.viewModel.getValue();
            // The density is read from the composition, so this value follows whatever density is
            // in effect where the sheet is composed.
            float peekHeightDp = ((Density) composer.consume(androidx.compose.ui.platform.CompositionLocalsKt.getLocalDensity())).O(this.this$0.peekHeight);
            IntegrationsBottomSheet integrationsBottomSheet = this.this$0;
            // The sheet itself supplies all three callbacks, so taps inside CardSheet reach the
            // IntegrationsBottomSheet's handlers.
            CardScreenKt.CardSheet(value, peekHeightDp, integrationsBottomSheet.actionListener, integrationsBottomSheet.bridgeHandler, integrationsBottomSheet.dismissCallback, null, composer, 520, 32);
            return;
        }
        composer.skipToGroupEnd();
    }
}
