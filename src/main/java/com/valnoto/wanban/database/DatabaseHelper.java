/*
 * Creates the SQLite file messages.db at version 1 with a contacts table and a messages table, and
 * seeds one contact row. SQLiteOpenHelper calls onCreate only when the file does not yet exist.
 * Schema changes therefore reach existing installs only through a version bump handled in
 * onUpgrade, which is empty.
 */
package com.valnoto.wanban.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String databaseName = "messages.db";
	private static final int databaseVersion = 1;
	
	public DatabaseHelper(Context context){
		this(context, databaseName, null, databaseVersion);
	}
	
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + DatabaseManager.contactsTable + "(" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"type INTEGER DEFAULT 1," + 
				"name TEXT NOT NULL," + 
				"sex INTEGER DEFAULT 0," + 
				"phone TEXT NOT NULL," + 
				"photo TEXT," + 
				"signature TEXT," + 
				"status INTEGER DEFAULT 0," + 
				"new_msg_num INTEGER DEFAULT 0," + 
				"last_msg TEXT" + 
				");");
		// status defaults to 0, which is the value loadPendingMessages selects on, so a message
		// saved without a status counts as pending.
		db.execSQL("CREATE TABLE " + DatabaseManager.messagesTable + "(" + 
				"id INTEGER PRIMARY KEY AUTOINCREMENT," + 
				"type INTEGER NOT NULL," + 
				"sender TEXT NOT NULL," + 
				"recver TEXT NOT NULL," + 
				"msg_id TEXT NOT NULL," + 
				"content TEXT NOT NULL," + 
				"status INTEGER DEFAULT 0" + 
				");");
		// The seed row has type 0, while other contacts default to type 1. The quoted numbers are
		// stored as integers through SQLite's INTEGER column affinity.
		db.execSQL("INSERT INTO " + DatabaseManager.contactsTable + "(name,sex,phone,type,signature) " + 
				"values ('玩伴小秘书','1', '800800800','0', '【点滴为你，至真至诚！】');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
