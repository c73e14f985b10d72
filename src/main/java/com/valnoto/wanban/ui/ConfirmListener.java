/*
 * Finishes the activity hosting the login fragment when a failed login dialog's confirm button is
 * clicked.
 */
package com.valnoto.wanban.ui;

import android.view.View;

class ConfirmListener implements View.OnClickListener {

	final LoginCallback owner;

	ConfirmListener(LoginCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.getActivity().finish();
	}
}
