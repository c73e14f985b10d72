/*
 * Handles the options dialog for an activity the user already takes part in: item 0 reopens
 * JoinActivity with the task id, the screen's traffic and its role as the action, then finishes
 * the detail screen; item 1 goes to confirmQuit.
 */
package com.valnoto.wanban.activity;

import android.content.DialogInterface;
import android.content.Intent;

/** 对已参加的活动进行操作 */
class DetailOptionListener implements DialogInterface.OnClickListener {

	final DetailActivity activity;

	DetailOptionListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				Intent intent = new Intent(activity, JoinActivity.class);
				intent.putExtra("taskID", activity.task.getId());
				intent.putExtra("traffic", activity.traffic);
				intent.putExtra("action", activity.role);
				activity.startActivity(intent);
				activity.finish();
				break;
			case 1:
				activity.confirmQuit();
				break;
			default:
				break;
		}
	}

}
