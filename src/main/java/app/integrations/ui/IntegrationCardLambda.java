/*
 * A two-argument function object that stores every argument of IntegrationsScreen.IntegrationItem:
 * the integration, the expanded flag, the onClick callback and the modifier. It repeats that call
 * each time it runs with a Composer.
 */
package app.integrations.ui;

import com.zallano.integrations.model.Integration;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class IntegrationCardLambda extends Lambda implements Function2 {

    public final Integration integration;

    public final boolean expanded;

    public final Function1<Integration, Unit> onClick;

    public final Modifier modifier;

    public final int changed;

    public final int extraFlags;

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The Integer argument plays no part. The stored changed gets bit 0 set, so 4 becomes 5,
        // and extraFlags goes through unchanged.
        IntegrationsScreen.IntegrationItem(integration, expanded, onClick, modifier, composer, changed | 1, extraFlags);
        return Unit.INSTANCE;
    }

    public IntegrationCardLambda(Integration integration, boolean expanded, Function1<? super Integration, Unit> onClick, Modifier modifier, int changed, int extraFlags) {
        super(2);
        this.integration = integration;
        this.expanded = expanded;
        // The unchecked cast only narrows the generic type; because of erasure, nothing is checked
        // at runtime.
        this.onClick = (Function1<Integration, Unit>) onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.extraFlags = extraFlags;
    }
}
