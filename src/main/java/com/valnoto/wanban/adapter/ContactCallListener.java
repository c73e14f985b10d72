/*
 * Click handler for the call icon in a joiner row. It builds a tel: URI from the user's phone and
 * starts it through the adapter's context.
 */
package com.valnoto.wanban.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valnoto.wanban.common.User;

/**
 * Opens the dialer with the user's phone number filled in.
 */
class ContactCallListener implements View.OnClickListener {
	private final User user;
	final JoinerContactAdapter adapter;
	
	ContactCallListener(JoinerContactAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}
	
	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the dialer and places no call; a null phone would give the URI
		// "tel:null".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getPhone()));
		adapter.context.startActivity(intent);
	}
}
