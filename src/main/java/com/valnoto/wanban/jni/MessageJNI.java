package com.valnoto.wanban.jni;

import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.message.MessageListener;

public class MessageJNI {
   /**
	 * 停止MSG线程
	 * 
	 * @param : 无
	 * @return : int 成功：0 失败：其他
	 */
	public static int stopMessageThread() {
		// The handle is cleared only when the native stop returns 0. After a failed stop it stays
		// set, so a later call can retry and startMessageThread will not start a second thread.
		int ret = stopMsgThread(threadHandle);
		if (ret == 0) {
			threadHandle = 0;// 防止重复停止注销
		}
		return ret;
	}

	/**
	 * 登录成功后开启的MSG线程，已开启时直接返回成功
	 * 
	 * @param listener
	 *            : 消息回调
	 * @return : int 成功：0 失败：-1
	 */
	public static int startMessageThread(MessageListener listener) {
		int ret = 0;
		// A nonzero handle means a thread is already running. The call then returns 0, and the new
		// listener is never passed to native code.
		if (threadHandle == 0) {

			threadHandle = startMsgThread(listener, UserSession.getPhone());
			if (threadHandle == 0)
				ret = -1;
		}
		return ret;
	}

	/**
	 * 向应用层服务器发送Message
	 * 
	 * @param type_
	 *            : message类型
	 * @param from_
	 *            : 发送者手机号
	 * @param to_
	 *            : 接收者手机号
	 * @param msgId
	 *            : message ID
	 * @param data
	 *            : message内容
	 * @return : int 未开启MSG线程时返回-1
	 */
	public static int postMessage(int type_, String from_, String to_,
			String msgId, byte[] data) {
		int ret = -1;

		// With a zero handle no native call is made and -1 is returned. Otherwise the native
		// result is passed through.
		if (threadHandle != 0) {
			ret = sendMessage(threadHandle, type_, from_, to_, msgId, data);
		}

		return ret;
	}

	/**
	 * 向应用层发送收据
	 * 
	 * @param type_
	 *            : message类型
	 * @param from_
	 *            : 发送者手机号
	 * @param to_
	 *            : 接收者手机号
	 * @param time_
	 *            : 发送时间
	 * @param msgId
	 *            : message ID
	 * @return : int 未开启MSG线程时返回-1
	 */
	public static int postReceipt(int type_, String from_, String to_,
			String time_, String msgId) {
		int ret = -1;

		if (threadHandle != 0) {
			ret = sendReceipt(threadHandle, type_, from_, to_, time_, msgId);
		}

		return ret;
	}

	/**
	 * 丢弃Message
	 * 
	 * @param msgId
	 *            message ID
	 * @return : int 未开启MSG线程时返回-1
	 */
	public static int discardMessage(String msgId) {
		int ret = -1;

		if (threadHandle != 0) {
			ret = dropMessage(threadHandle, msgId);
		}

		return ret;
	}

	private native static long startMsgThread(MessageListener listener,
			String phone);

	private native static int stopMsgThread(long handle);

	private native static int sendMessage(long handle, int type, String sender,
			String target, String msgId, byte[] data);

	private native static int dropMessage(long handle, String msgId);

	private native static int sendReceipt(long handle, int type,
			String sender, String target, String formattedTime, String msgId);

	/**
	 * 0 means no message thread. It is set by startMessageThread and cleared only by a successful
	 * stop.
	 */
	private static long threadHandle = 0;
}
