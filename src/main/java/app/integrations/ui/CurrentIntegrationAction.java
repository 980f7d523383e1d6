/*
 * A no-argument callback that, on each invoke, passes the held view model's currentIntegration to
 * its loadIntegration method and returns Unit.
 */
package app.integrations.ui;

import app.prinomex.AdaptiveCardistViewModel;
import com.zallano.integrations.model.Integration;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class CurrentIntegrationAction extends Lambda implements Function0 {
    public final AdaptiveCardistViewModel viewModel;

    @Override
    public Object invoke() {
        AdaptiveCardistViewModel viewModel = this.viewModel;
        Integration integration = viewModel.currentIntegration;
        // currentIntegration must be set before invoke runs. When it is null, Intrinsics throws
        // UninitializedPropertyAccessException naming that property, so the throw null after it is
        // never reached.
        if (integration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentIntegration");
            throw null;
        }
        viewModel.loadIntegration(integration);
        return Unit.INSTANCE;
    }

    public CurrentIntegrationAction(AdaptiveCardistViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }
}
