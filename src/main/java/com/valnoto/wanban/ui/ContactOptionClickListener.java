/*
 * Forwards a click in the long-press option list to FriendFragment.handleOption, passing the
 * contact captured at construction and the dialog's which value, which handleOption matches
 * against 1, 4, 5 and 6.
 */
package com.valnoto.wanban.ui;

import android.content.DialogInterface;

import com.valnoto.wanban.common.Contact;

final class ContactOptionClickListener implements DialogInterface.OnClickListener {
	ContactOptionClickListener(FriendFragment owner, Contact contact) {
		this.owner = owner;
		this.contact = contact;
	}
	
	private final Contact contact;
	private final FriendFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleOption(contact, which);
	}
}
