/*
 * Click handler that makes the owning fragment's from view editable and focusable, then gives it
 * focus.
 */
package com.valnoto.wanban.ui;

import android.view.View;

class ManualInputListener implements View.OnClickListener {

	final PublishFragment owner;

	ManualInputListener(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.from.setEnabled(true);
		owner.from.setFocusableInTouchMode(true);
		owner.from.setFocusable(true);
		// Runs last, because a view takes focus only once it is enabled and focusable.
		owner.from.requestFocus();
	}
}
