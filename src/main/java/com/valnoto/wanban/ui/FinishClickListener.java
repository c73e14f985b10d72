/*
 * Click listener that closes the host activity of the owning LoginCallback's fragment.
 */
package com.valnoto.wanban.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final LoginCallback owner;
	
	FinishClickListener(LoginCallback lcb) {
		owner = lcb;
	}
	
	@Override
	public void onClick(View v) {
		owner.fragment.getActivity().finish();
	}
}
