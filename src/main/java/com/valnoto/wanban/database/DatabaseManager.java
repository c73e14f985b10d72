/*
 * Data access for the contacts and messages tables. Each method gets the writable database from
 * one helper, does its work, and closes its cursor and the database before returning; only
 * saveContact synchronizes. Messages link to a contact by phone through either sender or recver.
 * Each contact keeps an unread counter, new_msg_num, which saveContact adds to and loadMessages
 * resets. Message rows are mapped to MessageData with the status column put into code.
 */
package com.valnoto.wanban.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valnoto.wanban.common.Contact;
import com.valnoto.wanban.message.MessageData;

import java.util.List;

public class DatabaseManager {
	private DatabaseHelper dbHelper;
	
	public static final String messagesTable = "messages";
	public static final String contactsTable = "contacts";
	
	public DatabaseManager(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	
	public void close() {
		if(dbHelper != null) {
			dbHelper.close();
		}
	}
	
	/**
	 * Every row with this msg_id is updated, and an unknown id changes nothing.
	 */
	public void updateMessageStatus(int status, String msgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MessageColumns.statusColumn, status);
		db.update(messagesTable, values, MessageColumns.msgIdColumn + "=?", new String[] { msgId });
		db.close();
	}
	
	/**
	 * Upsert keyed by phone, where the unread count is added rather than replaced. Example: a
	 * stored count of 3 and contact.getMsgNum() of 2 leave 5.
	 */
	public void saveContact(Contact contact) {
		// Locking on the shared helper keeps the read of new_msg_num and the write that follows it
		// from interleaving between saveContact calls on this manager.
		synchronized(dbHelper) {
			ContentValues values = new ContentValues();
			values.put(ContactColumns.nameColumn, contact.getName());
			values.put(ContactColumns.sexColumn, contact.getSex());
			values.put(ContactColumns.typeColumn, contact.getType());
			values.put(ContactColumns.phoneColumn, contact.getPhone());
			values.put(ContactColumns.statusColumn, contact.getStatus());
			// Null photo, signature and last message are left out of the values, so an update
			// keeps the stored ones, and an insert leaves them NULL.
			if(contact.getPhoto() != null) {
				values.put(ContactColumns.photoColumn, contact.getPhoto());
			}
			if(contact.getSignature() != null) {
				values.put(ContactColumns.signatureColumn, contact.getSignature());
			}
			if(contact.getLastMsg() != null) {
				values.put(ContactColumns.lastMsgColumn, contact.getLastMsg());
			}
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor cursor = db.query(contactsTable, 
					new String[] { ContactColumns.newMsgNumColumn }, 
					ContactColumns.phoneColumn + "=?", 
					new String[] { contact.getPhone() }, 
					null, null, null);
			// With no row for the phone, the incoming message count becomes the starting count.
			if(!cursor.moveToFirst()) {
				values.put(ContactColumns.newMsgNumColumn, contact.getMsgNum());
				db.insert(contactsTable, null, values);
			} else {
				cursor.move(0);
				int msgNum = cursor.getInt(cursor.getColumnIndex(ContactColumns.newMsgNumColumn)) + contact.getMsgNum();
				values.put(ContactColumns.newMsgNumColumn, msgNum);
				// The update matches by phone, so every row with that phone receives the count
				// computed from the first row.
				db.update(contactsTable, values, ContactColumns.phoneColumn + "=?", new String[] { contact.getPhone() });
			}
			cursor.close();
			db.close();
		}
	}
	
	/**
	 * status is not set, so a new message takes the column default of 0. The content column holds
	 * MessageData's file value.
	 */
	public void saveMessage(MessageData message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(MessageColumns.typeColumn, message.getType());
		values.put(MessageColumns.senderColumn, message.getSender());
		values.put(MessageColumns.recverColumn, message.getRecver());
		values.put(MessageColumns.msgIdColumn, message.getMsgId());
		values.put(MessageColumns.contentColumn, message.getFile());
		db.insert(messagesTable, null, values);
		db.close();
	}
	
