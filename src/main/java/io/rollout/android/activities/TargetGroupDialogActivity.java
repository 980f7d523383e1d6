/*
 * Asks the user to confirm joining the target group named by the "targetGroupName" extra. The Yes
 * and No listeners report the answer, and the dialog cannot be cancelled, so only those buttons
 * close it.
 */
package io.rollout.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class TargetGroupDialogActivity extends Activity {

	private String groupName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		groupName = getIntent().getExtras().getString("targetGroupName");
		
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(groupName + " Target Group")
			.setMessage("Please confirm you wish to join " + groupName + " target group")
			.setPositiveButton("Yes", new TargetGroupYesClickListener(this))
			.setNegativeButton("No", new TargetGroupNoClickListener(this))
			.setCancelable(false).show();
	}
	
}
