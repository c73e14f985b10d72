/*
 * Callbacks for a message layer: a user status code, notice that messages arrived, and requests to
 * store a message's raw bytes or a receipt pointing at another message id.
 */
package com.valnoto.wanban.message;

public interface MessageListener {
	/**
	 * 处理用户状态
	 * 
	 * @param code
	 */
	public void on_user_status(int code);

	/**
	 * 处理接收消息
	 */
	public void on_recv_message();

	/**
	 * 保存消息
	 * 
	 * @param type
	 * @param sender
	 * @param msgId
	 * @param content
	 */
	public void on_save_message(int type, String sender, String msgId, byte[] content);

	/**
	 * 保存回执
	 * 
	 * @param type
	 * @param sender
	 * @param msgId
	 * @param receivedMsgId
	 */
	public void on_save_receipt(int type, String sender, String msgId, String receivedMsgId);
}
