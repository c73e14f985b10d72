/*
 * Row kind codes that ChatAdapter stores on each row and switches on in getView.
 */
package com.valnoto.wanban.adapter;

public class ChatItemType {
	
	/** 0：日期类型 */
	public static final int TYPE_DATE = 0;
	/** 1：发送消息 */
	public static final int TYPE_SEND = 1;
	/** 2：接收消息 */
	public static final int TYPE_RECEIVE = 2;
	
}
