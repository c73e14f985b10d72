/*
 * Copies the "location" string of a LOCATION_UPDATE broadcast into SearchFragment's fromView; the
 * fragment registers it in onCreateView and unregisters it in onDestroyView.
 */
package com.valnoto.wanban.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LocationReceiver extends BroadcastReceiver {
	LocationReceiver(SearchFragment owner) {
		this.owner = owner;
	}
	
	private final SearchFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		String position = intent.getStringExtra("location");
		owner.fromView.setText(position);
	}
}