	/**
	 * Also removes every message where the phone is the sender or the recver.
	 */
	public void deleteContact(String phone) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(contactsTable, ContactColumns.phoneColumn + "=?", new String[] { phone });
		db.delete(messagesTable, MessageColumns.senderColumn + "=? OR " + 
				MessageColumns.recverColumn + "=?", new String[] { phone, phone });
		db.close();
	}
	
	/**
	 * Rows are appended in table order, and the list is not cleared first.
	 */
	public void loadContacts(List<Contact> contacts) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(contactsTable, null, null, null, null, null, null);
		while(cursor.moveToNext()) {
			Contact contact = new Contact();
			contact.setType(cursor.getInt(cursor.getColumnIndex(ContactColumns.typeColumn)));
			contact.setName(cursor.getString(cursor.getColumnIndex(ContactColumns.nameColumn)));
			contact.setSex(cursor.getInt(cursor.getColumnIndex(ContactColumns.sexColumn)));
			contact.setPhone(cursor.getString(cursor.getColumnIndex(ContactColumns.phoneColumn)));
			contact.setPhoto(cursor.getString(cursor.getColumnIndex(ContactColumns.photoColumn)));
			contact.setSignature(cursor.getString(cursor.getColumnIndex(ContactColumns.signatureColumn)));
			contact.setStatus(cursor.getInt(cursor.getColumnIndex(ContactColumns.statusColumn)));
			contact.setMsgNum(cursor.getInt(cursor.getColumnIndex(ContactColumns.newMsgNumColumn)));
			contact.setLastMsg(cursor.getString(cursor.getColumnIndex(ContactColumns.lastMsgColumn)));
			contacts.add(contact);
		}
		cursor.close();
		db.close();
	}
	
	public void loadMessages(List<MessageData> messages, String phone) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows come newest first. Each one is inserted at index 0, so ids 5, 4 and 3 end up as [3,
		// 4, 5], oldest first, ahead of any existing items.
		Cursor cursor = db.query(messagesTable, null, 
				MessageColumns.senderColumn + "=? OR " + 
				MessageColumns.recverColumn + "=?", 
				new String[] { phone, phone }, null, null, "id DESC");
		while(cursor.moveToNext()) {
			MessageData message = new MessageData();
			// The status column is carried in the MessageData code field.
			message.setCode(cursor.getInt(cursor.getColumnIndex(MessageColumns.statusColumn)));
			message.setType(cursor.getInt(cursor.getColumnIndex(MessageColumns.typeColumn)));
			message.setSender(cursor.getString(cursor.getColumnIndex(MessageColumns.senderColumn)));
			message.setRecver(cursor.getString(cursor.getColumnIndex(MessageColumns.recverColumn)));
			message.setMsgId(cursor.getString(cursor.getColumnIndex(MessageColumns.msgIdColumn)));
			message.setFile(cursor.getString(cursor.getColumnIndex(MessageColumns.contentColumn)));
			messages.add(0, message);
		}
		cursor.close();
		
		// Loading a conversation clears that contact's unread counter.
		ContentValues values = new ContentValues();
		values.put(ContactColumns.newMsgNumColumn, 0);
		db.update(contactsTable, values, ContactColumns.phoneColumn + "=?", new String[] { phone });
		db.close();
	}
	
	/**
	 * Returns the first matching row, or null when no row has this id.
	 */
	public MessageData findMessage(String messageId) {
		MessageData message = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(messagesTable, null, MessageColumns.msgIdColumn + "=?", 
				new String[] { messageId }, null, null, null);
		if(cursor.moveToFirst()) {
			// A relative move of 0 leaves the cursor on the first row.
			cursor.move(0);
			message = new MessageData();
			message.setCode(cursor.getInt(cursor.getColumnIndex(MessageColumns.statusColumn)));
			message.setType(cursor.getInt(cursor.getColumnIndex(MessageColumns.typeColumn)));
			message.setSender(cursor.getString(cursor.getColumnIndex(MessageColumns.senderColumn)));
			message.setRecver(cursor.getString(cursor.getColumnIndex(MessageColumns.recverColumn)));
			message.setMsgId(cursor.getString(cursor.getColumnIndex(MessageColumns.msgIdColumn)));
			message.setFile(cursor.getString(cursor.getColumnIndex(MessageColumns.contentColumn)));
		}
		cursor.close();
		db.close();
		return message;
	}
	
	/**
	 * Selects status 0 rows from this sender. The query has no ORDER BY, and add(0) reverses
	 * whatever order the cursor returns.
	 */
	public void loadPendingMessages(List<MessageData> messages, String sender) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(messagesTable, null, 
				MessageColumns.statusColumn + "=? AND " + 
				MessageColumns.senderColumn + "=?", 
				new String[] { 
					String.valueOf(0), sender 
				}, 
				null, null, null);
		while(cursor.moveToNext()) {
			MessageData message = new MessageData();
			message.setCode(cursor.getInt(cursor.getColumnIndex(MessageColumns.statusColumn)));
			message.setType(cursor.getInt(cursor.getColumnIndex(MessageColumns.typeColumn)));
			message.setSender(cursor.getString(cursor.getColumnIndex(MessageColumns.senderColumn)));
			message.setRecver(cursor.getString(cursor.getColumnIndex(MessageColumns.recverColumn)));
			message.setMsgId(cursor.getString(cursor.getColumnIndex(MessageColumns.msgIdColumn)));
			message.setFile(cursor.getString(cursor.getColumnIndex(MessageColumns.contentColumn)));
			messages.add(0, message);
		}
		cursor.close();
		db.close();
	}
	
	/**
	 * Deletes every row carrying this msg_id.
	 */
	public void deleteMessage(String messageId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(messagesTable, MessageColumns.msgIdColumn + "=?", new String[] { messageId });
		db.close();
	}
	
	/**
	 * Removes the same messages as deleteContact but keeps the contact row and its counter.
	 */
	public void deleteMessagesByPhone(String phone) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(messagesTable, MessageColumns.senderColumn + "=? OR " + 
				MessageColumns.recverColumn + "=?", new String[] { phone, phone });
		db.close();
	}
}
