package com.valnoto.wanban.adapter;

import android.content.Intent;
import android.view.View;

/**
 * Sends a CONTACT_OPTION broadcast carrying the contact at the captured position, looked up when
 * the click happens. setPackage limits delivery of the broadcast to receivers in this app.
 */
class ContactOptionClickListener implements View.OnClickListener {
	private final int position;
	final ContactAdapter adapter;
	
	ContactOptionClickListener(ContactAdapter adt, int pos) {
		adapter = adt;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("CONTACT_OPTION");
		intent.setPackage(adapter.context.getPackageName());
		intent.putExtra("contact", adapter.getContact(position));
		adapter.context.sendBroadcast(intent);
	}

}
