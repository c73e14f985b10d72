/*
 * Keeps a non-blocking TCP connection to a fixed server on one thread. run() loops on a selector:
 * it finishes the connection, sends a login frame carrying the session phone value, then drains
 * sendQueue. Frames in both directions are a 4-byte big-endian length followed by the body, and
 * complete incoming bodies are decoded as UTF-8 into receiveQueue. An IOException brings a
 * 5-second wait and a fresh connect, which sends login again; any other exception ends the loop.
 */
package com.valnoto.wanban.message;

import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;

/**
 * Socket消息层，断线自动重连。
 * 
 */
public class MessageSocket implements Runnable {
	/**
	 * 是否已经登陆
	 */
	private boolean loggedIn = false;

	/**
	 * 是否需要自动重连
	 */
	private boolean needReconnect = false;

	/**
	 * NIO Socket通道
	 */
	private SocketChannel channel = null;

	/**
	 * select选择器
	 */
	private Selector selector = null;

	/**
	 * 发送消息队列
	 */
	private Queue<String> sendQueue = null;

	/**
	 * 接受消息队列
	 */
	private Queue<String> receiveQueue = null;

	/**
	 * 读缓冲区
	 */
	private ByteBuffer readBuffer = null;

	/**
	 * 验证Token
	 */
	private String authToken = null;

	/**
	 * 是否关闭Socket
	 */
	private boolean stopped = false;

	/**
	 * The queues are kept as given, not copied. A failed first connect is only flagged here, so
	 * run must still be started for it to be retried.
	 */
	public MessageSocket(Queue sendMsgQueue, Queue recvMsgQueue) {
		authToken = UserSession.getPhone();
		needReconnect = false;
		loggedIn = false;
		stopped = false;
		sendQueue = sendMsgQueue;
		receiveQueue = recvMsgQueue;
		// A frame fits only if its 4 header bytes plus its body fit in this capacity.
		readBuffer = ByteBuffer.allocate(MessageData.maxSize + 100);
		try {
			connect();
		} catch (IOException e) {
			e.printStackTrace();
			// 连接失败，由run重连
			needReconnect = true;
		}
	}

	/**
	 * 读取数据
	 * 
	 * @param channel
	 * @return true 连接已关闭
	 * @throws IOException
	 */
	private boolean readData(SocketChannel channel) throws IOException {
		// Bytes kept from an earlier call sit at the start, so nread counts them plus the new
		// reads. The temporary buffer is sized to the free space, so the put cannot overflow.
		int nread = readBuffer.position();
		while (true) {
			ByteBuffer tmp = ByteBuffer.allocate(readBuffer.remaining());
			int read = channel.read(tmp);

			// 连接已关闭
			if (read < 0) {
				return true;
			}

			tmp.flip();
			readBuffer.put(tmp);
			nread += read;
			if (read == 0 || nread >= readBuffer.capacity()) {
				break;
			}
		}

		// 至少要有4字节的长度信息
		if (nread > 3) {
			readBuffer.flip();
			AppLogger.error("test", "buffer size = " + readBuffer.remaining());

			do {
				readBuffer.mark();

				// 读取数据长度信息
				int s1 = readBuffer.get() & 0xff;
				int s2 = readBuffer.get() & 0xff;
				int s3 = readBuffer.get() & 0xff;
				int s4 = readBuffer.get() & 0xff;
				// Example: header bytes 00 00 01 2C give a size of 300; the top bit is then masked
				// off.
				int size = (s1 << 24) | (s2 << 16) | (s3 << 8) | (s4);
				size = size & 0x7fffffff;

				// 可用消息
				if (size <= readBuffer.remaining()) {
					byte[] bytes = new byte[size];

					ByteBuffer msgBuffer = ByteBuffer.allocate(bytes.length);
					readBuffer.get(bytes);
					msgBuffer.put(bytes);
					msgBuffer.flip();
					receiveQueue.offer(Charset.forName("UTF-8").decode(msgBuffer).toString());
				} else {
					// 消息不完整，保留长度信息
					readBuffer.reset();
					break;
				}
			} while (readBuffer.remaining() > 3);

			/* 重置缓冲区 */

			// 有不完整数据，保存数据
			if (readBuffer.hasRemaining()) {
				int remaining = readBuffer.remaining();

				// 缓冲区溢出
				if (remaining == readBuffer.capacity()) {
					AppLogger.error("test", "Buffer overflow, Data has been discarded !");
					readBuffer.clear();
				} else {
					// The leftover is moved to the start with the position after it, so the next
					// read appends.
					byte[] bytes = new byte[remaining];
					readBuffer.get(bytes);
					readBuffer.clear();
					readBuffer.put(bytes);
				}
			} else {
				readBuffer.clear();
			}
		}

		return false;
	}

	/**
	 * 连接服务器
	 */
	private void connect() throws IOException {
		// 关闭Socket
		disconnect();
		// 丢弃上一个连接未读完的数据
		readBuffer.clear();
		// 打开Socket连接
		channel = SocketChannel.open();
		// Non-blocking mode makes connect return at once, and run calls finishConnect when the key
		// turns connectable. The disconnect above also resets loggedIn, so every new connection
		// sends login again.
		channel.configureBlocking(false);
		channel.socket().setSoLinger(false, 0);
		channel.socket().setReuseAddress(true);
		channel.socket().setKeepAlive(true);
		InetSocketAddress remote = new InetSocketAddress("203.0.113.10", 7200);
		selector = Selector.open();
		channel.connect(remote);
		// 监听连接事件
		channel.register(selector, SelectionKey.OP_CONNECT);
	}

