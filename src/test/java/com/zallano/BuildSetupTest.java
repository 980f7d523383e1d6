/*
 * Checks that Robolectric sees the app's package name, its app_name string and a launcher intent
 * naming HomeActivity. Together these show that the manifest and the generated resources reached
 * the test.
 */
package com.zallano;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's set-up: Robolectric loads the app's own manifest and the resources that aapt made for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSetupTest {
	@Test
	public void manifestAndResourcesOfTheAppPackageLoad() {
		Context context = ApplicationProvider.getApplicationContext();
		assertEquals("com.zallano", context.getPackageName());
		assertEquals("Zallano", context.getString(R.string.app_name));
		// Resolves the manifest's launcher activity; if none existed the call would return null
		// and getComponent would throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.zallano");
		assertEquals("com.zallano.ui.activities.HomeActivity", launch.getComponent().getClassName());
	}
}
