/*
 * Column names for the messages table, used by DatabaseManager. They must match DatabaseHelper's
 * CREATE TABLE statement. content stores the value that MessageData calls file.
 */
package com.valnoto.wanban.database;

public interface MessageColumns {
	public static final String idColumn = "id";
	public static final String typeColumn = "type";
	public static final String senderColumn = "sender";
	public static final String recverColumn = "recver";
	public static final String contentColumn = "content";
	public static final String msgIdColumn = "msg_id";
	public static final String statusColumn = "status";
}
