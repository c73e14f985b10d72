/*
 * Dialog button listener that only dismisses its dialog; the JoinerActivity it holds is not used
 * in the click.
 */
package com.valnoto.wanban.activity;

import android.content.DialogInterface;

/** 关闭对话框 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final JoinerActivity activity;

	DismissDialogListener(JoinerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
