/*
 * Confirm action of the delete dialog: it removes a contact's cached message files and then the
 * contact itself, and refreshes the friend list.
 */
package com.valnoto.wanban.ui;

import android.view.View;

import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.update.FileCache;

import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {
	DeleteClickListener(FriendFragment owner, 
			Contact contact) {
		this.owner = owner;
		this.contact = contact;
	}
	
	private final Contact contact;
	private final FriendFragment owner;

	@Override
	public void onClick(View v) {
		DatabaseManager dbManager = new DatabaseManager(owner.getActivity());
		ArrayList<MessageData> messages = new ArrayList<MessageData>();
		// Message file names are read before deleteContact runs, so each cached file under
		// WanBanApplication.messagePath can still be found and removed.
		dbManager.loadMessages(messages, contact.getPhone());
		for (MessageData message : messages) {
			FileCache.deleteFile(WanBanApplication.messagePath, 
					message.getFile());
		}
		dbManager.deleteContact(contact.getPhone());
		dbManager.close();
		// The list is reloaded after the database is closed, so it no longer shows the deleted
		// contact.
		owner.adapter.reload();
	}
}
