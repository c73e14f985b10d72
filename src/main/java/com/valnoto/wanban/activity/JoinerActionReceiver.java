/*
 * Turns broadcasts about a tapped joiner into actions on JoinerActivity: action 1 searches for the
 * joiner, action 2 opens a chat, and action 3 builds an options dialog whose clicks go to
 * JoinerActionDialogListener. A missing action extra reads as 0 and is ignored.
 */
package com.valnoto.wanban.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnoto.wanban.bean.user.Joiner;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.ListDialog;

/** 监听列表项点击时的广播 */
class JoinerActionReceiver extends BroadcastReceiver {

	final JoinerActivity activity;

	JoinerActionReceiver(JoinerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int action = intent.getIntExtra("action", 0);
		Joiner joiner = (Joiner) intent.getSerializableExtra("joiner");
		switch (action) {
			case 1:
				activity.searchJoiner(joiner);
				break;
			case 2:
				activity.openChat(joiner);
				break;
			case 3:
				ListDialog listDialog = new ListDialog(activity);
				listDialog.setIconAndTitle(0, "");
				// Item 4 is added in every case, with its text chosen by whether the joiner's
				// status is 0.
				if (joiner.getStatus() == 0) {
					listDialog.addItem(4, 0, "\u5173\u6ce8TA\u53d1\u5e03\u7684\u6d3b\u52a8");
				} else {
					listDialog.addItem(4, 0, "\u53d6\u6d88\u5bf9TA\u7684\u5173\u6ce8");
				}
				// Item 5 is added once if the session phone is among the members; the break stops
				// a second copy if the phone appears twice. Item 6 is added only when the session
				// phone equals activity.user.
				for (Joiner itemJoiner : activity.members.getUsers()) {
					if (itemJoiner.getPhone().equals(UserSession.getPhone())) {
						listDialog.addItem(5, 0, "");
						break;
					}
				}
				if (UserSession.getPhone().equals(activity.user)) {
					listDialog.addItem(6, 0, "");
				}
				listDialog.setItemListener(new JoinerActionDialogListener(this, joiner));
				listDialog.setCenterButton("", null);
				listDialog.show();
				break;
			default:
				break;
		}
	}

}
