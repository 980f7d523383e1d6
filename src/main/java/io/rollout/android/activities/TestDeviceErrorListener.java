/*
 * Handles OK on the pairing error dialog; it keeps no state and does nothing.
 */
package io.rollout.android.activities;

import android.content.DialogInterface;

public final class TestDeviceErrorListener implements DialogInterface.OnClickListener {
	public TestDeviceErrorListener(TestDeviceDialogActivity activity) {}
		
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
