/*
 * Handles the upgrade button of a failed login dialog by opening the update page and then
 * finishing the activity hosting the login fragment.
 */
package com.valnoto.wanban.ui;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

class UpgradeListener implements View.OnClickListener {

	final LoginCallback owner;

	UpgradeListener(LoginCallback callback) {
		this.owner = callback;
	}

	@Override
	public void onClick(View v) {
		UpdateLauncher.launchUpdatePage(owner.fragment.getActivity());
		owner.fragment.getActivity().finish();
	}
}
