package com.zallano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: with no session stored, Twist and the launcher hand the user to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartApp: its own sandbox, apart from the tests that run on a plain Application
public class StartTest {
	@Test
	public void launcherWithoutSessionShowsSignIn() throws Exception {
		Activity shown = StartApp.startFromLauncher();

		assertEquals("com.zallano.ui.activities.AuthenticationActivity", shown.getClass().getName());
		assertTrue(StartApp.texts(shown.getWindow().getDecorView()).size() > 0);
	}
}
