/*
 * Finishes the activity hosting the login fragment when a failed login dialog's cancel button is
 * clicked.
 */
package com.valnoto.wanban.ui;

import android.view.View;

class CancelListener implements View.OnClickListener {
	
	final LoginCallback owner;

	CancelListener(LoginCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.getActivity().finish();
	}
}
