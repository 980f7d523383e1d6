/*
 * A four-argument composable body that calls i1_2.a with the ic_system_message_integration_add
 * drawable loaded through la.c0_2.D, the integration's name and the theme_color_content_primary
 * color. IntegrationVisibilityContent wraps it with b5_2.j and passes it to x3_2.c.
 */
package app.integrations.ui;

import com.zallano.R;
import com.zallano.integrations.model.Integration;

import app.utils.i1_2;

import i0.Composer;

import functions.Function4;

import lk.Intrinsics;
import lk.Lambda;

import yj.Unit;

public final class IntegrationNameLambda extends Lambda implements Function4 {

    public final Integration integration;

    @Override
    public Object F(Object obj, Object obj2, Object obj3, Object obj4) {
        y.i_2 boxScope = (y.i_2) obj;
        vd.c_2.a_2 state = (vd.c_2.a_2) obj2;
        Composer composer = (Composer) obj3;
        int intValue = ((Number) obj4).intValue();
        Intrinsics.e(boxScope, "$this$GlideImage");
        Intrinsics.e(state, "it");
        // 641 keeps bits 0, 7 and 9. An intValue of 128 may skip, while 129 and 640 both draw.
        if (((intValue & 641) ^ 128) == 0 && composer.q()) {
            composer.y();
        } else {
            i1_2.a(la.c0_2.D(R.drawable.ic_system_message_integration_add, composer, 0), this.integration.getName(), null, n4.a_2.a(composer, -1147299349, R.color.theme_color_content_primary, composer), composer, 8, 4);
        }
        return Unit.a;
    }

    public IntegrationNameLambda(Integration integration) {
        super(4);
        this.integration = integration;
    }
}
