/*
 * Opens the target group dialog activity once for each dialog button, clicks that button on the
 * latest alert dialog, and checks that the activity is finishing.
 */
package io.rollout.android.activities;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The target group dialog: either answer closes the activity that shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetGroupDialogActivityTest {

    @Test
    public void answeringYesOrNoFinishesTheActivity() {
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // A fresh activity is built on each pass, since the one from the previous pass is
            // already finishing.
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TargetGroupDialogActivity.class)
                    .putExtra("targetGroupName", "Beta");
            TargetGroupDialogActivity activity = Robolectric.buildActivity(TargetGroupDialogActivity.class, intent).setup().get();
            // Robolectric keeps the most recently shown alert dialog, which is the one this
            // activity opened during setup.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(button).performClick();
            // Runs whatever the click posted to the main looper before the finishing check.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }
}
