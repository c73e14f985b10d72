/*
 * Negative-button handler for the score dialog built in FriendFragment.showScoreDialog; it only
 * dismisses the dialog.
 */
package com.valnoto.wanban.ui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	DismissListener(FriendFragment owner) {
		this.owner = owner;
	}
	
	final FriendFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
