package app.integrations.ui;

import app.prinomex.AdaptiveCardistViewModel;
import com.zallano.integrations.model.Integration;

/**
 * Reloads the view model's current integration when invoked.
 */
public final class CurrentIntegrationAction extends lk.l_2 implements kk.a_2 {
    public final AdaptiveCardistViewModel viewModel;

    @Override
    public Object g() {
        AdaptiveCardistViewModel viewModel = this.viewModel;
        Integration integration = viewModel.currentIntegration;
        // currentIntegration must be set first. When it is null, loadIntegration is never reached.
        if (integration == null) {
            lk.j_2.l("currentIntegration");
            throw null;
        }
        viewModel.loadIntegration(integration);
        return yj.o_2.a;
    }

    public CurrentIntegrationAction(AdaptiveCardistViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }
}