	private void disconnect() {
		try {
			if (channel != null) {
				channel.close();
				channel = null;
			}

			if (selector != null) {
				selector.close();
				selector = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			needReconnect = false;
			loggedIn = false;
			stopped = false;
		}
	}

	/**
	 * For other threads, since select in run blocks; waking it lets the loop re-check sendQueue.
	 */
	public void wakeup() {
		if (selector != null) {
			selector.wakeup();
		}
	}

	@Override
	public void run() {
		/* 循环处理消息 */
		while (!stopped) {
			String messageText = null;
			try {
				// 未连接时先重连
				if (needReconnect) {
					// Throwing here routes control to the IOException handler and the
					// wait-and-reconnect step.
					throw new IOException("not connected");
				}
				// 等待事件到来
				selector.select();
				Set<SelectionKey> readyKeys = selector.selectedKeys();
				// 遍历事件
				Iterator<SelectionKey> it = readyKeys.iterator();
				SocketChannel ch = null;
				messageText = null;
				while (it.hasNext()) {
					needReconnect = false;
					SelectionKey sk = it.next();
					// The selector never removes keys from its selected set itself, so without
					// this the same event would be handled again.
					it.remove(); // this code is necessary.
					// 处理连接事件
					if (sk.isConnectable()) {
						// Write interest after finishing makes the next select report the channel
						// writable, which is where login goes out; wakeup makes that select return
						// at once.
						ch = (SocketChannel) sk.channel();
						ch.configureBlocking(false);
						ch.register(selector, SelectionKey.OP_READ);
						ch.finishConnect();
						// 注册读写事件
						channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
						selector.wakeup();
					}

					// 处理读事件
					if (sk.isReadable()) {
						ch = (SocketChannel) sk.channel();
						needReconnect = readData(ch);
					}

					/* 处理写事件 */
					if (sk.isWritable()) {
						ch = (SocketChannel) sk.channel();

						// 发送验证消息
						if (!loggedIn) {
							// 发送验证消息
							MessageData msg = new MessageData();
							msg.setType(0x64);
							msg.setPayload(authToken);
							// 头部之后空一行，再接负载(Token)
							byte[] bytes = (msg.toString() + "\n" + msg.getPayload()).getBytes();

							// Example: a 300-byte body gets the header 00 00 01 2C, the layout
							// readData expects.
							int len = bytes.length;
							ByteBuffer writeBuffer = ByteBuffer.allocate(4 + len);
							writeBuffer.put((byte) (len >> 24));
							writeBuffer.put((byte) (len >> 16));
							writeBuffer.put((byte) (len >> 8));
							writeBuffer.put((byte) (len));
							writeBuffer.put(bytes);
							writeBuffer.flip();
							ch.write(writeBuffer);
							// 注册读事件
							ch.register(selector, SelectionKey.OP_READ);

							// Only disconnect clears this, so later writable events go to the
							// queue branch.
							loggedIn = true;
						} // 发送消息队列的消息
						else {
							// messageText holds the message being sent so the IOException handler
							// can requeue it at the tail, behind anything queued since.
							while (sendQueue.size() > 0) {
								messageText = sendQueue.poll();
								byte[] bytes = messageText.getBytes();
								int len = bytes.length;
								ByteBuffer writeBuffer = ByteBuffer.allocate(4 + len);
								writeBuffer.put((byte) (len >> 24));
								writeBuffer.put((byte) (len >> 16));
								writeBuffer.put((byte) (len >> 8));
								
								writeBuffer.put((byte) (len));
								writeBuffer.put(bytes);
								writeBuffer.flip();
								AppLogger.info("test", "#### send: " + len + "\n" + messageText);
								// Looping covers partial writes on the non-blocking channel.
								while (writeBuffer.hasRemaining())
									ch.write(writeBuffer);
								ch.register(selector, SelectionKey.OP_READ);
							}
						}
					}
				}
				selector.selectNow();
				// 注册写事件
				if (sendQueue.size() > 0) {
					channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE);
				}
			} catch (IOException e) {
				AppLogger.info("test", "MessageSocket failed: " + e);
				needReconnect = true;
				if (messageText != null) {
					// 放回队列
					sendQueue.offer(messageText);
				}
			} catch (Exception e) {
				// 退出循环
				e.printStackTrace();
				stopped = true;
			}

			/* 需要重连 */
			if (needReconnect) {
				try {
					// 等待一段时间重试
					Thread.sleep(5 * 1000);
					// If connect fails again the flag stays set, so the next pass throws at once
					// and retries 5 seconds later. An interrupt during the sleep stops the loop.
					connect();
				} catch (IOException e) {
					e.printStackTrace();
					// 网络仍不可用，下次循环再重连
					needReconnect = true;
				} catch (Exception e) {
					e.printStackTrace();
					// 退出循环
					stopped = true;
				}
			}
		}

		/* 关闭Socket */
		disconnect();
	}
}
