/*
 * Sets up the flag store in a test application that has no Rollout key. It then reads dynamic
 * flags, checks that they give their defaults, and checks that an override replaces a default and
 * that clearing it restores the default.
 */
package io.rollout.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import io.rollout.client.Core;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's feature-flag store: setup without a Rollout key, dynamic flags, local overrides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoxTest {

    @Test
    public void flagsWithoutAKeyGiveTheirDefaultsUnlessOverridden() {
        Rox.setCustomIntegerProperty("version_code", 516);
        Rox.setup(ApplicationProvider.getApplicationContext());
        // no rox.apiKey in the manifest: nothing is fetched
        assertNull(Core.getClient());

        // Asking for an unknown flag with a default returns that default and registers the flag,
        // as the repository lookup below confirms.
        assertTrue(Rox.dynamicAPI().isEnabled("android.composer.enabledByDefault", true));
        assertFalse(Rox.dynamicAPI().isEnabled("android.composer.disabledByDefault", false));
        assertNotNull(Core.getFeatureFlagsRepository().getFeatureFlagByName("android.composer.enabledByDefault"));

        // Overrides are given as strings; "false" wins over the default true until the override is
        // cleared.
        Rox.getOverrides().setOverride("android.composer.enabledByDefault", "false");
        assertFalse(Rox.dynamicAPI().isEnabled("android.composer.enabledByDefault", true));
        Rox.getOverrides().clearOverride("android.composer.enabledByDefault");
        assertTrue(Rox.dynamicAPI().isEnabled("android.composer.enabledByDefault", true));
    }
}
