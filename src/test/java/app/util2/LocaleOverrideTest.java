/*
 * Runs applyLocaleOverride on the application context under a device locale set by Robolectric
 * qualifiers. It then reads the language back from the context's resources configuration.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** attachBaseContext's locale override: Polish devices get English, other languages are kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocaleOverrideTest {

    @Test
    @Config(qualifiers = "pl")
    public void polishBecomesEnglish() {
        Context context = ApplicationProvider.getApplicationContext();
        LocaleOverride.applyLocaleOverride(context);
        // The override changes the context's own resources, so the first configured locale is read
        // from them after the call.
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    @Config(qualifiers = "de")
    public void otherLanguagesStay() {
        Context context = ApplicationProvider.getApplicationContext();
        LocaleOverride.applyLocaleOverride(context);
        assertEquals("de", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
