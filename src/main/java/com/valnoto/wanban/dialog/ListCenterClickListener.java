/*
 * Center-button handler for ListDialog: it runs the caller's center listener if one was set, then
 * always dismisses the dialog.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class ListCenterClickListener implements View.OnClickListener {
	final ListDialog dialog;
	
	ListCenterClickListener(ListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.centerListener != null) {
			dialog.centerListener.onClick(v);
		}
		dialog.dismiss();
	}
}
