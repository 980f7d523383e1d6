/*
 * Reads the theme's night flag and compares it with one saved in a state bundle. nightModeChanged
 * is true only when a bundle exists and its stored flag differs from the current one.
 */
package app.util2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.util5.AppUtils;

import com.zallano.R;

public final class NightModeState {
    public final boolean nightMode;
    public boolean nightModeChanged;

    public NightModeState(Context context, Bundle bundle) {
        Resources.Theme theme = context.getTheme();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(theme, "context.theme");
        this.nightMode = AppUtils.getThemeBoolean(theme, R.attr.night);
        // A missing key reads as false, so a night theme restored from a bundle without that key
        // counts as changed.
        this.nightModeChanged = bundle != null && bundle.getBoolean("com.zallano.ui.delegates.key_night") != this.nightMode;
    }
}
