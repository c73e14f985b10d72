/*
 * Column names for the contacts table, used by DatabaseManager to build ContentValues, selections
 * and cursor lookups. They must match the names in DatabaseHelper's CREATE TABLE statement.
 */
package com.valnoto.wanban.database;

public interface ContactColumns {
	public static final String idColumn = "id";
	public static final String typeColumn = "type";
	public static final String nameColumn = "name";
	public static final String sexColumn = "sex";
	public static final String phoneColumn = "phone";
	public static final String photoColumn = "photo";
	public static final String signatureColumn = "signature";
	public static final String statusColumn = "status";
	public static final String newMsgNumColumn = "new_msg_num";
	public static final String lastMsgColumn = "last_msg";
}
