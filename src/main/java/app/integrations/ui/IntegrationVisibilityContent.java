/*
 * Draws one integration entry. The outer box gets its modifier from v.m_2.d with an
 * IntegrationClickLambda that calls onClick with the integration. Inside is a row with 16-unit
 * spacing showing the integration's image at 24 units and its name in theme_color_content_primary.
 * The box node and the row node are built the same way: measure policy, then density, layout
 * direction and view configuration, then the materializer for that node's modifier.
 */
package app.integrations.ui;

import androidx.compose.ui.platform.r0_2;
import androidx.compose.ui.platform.z1_2;

import com.zallano.R;
import com.zallano.integrations.model.Integration;

import app.utils.s4_2;
import app.utils.x3_2;

import ga.b5_2;

import i0.Applier;
import i0.Composer;
import i0.a1_2;
import i0.j2_2;
import i0.s1_2;

import functions.Function0;
import functions.Function1;
import functions.Function2;
import functions.Function3;

import lk.Intrinsics;
import lk.Lambda;

import java.util.Objects;

import u0.Modifier;

import y.b1_2;
import y.v0_2;
import yj.Unit;

public final class IntegrationVisibilityContent extends Lambda implements Function3 {

    public final Function1<Integration, Unit> onClick;

    public final Integration integration;

    public final Modifier modifier;

    public final int changed;

