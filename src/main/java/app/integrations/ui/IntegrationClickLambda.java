/*
 * A zero-argument function object that binds one Integration to a one-argument onClick; running it
 * calls onClick with that integration. IntegrationVisibilityContent passes one to v.m_2.d when it
 * builds the box modifier.
 */
package app.integrations.ui;

import com.zallano.integrations.model.Integration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class IntegrationClickLambda extends Lambda implements Function0 {

    public final Function1<Integration, Unit> onClick;

    public final Integration integration;

    @Override
    public Object invoke() {
        this.onClick.invoke(this.integration);
        return Unit.INSTANCE;
    }

    public IntegrationClickLambda(Function1<? super Integration, Unit> onClick, Integration integration) {
        super(0);
        this.onClick = (Function1<Integration, Unit>) onClick;
        this.integration = integration;
    }
}
