/*
 * Carries out the item picked from the activity detail menu against DetailActivity.task. Items 1,
 * 2 and 3 go through submitAction after a status check, item 0 opens ModifyActivity, and any other
 * index opens JoinActivity with action 2. Both branches that open a screen also finish the detail
 * screen.
 */
package com.valnoto.wanban.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valnoto.wanban.update.CommonUtils;

/**
 * 活动详情菜单监听器
 */
class DetailMenuListener implements DialogInterface.OnClickListener {

	final DetailActivity activity;

	DetailMenuListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// 激活活动
			case 1:
				// Activation is allowed only from status 2 or 3, and only while daysUntilFormatted
				// on the start time, parsed as yyyy-MM-dd HH:mm:ss, returns more than 0.
				switch (activity.task.getStatus()) {
					case 2:
					case 3:
						if (CommonUtils.daysUntilFormatted(activity.task.getStart(), "yyyy-MM-dd HH:mm:ss") > 0) {
							activity.submitAction(which);
						} else {
							activity.showError("\u6d3b\u52a8\u8d77\u6b62\u65f6\u95f4\u65e0\u6548\uff0c\u8bf7\u4fee\u6539\uff01");
						}
						break;
					default:
						activity.showError("\u53ea\u80fd\u6fc0\u6d3b\u5df2\u5173\u95ed\u6216\u5df2\u64a4\u9500\u7684\u6d3b\u52a8\uff01");
						break;
				}
				break;
			// 关闭活动
			case 2:
				if (activity.task.getStatus() == 1) {
					activity.submitAction(which);
				} else {
					activity.showError("\u53ea\u80fd\u5173\u95ed\u8fdb\u884c\u4e2d\u7684\u6d3b\u52a8\uff01");
				}
				break;
			case 3:
				// Item 3 is submitted for any status other than 3; for status 3 nothing happens
				// and no error is shown.
				if (activity.task.getStatus() != 3) {
					activity.submitAction(which);
				}
				break;
			// 修改活动
			case 0:
				Intent modifyIntent = new Intent(activity, ModifyActivity.class);
				modifyIntent.putExtra("activity", activity.task);
				activity.startActivity(modifyIntent);
				activity.finish();
				break;
			default:
				Intent joinIntent = new Intent(activity, JoinActivity.class);
				joinIntent.putExtra("taskID", activity.task.getId());
				joinIntent.putExtra("traffic", activity.task.getTraffic());
				joinIntent.putExtra("action", 2);
				activity.startActivity(joinIntent);
				activity.finish();
				break;
		}
	}

}
