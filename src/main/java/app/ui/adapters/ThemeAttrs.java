package app.ui.adapters;

import android.content.Context;
import android.content.res.Resources;

import app.util5.AppUtils;

import kotlin.jvm.internal.Intrinsics;

// Resolves a color attribute against the theme of the given context.
public final class ThemeAttrs {
	public static int resolveThemeAttr(Context context, String label, int attr) {
	Resources.Theme theme = context.getTheme();
	// label is only the name reported when the theme is null.
	Intrinsics.checkNotNullExpressionValue(theme, label);
	return AppUtils.getThemeColor(theme, attr);
	}
}
