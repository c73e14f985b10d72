/*
 * Broadcast receiver for a publish form that copies the intent's "location" extra into the
 * fragment's from view.
 */
package com.valnoto.wanban.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PublishLocationReceiver extends BroadcastReceiver {

	final PublishFragment owner;

	PublishLocationReceiver(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without the extra gives null, and setText then shows empty text.
		String loc = intent.getStringExtra("location");
		owner.from.setText(loc);
	}
}
