/*
 * Confirm-button listener for the update dialog; at click time it opens the update page for the
 * activity of the fragment held by its callback.
 */
package com.valnoto.wanban.ui;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

/**
 * 版本更新回调
 */
class UpdateConfirmListener implements View.OnClickListener {
	final UpdateCheckCallback callback;
	
	UpdateConfirmListener(UpdateCheckCallback ucc) {
		callback = ucc;
	}
	
	@Override
	public void onClick(View v) {
		UpdateLauncher.launchUpdatePage(callback.fragment.getActivity());
	}
}
