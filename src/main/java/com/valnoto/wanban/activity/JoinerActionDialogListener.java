/*
 * Bridges a click in the per-joiner options dialog built by JoinerActionReceiver back to
 * JoinerActivity.handleOption, passing the joiner the dialog was opened for and the clicked item
 * index.
 */
package com.valnoto.wanban.activity;

import android.content.DialogInterface;

import com.valnoto.wanban.bean.user.Joiner;

/** 项目点击事件监听器 */
class JoinerActionDialogListener implements DialogInterface.OnClickListener {

	private final Joiner joiner;
	final JoinerActionReceiver receiver;

	JoinerActionDialogListener(JoinerActionReceiver receiver, Joiner joiner) {
		this.receiver = receiver;
		this.joiner = joiner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiver.activity.handleOption(this.joiner, which);
	}

}
