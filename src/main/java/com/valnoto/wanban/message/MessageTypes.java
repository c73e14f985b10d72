/*
 * Defines three message kind constants numbered 0 to 2.
 */
package com.valnoto.wanban.message;

public class MessageTypes {
	// 消息分类
	public static final int KIND_FIRST = 0;
	public static final int KIND_SECOND = 1;
	public static final int KIND_THIRD = 2;
}
