package com.valnoto.wanban.adapter;

import android.content.Intent;
import android.view.View;

/**
 * Tapping the unread count sends the same CONTACT_OPTION broadcast and extra as the option button,
 * also limited by setPackage to receivers in this app.
 */
class ContactMsgClickListener implements View.OnClickListener {
	private final int position;
	final ContactAdapter adapter;
	
	ContactMsgClickListener(ContactAdapter adt, int pos) {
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
