/*
 * On a CONTACT_OPTION broadcast, builds the same option list that FriendFragment.onItemLongClick
 * shows, for the contact carried as the serialized "contact" extra. The choice goes back through
 * ContactOptionDialogListener to FriendFragment.handleOption.
 */
package com.valnoto.wanban.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.dialog.ListDialog;

final class ContactOptionReceiver extends BroadcastReceiver {
	ContactOptionReceiver(FriendFragment owner) {
		this.owner = owner;
	}
	
	final FriendFragment owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra must hold a Contact, because getStatus is called on it below.
		Contact contact = (Contact)intent.getSerializableExtra("contact");
		ListDialog listDialog = new ListDialog(owner.getActivity());
		listDialog.setIconAndTitle(0, "请选择...");
		listDialog.addItem(1, 0, "查看TA发布的活动");
		// Item 4 changes its label with the status: 0 offers to follow, any other value offers to
		// stop following.
		if (contact.getStatus() == 0) {
			listDialog.addItem(4, 0, "关注TA发布的活动");
		} else {
			listDialog.addItem(4, 0, "取消对TA的关注");
		}
		listDialog.addItem(5, 0, "给TA评分");
		listDialog.addItem(6, 0, "删除");
		listDialog.setItemListener(new ContactOptionDialogListener(this, contact));
		listDialog.setCenterButton("取消", null);
		listDialog.show();
	}
}
