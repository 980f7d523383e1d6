/*
 * Color lookups used by IntegrationThemeKt. One resolves a theme attribute against the current
 * Context, one applies it to android colorAccent, and two read fixed color resources through
 * n4.a_2.a.
 */
package app.integrations.ui;

import com.zallano.R;

import androidx.compose.runtime.Composer;

public final class ThemeColorsKt {
    /**
     * Looks up attr in the theme of composer.consume(z_2.b_4). The message string is passed along for
     * the case where no color is found.
     */
    public static final long resolveThemeColor(int attr, Composer composer) {
        // The lookup sits between startReplaceableGroup and endReplaceableGroup, which must stay
        // paired. The Context comes from getLocalContext.
        composer.startReplaceableGroup(-1462305494);
        long color = la.c0_2.c(hb.b_2.c(composer.consume(androidx.compose.ui.platform.AndroidCompositionLocals_androidKt.getLocalContext()), attr, "No color was found for the required attr."));
        composer.endReplaceableGroup();
        return color;
    }

    /**
     * changed is never read, so for a given theme every call returns the same resolved
     * colorAccent.
     */
    public static final long accentColor(Composer composer, int changed) {
        composer.startReplaceableGroup(420060337);
        long resolveThemeColor = resolveThemeColor(android.R.attr.colorAccent, composer);
        composer.endReplaceableGroup();
        return resolveThemeColor;
    }

    public static final long contentPrimaryColor(Composer composer) {
        return n4.a_2.a(composer, -1147299349, R.color.theme_color_content_primary, composer);
    }

    public static final long contentSecondaryColor(Composer composer) {
        return n4.a_2.a(composer, -1909850330, R.color.theme_color_content_secondary, composer);
    }
}
