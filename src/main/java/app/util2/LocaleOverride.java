/*
 * Forces the app's resources to English when the device's first locale has a language listed in
 * overrideLanguages, and otherwise re-applies that first locale unchanged. The chosen locale is
 * written into the context's resource configuration and, on Android N and above, also becomes the
 * process-wide default LocaleList.
 */
package app.util2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import kotlin.collections.CollectionsKt;
import androidx.core.os.ConfigurationCompat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class LocaleOverride {
    // System languages for which the app switches to English.
    public static final List<String> overrideLanguages = CollectionsKt.listOf("pl");

    @kotlin.jvm.JvmStatic
    public static final void applyLocaleOverride(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Configuration configuration = context.getResources().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "context.resources.configuration");

        Locale locale = ConfigurationCompat.getLocales(configuration).get(0);
        Intrinsics.checkNotNullExpressionValue(locale, "ConfigurationCompat.getLocales(this)[0]");
        List<String> languages = overrideLanguages;
        boolean matched = false;
        // The emptiness check only skips the loop; with an empty list nothing matches and the
        // device locale is kept.
        if (!(languages instanceof Collection) || !languages.isEmpty()) {
            Iterator<String> iterator = languages.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Only language codes are compared, so Polish as spoken in Poland matches the
                // entry pl and the country part is ignored.
                if (Intrinsics.areEqual(new Locale(iterator.next()).getLanguage(), locale.getLanguage())) {
                    matched = true;
                    break;
                }
            }
        }
        if (matched) {
            locale = Locale.ENGLISH;
        }

        Configuration configuration2 = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration2.setLocale(locale);
            configuration2.setLocales(localeList);
        } else {
            configuration2.setLocale(locale);
        }
        // Pushes the mutated configuration into this context's Resources so later resource lookups
        // use the chosen locale.
        context.getResources().updateConfiguration(configuration2, context.getResources().getDisplayMetrics());
    }
}
