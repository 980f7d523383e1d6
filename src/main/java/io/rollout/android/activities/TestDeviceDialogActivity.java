/*
 * Reports a pairing result from the "isEnabled" extra: a success dialog when it is true, otherwise
 * an error dialog whose message is the "error" extra.
 */
package io.rollout.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class TestDeviceDialogActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras().getBoolean("isEnabled")) {
			AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("Device Paired Successfully")
						.setMessage("Congratulations!")
						.setPositiveButton("OK", new TestDeviceSuccessListener(this)).show();
		}
		else {
			String error = getIntent().getExtras().getString("error");
			AlertDialog errorDialog = new AlertDialog.Builder(this)
						.setTitle("Pairing Error")
						.setMessage(error)
						.setPositiveButton("OK", new TestDeviceErrorListener(this)).show();
		}
	}
}
