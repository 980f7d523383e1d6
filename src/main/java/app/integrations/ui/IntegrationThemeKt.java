/*
 * Wraps content in an app theme. It resolves a color set from theme attributes and color
 * resources, packs it with an isLightTheme flag into an e0.j_2, and passes it to m1_2.a together
 * with ThemedContent. ThemedContent provides theme_color_content_primary through e0.o_2.a_5 and
 * then runs content through i0.u_2.a. content's state sits in bits 1-3 of changed2, and a
 * Recompose lambda is registered at the end.
 */
package app.integrations.ui;

import android.content.res.Resources;

import com.zallano.R;

import app.utils.m1_2;

import ga.b5_2;

import i0.Composer;
import i0.ScopeUpdateScope;
import i0.a1_2;
import i0.b1_2;

import functions.Function2;

import lk.Intrinsics;
import lk.Lambda;

import yj.Unit;

public final class IntegrationThemeKt {

    public static final void IntegrationTheme(Function2<? super Composer, ? super Integer, Unit> content, Composer composer, int changed) {
        int changed2 = changed;
        Intrinsics.e(content, "content");
        Composer started = composer.n(-1091899871);
        if ((changed & 14) == 0) {
            changed2 = (started.M(content) ? 4 : 2) | changed;
        }
        // The body is skipped only when changed2 & 11 equals 2. A slot of 2 may skip, while a slot
        // of 4 masks to 0, so the body runs.
        if (((2 ^ (changed2 & 11)) == 0) && started.q()) {
            started.y();
        } else {
            // accentColor ignores its second argument, so all four accent values hold the same
            // resolved colorAccent.
            long theme_melnolor_accent_secondary = ThemeColorsKt.accentColor(started, 6);
            long theme_melnolor_accent_primary = ThemeColorsKt.accentColor(started, 6);
            long theme_melnolor_accent_active = ThemeColorsKt.accentColor(started, 6);
            long theme_melnolor_accent_active_focus = ThemeColorsKt.accentColor(started, 6);
            started.d(-586793246);
            long background = v.b_2.j(R.color.theme_tw_default_background_raised_primary, started);
            started.J();
            started.d(-586793246);
            long surface = v.b_2.j(R.color.theme_tw_default_background_raised_primary, started);
            started.J();
            long theme_content_error = ThemeColorsKt.resolveThemeColor(R.attr.colorError, started);
            long theme_color_content_primary = ThemeColorsKt.contentPrimaryColor(started);
            long theme_color_content_secondary = ThemeColorsKt.contentSecondaryColor(started);
            long theme_melnolor_content_quaternary = n4.a_2.a(started, -978735373, R.color.theme_melnolor_content_quaternary, started);
            long theme_color_content_secondary2 = ThemeColorsKt.contentSecondaryColor(started);
            long theme_color_content_primary2 = ThemeColorsKt.contentPrimaryColor(started);
            // The theme comes from the Context read through z_2.b_4 and is checked for
            // R.attr.isLightTheme by fl.b_2.R. The result goes into e0.j_2 beside the colors.
            Resources.Theme theme = started.t(androidx.compose.ui.platform.z_2.b_4).getTheme();
            Intrinsics.d(theme, "LocalContext.current.theme");
            boolean isLightTheme = fl.b_2.R(theme, R.attr.isLightTheme);
            // A local class can only capture effectively final locals, and changed2 may be
            // reassigned above, so its value is copied here for ThemedContent.
            int capturedChanged = changed2;
            // Provides the primary content color to everything inside the theme
            final class ThemedContent extends Lambda implements Function2 {
                @Override
                public Object W(Object o1, Object o2) {
                    Composer inner = (Composer) o1;
                    if ((((Number) o2).intValue() & 11 ^ 2) == 0 && inner.q()) {
                        inner.y();
                    } else {
                        b1_2[] provided = new b1_2[1];
                        a1_2<z0.q> localContentColor = e0.o_2.a_5;
                        long contentColor = n4.a_2.a(inner, -1147299349, R.color.theme_color_content_primary, inner);
                        provided[0] = localContentColor.b(new z0.q(contentColor));
                        // content is the second argument of i0.u_2.a, so its slot moves up from
                        // bits 1-3. A slot of 4 gives (4 << 3) & 112 = 32, and | 8 then makes 40.
                        i0.u_2.a(provided, content, inner, capturedChanged << 3 & 112 | 8);
                    }
                    return Unit.a;
                }

                public ThemedContent() {
                    super(2);
                }
            }
            // The argument order here differs from the declaration order:
            // theme_melnolor_content_quaternary comes after both repeated content colors, followed
            // by isLightTheme and null.
            m1_2.a(new e0.j_2(theme_melnolor_accent_secondary, theme_melnolor_accent_primary, theme_melnolor_accent_active, theme_melnolor_accent_active_focus, background, surface, theme_content_error, theme_color_content_primary, theme_color_content_secondary, theme_color_content_secondary2, theme_color_content_primary2, theme_melnolor_content_quaternary, isLightTheme, null), null, null, (Function2) b5_2.j(started, -819895910, true, new ThemedContent()), started, 3072, 6);
        }
        ScopeUpdateScope scope = started.w();
        if (scope != null) {
            final class Recompose extends Lambda implements Function2 {
                @Override
                public Object W(Object o1, Object o2) {
                    Composer restarted = (Composer) o1;
                    ((Number) o2).intValue();
                    // The repeat uses the original changed with bit 0 set, not changed2.
                    IntegrationThemeKt.IntegrationTheme(content, restarted, changed | 1);
                    return Unit.a;
                }

                public Recompose() {
                    super(2);
                }
            }
            scope.a(new Recompose());
        }
    }
}
