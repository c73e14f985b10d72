/*
 * Left-button handler for CustomHintDialog: it runs the caller's left listener if one was set,
 * then always dismisses the dialog.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	final CustomHintDialog dialog;
	
	LeftClickListener(CustomHintDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.leftListener != null) {
			dialog.leftListener.onClick(v);
		}
		dialog.dismiss();
	}
}
