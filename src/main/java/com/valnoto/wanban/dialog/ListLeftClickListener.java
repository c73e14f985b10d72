/*
 * Left-button handler for ListDialog: it runs the caller's left listener if one was set, then
 * always dismisses the dialog.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class ListLeftClickListener implements View.OnClickListener {
	final ListDialog dialog;
	
	ListLeftClickListener(ListDialog dialog) {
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
