/*
 * Handles OK on the pairing success dialog; it keeps no state and does nothing.
 */
package io.rollout.android.activities;

import android.content.DialogInterface;

public final class TestDeviceSuccessListener implements DialogInterface.OnClickListener {
	public TestDeviceSuccessListener(TestDeviceDialogActivity activity) {}
		
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
