/*
 * Handles the retry choice in the publish form's empty origin dialog by locking the origin field
 * again and creating a new LocationHelper.
 */
package com.valnoto.wanban.ui;

import android.view.View;

import com.valnoto.wanban.location.LocationHelper;

class EnableFromListener implements View.OnClickListener {

	final PublishFragment owner;

	EnableFromListener(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.from.setEnabled(false);
		owner.locationHelper = new LocationHelper();// 启动定位
	}
}
