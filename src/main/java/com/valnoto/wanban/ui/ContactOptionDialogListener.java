/*
 * Does the same forwarding as ContactOptionClickListener, but reaches the fragment through the
 * ContactOptionReceiver that built the dialog, so handleOption runs on that receiver's owner with
 * the captured contact.
 */
package com.valnoto.wanban.ui;

import android.content.DialogInterface;

import com.valnoto.wanban.common.Contact;

final class ContactOptionDialogListener implements DialogInterface.OnClickListener {
	ContactOptionDialogListener(ContactOptionReceiver owner, Contact contact) {
		this.receiver = owner;
		this.contact = contact;
	}
	
	private final Contact contact;
	final ContactOptionReceiver receiver;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		receiver.owner.handleOption(contact, which);
	}
}
