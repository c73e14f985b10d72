/*
 * Forwards a click to the builder's negativeListener, passing the dialog and the score that the
 * last heart click stored.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class ItemNegativeClickListener implements View.OnClickListener {
	final ScoreDialogBuilder owner;

	private final ThemedDialog dialog;
	
	ItemNegativeClickListener(ScoreDialogBuilder builder, ThemedDialog dialog) {
		owner = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.negativeListener.onClick(dialog, owner.score);
	}
}
