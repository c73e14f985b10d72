package com.valnoto.wanban.dialog;

import android.view.View;

class ItemPositiveClickListener implements View.OnClickListener {
	final ScoreDialogBuilder owner;

	private final ThemedDialog item;
	
	ItemPositiveClickListener(ScoreDialogBuilder builder, ThemedDialog d) {
		owner = builder;
		item = d;
	}

	@Override
	public void onClick(View v) {
		// Reports the score chosen by the last heart click. The dialog is not dismissed here.
		owner.positiveListener.onClick(item, owner.score);
	}
}
