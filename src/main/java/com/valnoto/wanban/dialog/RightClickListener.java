/*
 * Right-button handler for CustomHintDialog: it runs the caller's right listener if one was set,
 * then always dismisses the dialog.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class RightClickListener implements View.OnClickListener {
	final CustomHintDialog dialog;
	
	RightClickListener(CustomHintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.rightListener != null) {
			dialog.rightListener.onClick(v);
		}
		dialog.dismiss();
	}
}
