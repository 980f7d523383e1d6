package io.rollout.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Reports a declined target group by sending a broadcast with the "No" action and no extras,
 * then finishes the dialog activity.
 */
public final class TargetGroupNoClickListener implements DialogInterface.OnClickListener {
	public final TargetGroupDialogActivity activity;
	
	public TargetGroupNoClickListener(TargetGroupDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("io.rollout.android.activities.targetGroupResultNo");
	    activity.getApplicationContext().sendBroadcast(intent);
	    activity.finish();
	}
}
