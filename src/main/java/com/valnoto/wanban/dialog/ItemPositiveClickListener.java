/*
 * Forwards a click to the builder's positiveListener, passing the dialog and the score that the
 * last heart click stored.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

class ItemPositiveClickListener implements View.OnClickListener {
	final ScoreDialogBuilder owner;

	private final ThemedDialog dialog;
	
	ItemPositiveClickListener(ScoreDialogBuilder builder, ThemedDialog dialog) {
		owner = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.positiveListener.onClick(dialog, owner.score);
	}
}
