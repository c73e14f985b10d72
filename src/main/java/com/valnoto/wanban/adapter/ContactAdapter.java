/*
 * Shows contacts loaded from DatabaseManager, one item_friend row each, reusing the convert view
 * when one is given. The constructor and reload open a DatabaseManager, fill the list through
 * loadContacts and close it, while setContacts replaces the contents from a caller's list. Each
 * bind sets the name, a signature line that becomes a red new-message preview while the unread
 * count is above zero, and an avatar decoded from the stored photo or chosen by sex. Contacts of
 * non-zero type get click listeners on the count and option views that broadcast the contact at
 * that row's position.
 */
package com.valnoto.wanban.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.update.ImageCodec;
import com.valnoto.wanban.widget.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
	private List<Contact> contacts;
	private DatabaseManager contactLoader;
	/**
	 * Package-private so the click listeners can read it to send their broadcasts.
	 */
	Context context;
	
	public ContactAdapter(Context context) {
		contacts = new ArrayList<Contact>();
		this.context = context;
		contactLoader = new DatabaseManager(context);
		// The manager is closed right after loading, so each load opens a new one.
		contactLoader.loadContacts(contacts);
		contactLoader.close();
	}
	
	public Contact getContact(int position) {
		return contacts == null ? null : contacts.get(position);
	}

	public void reload() {
		contacts.clear();
		contactLoader = new DatabaseManager(context);
		contactLoader.loadContacts(contacts);
		contactLoader.close();
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list show
	 * only after another call.
	 */
	public void setContacts(List<Contact> list) {
		if (contacts != null) {
			contacts.clear();
			contacts.addAll(list);
		} else {
			contacts = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_friend, null);
		} else {
			view = convertView;
		}
		ImageView iconView = (ImageView) ViewFinder.findView(view, R.id.icon);
		TextView nameView = (TextView) ViewFinder.findView(view, R.id.name);
		TextView msgNumView = (TextView) ViewFinder.findView(view, R.id.msgNum);
		TextView signatureView = (TextView) ViewFinder.findView(view, R.id.signature);
		ImageView optionView = (ImageView) ViewFinder.findView(view, R.id.option);
		Contact contact = getContact(position);
		nameView.setText(contact.getName());
		if (contact.getSignature() != null) {
			signatureView.setText(contact.getSignature());
		} else {
			signatureView.setText("有玩伴，不孤单！");
		}
		// A positive count replaces the signature just set with the last message in red. The else
		// branch resets colour and count, since a recycled view may come from a row that had
		// unread messages.
		if (contact.getMsgNum() > 0) {
			signatureView.setText("[新消息]：" + contact.getLastMsg());
			signatureView.setTextColor(0xffff0000);
			msgNumView.setText(String.valueOf(contact.getMsgNum()));
		} else {
			signatureView.setTextColor(0xff888888);
			msgNumView.setText("");
		}
		// A stored photo is decoded by ImageCodec to bytes and then to a Bitmap; without one, sex
		// 0 gets the boy icon and any other value the girl icon.
		if (contact.getPhoto() != null) {
			byte[] image = ImageCodec.decode(contact.getPhoto());
			Bitmap iconBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			iconView.setImageBitmap(iconBitmap);
		} else {
			if (contact.getSex().intValue() == 0) {
				iconView.setImageResource(R.drawable.ic_boy);
			} else {
				iconView.setImageResource(R.drawable.ic_girl);
			}
		}
		// Type 0 hides the option button and takes the count's listener off, so a recycled row's
		// listener cannot fire for it. For other types, listeners are attached on every bind.
		if (contact.getType() == 0) {
			optionView.setVisibility(View.GONE);
			msgNumView.setOnClickListener(null);
			msgNumView.setClickable(false);
			// The contact with phone 800800800 has its avatar replaced by the kefu drawable.
			if (contact.getPhone().equals("800800800")) {
				iconView.setImageResource(R.drawable.kefu);
			}
		} else {
			optionView.setVisibility(View.VISIBLE);
			msgNumView.setOnClickListener(new ContactMsgClickListener(this, position));
			optionView.setOnClickListener(new ContactOptionClickListener(this, position));
		}
		return view;
	}
	
}
