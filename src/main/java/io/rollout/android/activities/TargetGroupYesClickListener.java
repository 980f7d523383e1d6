package io.rollout.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Reports an accepted target group by sending a broadcast with the "Yes" action and no extras,
 * then finishes the dialog activity.
 */
public final class TargetGroupYesClickListener implements DialogInterface.OnClickListener {
	public final TargetGroupDialogActivity activity;
	
	public TargetGroupYesClickListener(TargetGroupDialogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("io.rollout.android.activities.targetGroupResultYes");
	    activity.getApplicationContext().sendBroadcast(intent);
	    activity.finish();
	}
}
