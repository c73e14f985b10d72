/*
 * Reloads the FriendFragment contact adapter whenever a CONTACT_UPDATE broadcast arrives; the
 * fragment registers it in onCreateView and unregisters it in onDestroyView.
 */
package com.valnoto.wanban.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ContactUpdateReceiver extends BroadcastReceiver {
	ContactUpdateReceiver(FriendFragment owner) {
		this.owner = owner;
	}
	
	final FriendFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.adapter.reload();
	}
}