    @Override
    public Object x(Object obj, Object obj2, Object obj3) {
        t.d_2 scope = (t.d_2) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        Intrinsics.e(scope, "$this$AnimatedVerticalVisibility");
        Modifier.a_2 companion = Modifier.a_2.a;
        // The box starts from the bare companion modifier; this.modifier is kept for the row
        // further down.
        Modifier clickableModifier = v.m_2.d(companion, false, null, null, new IntegrationClickLambda(this.onClick, this.integration), 7);
        Modifier rowModifier = this.modifier;
        int changed1 = this.changed;
        Integration integration = this.integration;
        composer.d(-1990474327);
        l1.s_2 boxMeasurePolicy = y.g_2.d(u0.a_2.a_3.b, false, composer, 0);
        composer.d(1376089394);
        // These three values are read again for the row under the same keys, and the four setters
        // below are reused for the row node.
        a1_2<f2.b_2> localDensity = r0_2.e_4;
        f2.b_2 density = composer.t(localDensity);
        a1_2<f2.j_2> localLayoutDirection = r0_2.j_3;
        f2.j_2 layoutDirection = composer.t(localLayoutDirection);
        a1_2<z1_2> localViewConfiguration = r0_2.n_3;
        z1_2 viewConfiguration = composer.t(localViewConfiguration);
        Objects.requireNonNull(n1.a_2.v);
        Function0<n1.a_2> factory = n1.a_2.a_3.b_4;
        Function3<s1_2<n1.a_2>, Composer, Integer, Unit> boxMaterializer = l1.o_2.b(clickableModifier);
        if (!(composer.v() instanceof Applier)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(factory);
        } else {
            composer.E();
        }
        composer.s();
        Function2<n1.a_2, l1.s_2, Unit> setMeasurePolicy = n1.a_2.a_3.e_4;
        j2_2.b(composer, boxMeasurePolicy, setMeasurePolicy);
        Function2<n1.a_2, f2.b_2, Unit> setDensity = n1.a_2.a_3.d_4;
        j2_2.b(composer, density, setDensity);
        Function2<n1.a_2, f2.j_2, Unit> setLayoutDirection = n1.a_2.a_3.f;
        j2_2.b(composer, layoutDirection, setLayoutDirection);
        Function2<n1.a_2, z1_2, Unit> setViewConfiguration = n1.a_2.a_3.g;
        s1_2 boxUpdater = c0.o_2.a(composer, viewConfiguration, setViewConfiguration, composer);
        Integer zero = 0;
        ((p0.b_2) (Object) boxMaterializer).x(boxUpdater, composer, zero);
        composer.d(2058660585);
        composer.d(-1253629305);
        y.c_2 arrangement = y.c_2.a;
        y.c_2.e_2 spacedBy = y.c_2.g(16);
        u0.a_2.c_2 centerVertically = u0.a_2.a_3.l;
        // Bits 10-12 of changed become the row's first slot, and 432 is ORed in. For changed 2048:
        // (2048 >> 9) & 14 = 4, so rowChanged is 436.
        int rowChanged = changed1 >> 9 & 14 | 432;
        composer.d(-1989997165);
        int shifted = rowChanged >> 3;
        // shifted drops rowChanged's first slot. For 436: 436 >> 3 = 54, and 54 & 14 | 54 & 112 =
        // 6 | 48 = 54.
        l1.s_2 rowMeasurePolicy = v0_2.a(spacedBy, centerVertically, composer, shifted & 14 | shifted & 112);
        composer.d(1376089394);
        f2.b_2 rowDensity = composer.t(localDensity);
        f2.j_2 rowLayoutDirection = composer.t(localLayoutDirection);
        z1_2 rowViewConfiguration = composer.t(localViewConfiguration);
        Function3<s1_2<n1.a_2>, Composer, Integer, Unit> rowMaterializer = l1.o_2.b(rowModifier);
        // For rowChanged 436: (436 << 3) & 112 = 32, 32 << 9 = 16384, and 16384 & 7168 = 0. So
        // nodeChanged is 6 and materializerChanged below is 0.
        int nodeChanged = (rowChanged << 3 & 112) << 9 & 7168 | 6;
        if (!(composer.v() instanceof Applier)) {
            f.d_2.n();
            throw null;
        }
        composer.p();
        if (composer.k()) {
            composer.r(factory);
        } else {
            composer.E();
        }
        // e0.y_2.c applies the row's four values with the same setters as the box in a single call
        // and returns the updater for the row materializer.
        s1_2 rowUpdater = e0.y_2.c(composer, composer, rowMeasurePolicy, setMeasurePolicy, composer, rowDensity, setDensity, composer, rowLayoutDirection, setLayoutDirection, composer, rowViewConfiguration, setViewConfiguration, composer);
        Integer materializerChanged = nodeChanged >> 3 & 112;
        ((p0.b_2) (Object) rowMaterializer).x(rowUpdater, composer, materializerChanged);
        composer.d(2058660585);
        composer.d(-326682362);
        // With rowChanged 436 and nodeChanged 6, the first test gives 0 ^ 2 = 2 and the second
        // gives (6 & 81) ^ 16 = 16. Neither is zero, so the entry is drawn.
        if ((nodeChanged >> 9 & 14 & 11 ^ 2) == 0 && composer.q()) {
            composer.y();
        } else if (((rowChanged >> 6 & 112 | 6) & 81 ^ 16) == 0 && composer.q()) {
            composer.y();
        } else {
            String image = integration.getImage();
            Modifier imageModifier = b1_2.m(companion, 24);
            l1.d_2 contentScale = l1.d_2.a_2.c;
            String name = integration.getName();
            // IntegrationNameLambda is wrapped by b5_2.j and passed to x3_2.c along with the image
            // string, the 24-unit size modifier, contentScale and the name.
            p0.a_2 failureContent = b5_2.j(composer, -819902098, true, new IntegrationNameLambda(integration));
            x3_2.c(image, imageModifier, null, null, null, null, contentScale, name, 0.0f, null, 0, null, null, failureContent, composer, 1572912, 196608, 32572);
            s4_2.c(integration.getName(), null, n4.a_2.a(composer, -1147299349, R.color.theme_color_content_primary, composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65530);
        }
        // The J and K calls here mirror in reverse the eight d calls and two p calls made above,
        // with each J matching a d and each K matching a p. Keep both sequences in step when
        // adding or removing a node or group.
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        composer.J();
        composer.J();
        composer.K();
        composer.J();
        composer.J();
        return Unit.a;
    }

    public IntegrationVisibilityContent(Function1<? super Integration, Unit> onClick, Integration integration, Modifier modifier, int changed) {
        super(3);
        this.onClick = (Function1<Integration, Unit>) onClick;
        this.integration = integration;
        this.modifier = modifier;
        this.changed = changed;
    }
}
