/*
 * Backs a chat ListView with the rows of one conversation, built from MessageData. Each message's
 * send time is read from the first 14 characters of its msgId as yyyyMMddHHmmss. setMessages uses
 * that time to group messages under date headers, while addMessage dates its header from the
 * device clock. buildMessage turns a message into a row, choosing the shown content by message
 * type and marking the row sent or received by comparing the sender with UserSession's phone.
 * getView inflates a layout per row and fills in text, image, send status and avatar, while clear
 * and removeMessage also delete cached message files and drop pending sends from MessageService.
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
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.update.BitmapLoader;
import com.valnoto.wanban.update.FileCache;
import com.valnoto.wanban.update.ImageCodec;
import com.valnoto.wanban.widget.ViewFinder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows are kept in display order: a TYPE_DATE header row, which holds no MessageData, comes before
 * each run of messages from one calendar day. All other rows are TYPE_SEND or TYPE_RECEIVE.
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * The other party in the chat; its photo and sex supply the avatar on every received row.
	 */
	private User user;
	private Context context;
	private List<ChatMessage> messages;
	/**
	 * Formatted date of the newest header row; it starts empty, which never equals a formatted
	 * date, so the first message always gets a header.
	 */
	private String lastDate = "";
	/**
	 * Pattern length is 14 characters, matching the msgId prefix cut off before parsing.
	 */
	private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Header text, and also the key compared with lastDate to decide where a new day begins.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * Time of day shown under each message row.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	public ChatAdapter(Context context, User user) {
		messages = new ArrayList<ChatMessage>();
		this.user = user;
		this.context = context;
	}
	
	/**
	 * Header rows are skipped because they carry no MessageData. For each message row, its cached
	 * file is deleted. Sent messages still at code 0 or 1 are also dropped from MessageService
	 * before the list is emptied.
	 */
	public void clear() {
		for(ChatMessage chatMessage : messages) {
			if(chatMessage.getType() == ChatItemType.TYPE_DATE) {
				continue;
			}
			FileCache.deleteFile(WanBanApplication.messagePath, chatMessage.getMessage().getFile());
			if(chatMessage.getType() == ChatItemType.TYPE_SEND) {
				switch(chatMessage.getMessage().getCode()) {
				case 0:
				case 1:
					MessageService.getInstance().dropMessage(chatMessage.getMessage().getMsgId());
					break;
				}
			}
		}
		messages.clear();
		// Resetting lastDate with the list makes the next message start a fresh header.
		lastDate = "";
		notifyDataSetChanged();
	}

	/**
	 * Removes the message row at position and, like clear, deletes its cached file and drops it
	 * from MessageService while it is still at code 0 or 1. position must be a message row, so it
	 * is at least 1, since a header always precedes messages.
	 */
	public void removeMessage(int position) {
		ChatMessage chatMessage = messages.remove(position);
		FileCache.deleteFile(WanBanApplication.messagePath, chatMessage.getMessage().getFile());
		if(chatMessage.getType() == ChatItemType.TYPE_SEND) {
			switch(chatMessage.getMessage().getCode()) {
			case 0:// 正在发送
			case 1:// 正在发送
				MessageService.getInstance().dropMessage(chatMessage.getMessage().getMsgId());
				break;
			}
		}
		// The header above is removed once it heads nothing: the row now at position is another
		// header, or the list ends. Example: with rows [header, msg, header, msg], removing 1
		// leaves [header, header, msg]; index 1 is a header, so index 0 goes too.
		if(messages.get(position-1).getType() == ChatItemType.TYPE_DATE && (position == messages.size() || messages.get(position).getType() == ChatItemType.TYPE_DATE)) {
			messages.remove(position-1);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends a live message under today's date taken from the clock, not from its msgId.
	 */
	public void addMessage(MessageData message) {
		String date = dateFormat.format(new Date());
		// isEmpty matters after removeMessage has emptied the list, because removeMessage leaves
		// lastDate set to the removed header's date.
		if(!lastDate.equals(date) || messages.isEmpty()) {
			ChatMessage chatMessage = new ChatMessage(this);
			chatMessage.setType(ChatItemType.TYPE_DATE);
			chatMessage.setContent(null);
			chatMessage.setText(date);
			chatMessage.setMessage(null);
			messages.add(chatMessage);
			lastDate = date;
		}
		buildMessage(message);
		notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds all rows from a history list without deleting files or dropping sends, unlike
	 * clear.
	 */
	public void setMessages(ArrayList<MessageData> list) {
		if(messages != null) {
			messages.clear();
			lastDate = "";
			for(MessageData msg : list) {
				String date = "";
				try {
					// msgId must be at least 14 characters long; a prefix that fails to parse
					// skips the message before any header is added for it.
					String timestamp = msg.getMsgId().substring(0, 14);
					Date d = timestampFormat.parse(timestamp);
					date = dateFormat.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				}
				// Headers appear only where consecutive messages differ in date. Example: three
				// messages on one day, then one on the next, give header, three rows, header, one
				// row.
				if(!lastDate.equals(date)) {
					ChatMessage chatMessage = new ChatMessage(this);
					chatMessage.setType(ChatItemType.TYPE_DATE);
					chatMessage.setContent(null);
					chatMessage.setText(date);
					chatMessage.setMessage(null);
					messages.add(chatMessage);
					lastDate = date;
				}
				buildMessage(msg);
			}
			notifyDataSetChanged();
		}
	}

	public ChatMessage getChatMessage(int position) {
		return messages == null ? null : messages.get(position);
	}
	
	/**
	 * Builds one row and appends it. Types 10–17 and 20 get a fixed notice text. Type 110 shows
	 * the payload and type 111 a bitmap loaded from the message file; any other type leaves the
	 * content null. For 10–17, 20 and 110, the payload is first replaced with what
	 * FileCache.readText returns for the message file. A message whose msgId prefix does not
	 * parse gets no row.
	 */
	public void buildMessage(MessageData message) {
		ChatMessage chatMessage = new ChatMessage(this);
		switch(message.getType()) {
		case 10:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你被活动发起者开除了，快去看看吧。\n（可直接点击查看）");
			break;
		case 11:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("有人退出了你参加的活动，快去看看吧。\n（可直接点击查看）");
			break;
		case 12:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("有人参加了你发起的活动，快去看看吧。\n（可直接点击查看）");
			break;
		case 13:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你发起的活动的参与信息有了变化，快去看看吧。\n（可直接点击查看）");
			break;
		case 14:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你参与的活动详情有了变化，快去看看吧。\n（可直接点击查看）");
			break;
		case 15:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你参与的活动已经被发起者重新激活了，快去看看吧。\n（可直接点击查看）");
			break;
		case 16:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你参与的活动已经被发起者关闭了，快去看看吧。\n（可直接点击查看）");
			break;
		case 17:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("你参与的活动已经被发起者撤销了，快去看看吧。\n（可直接点击查看）");
			break;
		case 20:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent("我发布了新的活动，快来参加吧。\n（可直接点击查看）");
			break;
		case 110:
			message.setPayload(FileCache.readText(WanBanApplication.messagePath, message.getFile()));
			chatMessage.setContent(message.getPayload());
			break;
		case 111:
			// The path is messagePath and the file name joined with no separator added.
			chatMessage.setContent(BitmapLoader.loadBitmap(WanBanApplication.messagePath + message.getFile()));
			break;
		}
		// If parsing fails, no row is added, as setMessages skips such a message.
		try {
			String timestamp = message.getMsgId().substring(0, 14);
			Date d = timestampFormat.parse(timestamp);
			chatMessage.setText(timeFormat.format(d));
			chatMessage.setMessage(message);
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		// Rows whose sender is the logged-in phone are outgoing; getView shows send status and the
		// session avatar for them.
		if(message.getSender().equals(UserSession.getPhone())) {
			chatMessage.setType(ChatItemType.TYPE_SEND);
		} else {
			chatMessage.setType(ChatItemType.TYPE_RECEIVE);
		}
		// Reached only after the timestamp parsed, so every added message row has both its time
		// text and its MessageData set.
		messages.add(chatMessage);
	}

	public int getItemType(int position) {
		return messages.get(position).getType();
	}
	
	public Object getItemContent(int position) {
		return messages.get(position).getContent();
	}
	
	/**
	 * Returns null for header rows, which carry no MessageData.
	 */
	public MessageData getMessageData(int position) {
		return messages.get(position).getMessage();
	}
	
	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getChatMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when rows are inserted or removed.
		return position;
	}

	/**
	 * Inflates a new view on each call; convertView is returned only for an unknown row type. For
	 * message rows, the layout follows the message type: 110 text, 111 image, 112 audio icon.
	 * Received notice types 10–17 and 20 show their notice text, and any other type shows empty
	 * text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		switch(messages.get(position).getType()) {
		case ChatItemType.TYPE_DATE:
			view = LayoutInflater.from(context).inflate(R.layout.item_chat_date, null);
			TextView dateText = (TextView) ViewFinder.findView(view, R.id.date);
			dateText.setText(getChatMessage(position).getText());
			break;
		case ChatItemType.TYPE_SEND:// 发出的消息
			switch(getMessageData(position).getType()) {
			case 110:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_text, null);
				TextView textView = (TextView) ViewFinder.findView(view, R.id.text);
				String textContent = (String) getChatMessage(position).getContent();
				textView.setText(textContent);
				break;
			case 112:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_audio, null);
				ImageView audioImageView = (ImageView) ViewFinder.findView(view, R.id.audio);
				audioImageView.setImageResource(R.drawable.chat_audio_play_send);
				break;
			case 111:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_image, null);
				ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.image);
				Bitmap contentBitmap = (Bitmap) getChatMessage(position).getContent();
				// A tall image is capped at 96 px wide and any other at 96 px high, and
				// adjustViewBounds scales the other side. Example: a 200×400 bitmap is shown at
				// 96×192.
				if(contentBitmap != null) {
					imageView.setImageBitmap(contentBitmap);
					imageView.setAdjustViewBounds(true);
					if(contentBitmap.getHeight() > contentBitmap.getWidth()) {
						imageView.setMaxWidth(96);
					} else {
						imageView.setMaxHeight(96);
					}
				}
				break;
			default:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_send_text, null);
				TextView tv = (TextView) ViewFinder.findView(view, R.id.text);
				tv.setText("");
				break;
			}
			TextView timestampText = (TextView) ViewFinder.findView(view, R.id.time);
			// Codes 0 and 1 show sending, code 2 shows sent; for other codes the time text keeps
			// the layout's default.
			switch(getMessageData(position).getCode()) {
			case 0:// 正在发送
			case 1:// 正在发送
				timestampText.setText(getChatMessage(position).getText() + "  -  " + "发送中...");
				break;
			case 2:// 已发送成功
				timestampText.setText(getChatMessage(position).getText() + "  -  " + "发送成功");
				break;
			}
			ImageView photoImageView = (ImageView) ViewFinder.findView(view, R.id.photo);
			// Sent rows show the session user's avatar: the stored photo decoded by ImageCodec, or
			// else the boy drawable for sex 0 and the girl drawable otherwise.
			if(UserSession.getPhoto() != null) {
				byte[] image = ImageCodec.decode(UserSession.getPhoto());
				Bitmap photoBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				photoImageView.setImageBitmap(photoBitmap);
			} else if(UserSession.getSex() == 0) {
				photoImageView.setImageResource(R.drawable.ic_boy);
			} else {
				photoImageView.setImageResource(R.drawable.ic_girl);
			}
			break;
		case ChatItemType.TYPE_RECEIVE:// 接收的消息
			switch(getMessageData(position).getType()) {
			case 110:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_recv_text, null);
				TextView textView = (TextView) ViewFinder.findView(view, R.id.text);
				String textContent = (String) getChatMessage(position).getContent();
				textView.setText(textContent);
				break;
			case 112:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_recv_audio, null);
				ImageView audioImageView = (ImageView) ViewFinder.findView(view, R.id.audio);
				audioImageView.setImageResource(R.drawable.chat_audio_play_recv);
				break;
			case 111:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_recv_image, null);
				ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.image);
				Bitmap contentBitmap = (Bitmap) getChatMessage(position).getContent();
				if(contentBitmap != null) {
					imageView.setImageBitmap(contentBitmap);
					imageView.setAdjustViewBounds(true);
					if(contentBitmap.getHeight() > contentBitmap.getWidth()) {
						imageView.setMaxWidth(96);
					} else {
						imageView.setMaxHeight(96);
					}
				}
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 20:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_recv_text, null);
				TextView noticeView = (TextView) ViewFinder.findView(view, R.id.text);
				String noticeText = (String) getChatMessage(position).getContent();
				noticeView.setText(noticeText);
				break;
			default:
				view = LayoutInflater.from(context).inflate(R.layout.item_chat_recv_text, null);
				TextView tv = (TextView) ViewFinder.findView(view, R.id.text);
				tv.setText("");
				break;
			}
			TextView timestampText1 = (TextView) ViewFinder.findView(view, R.id.time);
			timestampText1.setText(getChatMessage(position).getText());
			// Received rows use the chat partner's avatar; here the decoded bytes are null-checked
			// rather than the photo itself.
			byte[] image = ImageCodec.decode(user.getPhoto());
			ImageView photoImageView1 = (ImageView) ViewFinder.findView(view, R.id.photo);
			if(image != null) {
				Bitmap photoBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
				photoImageView1.setImageBitmap(photoBitmap);
			} else {
				if(user.getSex() == 0) {
					photoImageView1.setImageResource(R.drawable.ic_boy);
				} else {
					photoImageView1.setImageResource(R.drawable.ic_girl);
				}
			}
			// A message from sender 800800800 shows the kefu drawable, replacing whatever avatar
			// was set above.
			if(getMessageData(position).getSender().equals("800800800")) {
				photoImageView1.setImageResource(R.drawable.kefu);
			}
			break;
		default:
			view = convertView;
			break;
		}
		return view;
	}
	
}
