/*
 * Constructs InstallationInfo twice against the installation_info preferences to check that the
 * install time is written only when absent. It then reads LaunchCounter before and after its
 * counter key is set.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first start records the install time, later starts keep it; the launch counter reads 0 until written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallationInfoTest {

    @Test
    public void installTimeIsWrittenOnceAndLaunchCounterDefaultsToZero() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences("installation_info", Context.MODE_PRIVATE);

        new InstallationInfo(context);
        // -1 is the fallback when the key is missing, so any other value shows the first
        // construction wrote it.
        long first = prefs.getLong("time", -1L);
        assertNotEquals(-1L, first);

        // Overwriting with a known value makes it detectable if a second construction rewrote the
        // time.
        prefs.edit().putLong("time", 1234L).commit();
        new InstallationInfo(context);
        assertEquals(1234L, prefs.getLong("time", -1L));

        LaunchCounter counter = new LaunchCounter(context);
        assertEquals(0, counter.getCounter());
        // The counter object was created before this write and still reads 3 afterwards, so
        // getCounter reads the stored value on each call rather than a copy taken at construction.
        context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE).edit().putInt("counter", 3).commit();
        assertEquals(3, counter.getCounter());
    }
}
