/*
 * Chat screen for one peer. It reads the peer User from the "user" extra, loads that peer's stored
 * messages from DatabaseManager into a ChatAdapter and sends typed text. Sending builds a type 110
 * MessageData, writes its payload to the file cache, hands it to MessageService, adds it to the
 * adapter and saves it to the database. Pictures and camera shots go through ImagePreviewActivity
 * started for a result, and the list is reloaded from the database when it returns. The receiver
 * and the messageDb field live from onCreate to onDestroy.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.adapter.ChatAdapter;
import com.valnoto.wanban.adapter.ChatItemType;
import com.valnoto.wanban.common.User;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.ListDialog;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.update.FileCache;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MediaPlayer.OnCompletionListener {

	
	/**
	 * onCreate reads the peer's name straight after loadUser, so the starting intent must carry a
	 * Serializable User under "user".
	 */
	User peer;
	
	@ViewInject(id=R.id.back, click="onBackClick")
	ImageView backButton;
	
	@ViewInject(id=R.id.name)
	TextView nameView;
	
	@ViewInject(id=R.id.clear, click="onClearClick")
	ImageView clearButton;
	
	@ViewInject(id=R.id.text)
	EditText inputEdit;
	
	@ViewInject(id=R.id.send, click="onSendClick")
	View sendView;
	
	@ViewInject(id=R.id.moreShow, click="onMoreShowClick")
	ImageView moreShowButton;
	
	@ViewInject(id=R.id.moreHide, click="onMoreHideClick")
	ImageView moreHideButton;
	
	@ViewInject(id=R.id.more)
	View moreLayout;
	
	
	@ViewInject(id=R.id.audio, click="onAudioClick")
	TextView audioView;
	
	@ViewInject(id=R.id.picture, click="onPictureClick")
	TextView pictureView;
	
	@ViewInject(id=R.id.camera, click="onCameraClick")
	TextView cameraView;
	
	@ViewInject(id=R.id.location, click="onLocationClick")
	TextView locationView;
	
	@ViewInject(id=R.id.micphone)
	TextView micphoneView;
	
	@ViewInject(id=android.R.id.list)
	ListView messageList;

	ChatAdapter messageAdapter;
	/**
	 * This database stays open for loading and reloading until onDestroy. onSendClick opens a
	 * separate local one.
	 */
	DatabaseManager messageDb;
	
	private ChatUserReceiver receiver;
	
	private void loadUser() {
		Intent intent;
		
		intent = getIntent();
		if (intent != null) {
			peer = (User)intent.getSerializableExtra("user");
		}
	}
	
	private void showTaskDetail(String id) {
		// A null or blank id sends no request.
		if (id != null && !id.trim().equals("")) {
			String url = this.getString(R.string.addr_server_release).concat(this.getString(R.string.addr_task_detail));
		AjaxParams params = null;
		FinalHttp http = null;
		
		params = new AjaxParams();
		http = new FinalHttp();
		
		// The server gets the user's phone, its encrypted form as authcode, and the task id.
		// ChatDetailCallback handles the reply.
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("taskid", id);
		http.post(url, params, new ChatDetailCallback(this, this));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request and result codes are ignored, and the whole list is rebuilt from the database.
		// ImagePreviewActivity saves a sent picture there before it finishes.
		ArrayList<MessageData> messages = new ArrayList<MessageData>();
		
		messageDb.loadMessages(messages, peer.getPhone());
		messageAdapter.setMessages(messages);
	}
	
	public void onAudioClick(View view) {
		micphoneView.setVisibility(View.VISIBLE);
		// A new VoiceRecordTouchListener replaces the previous one on each tap.
		micphoneView.setOnTouchListener(new VoiceRecordTouchListener(this));
	}
	
	public void onBackClick(View view) {
		finish();
	}
	
	public void onCameraClick(View view) {
		Intent intent = new Intent(this, ImagePreviewActivity.class);
		
		// Action 1 makes ImagePreviewActivity open the camera, and the peer's phone becomes the
		// message recipient.
		intent.putExtra("action", 1);
		intent.putExtra("user", peer.getPhone());
		startActivityForResult(intent, 1);
	}
	//点击“清空”按钮
	public void onClearClick(View view) {
		CustomHintDialog hintDialog = null;
		
		hintDialog = new CustomHintDialog(this);
		hintDialog.setIconAndTitle(0, "清空消息");
		hintDialog.setMessage("你确定要删除与该联系人的所有聊天消息么？");
		// Only the left button acts, through ChatClearClickListener. The right button has no
		// listener.
		hintDialog.setLeftButton("清空", new ChatClearClickListener(this));
		hintDialog.setRightButton("取消", null);
		hintDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		loadUser();
		nameView.setText(peer.getName());
		// Start state: the extra panel is hidden and only the show button is visible, matching
		// what onMoreHideClick sets.
		moreLayout.setVisibility(View.GONE);
		moreHideButton.setVisibility(View.INVISIBLE);
		micphoneView.setVisibility(View.GONE);
		
		ArrayList<MessageData> messages = new ArrayList<MessageData>();
		messageDb = new DatabaseManager(this);
		messageDb.loadMessages(messages, peer.getPhone());
		messageAdapter = new ChatAdapter(this, peer);
		messageAdapter.setMessages(messages);
		messageList.setAdapter(messageAdapter);
		messageList.setOnItemClickListener(this);
		messageList.setOnItemLongClickListener(this);

		//注册系统广播
		receiver = new ChatUserReceiver(this);
		// Listens for "MSG_STATUS_UPDATE". This must be matched by the unregisterReceiver call in
		// onDestroy.
		registerReceiver(receiver, new IntentFilter("MSG_STATUS_UPDATE"));
	}
	@Override
	protected void onDestroy() {
		//取消系统广播
		unregisterReceiver(receiver);
		// Closes the database opened in onCreate. It is not used after this point.
		messageDb.close();
		super.onDestroy();
	}

	//点击messageList的处理事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MessageData message = messageAdapter.getMessageData(position);
		Intent intent;
		MediaPlayer player;
		//判断传值是否为空
		if (message != null) {
			/* switch语句用于将控制路由到特定的case标签处执行程序。传值后，判断消息的类型，然后传入各自标签所对应的方法。*/
			switch (message.getType()) {
			// Types 10 to 17 and 20 carry a task id as a String payload and open the task detail.
			// Type 111 shows a stored image. Type 112 plays a stored audio file. Other types do
			// nothing.
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 20:
				showTaskDetail((String)message.getPayload());
				break;
			case 111:
				intent = new Intent(this, ImagePreviewActivity.class);
				// Action 2 makes ImagePreviewActivity only display the file named by "name".
				intent.putExtra("action", 2);
				intent.putExtra("name", message.getFile());
				startActivity(intent);
				break;
			case 112:
				// Each click creates its own player, so taps can overlap playback.
				player = new MediaPlayer();
				// Released when playback ends or fails (onCompletion).
				player.setOnCompletionListener(this);
				
				try {
					player.setDataSource(WanBanApplication.messagePath + message.getFile());
					player.prepare();
					player.start();
				} catch (IOException e) {
					// A failed setDataSource or prepare releases the player here, because playback
					// never started.
					player.release();
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();
	}
	//长按messageList的处理事件
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListDialog dialog = null;
		/* items of type 0 get no action menu */
		if (messageAdapter.getItemType(position) != ChatItemType.TYPE_DATE) {
			dialog = new ListDialog(this);
			dialog.setIconAndTitle(0, "请选择...");
			dialog.setItems(getResources().getStringArray(R.array.messageAction));
			// The listener is given the pressed row's position to act on.
			dialog.setItemListener(new MessageMenuListener(this, position));
			dialog.setCenterButton("取消", null);
			dialog.show();
		}
		// Returning true consumes every long press, including on date rows, so no click event
		// follows it.
		return true;
	}

	public void onLocationClick(View view) {
		CustomHintDialog hintDialog = null;
		
		hintDialog = new CustomHintDialog(this);
		hintDialog.setIconAndTitle(0, "提示...");
		hintDialog.setMessage("抱歉，当前版本还不支持该功能。");
		hintDialog.setCenterButton("确定", null);
		hintDialog.show();
	}

	public void onMoreHideClick(View view) {
		moreLayout.setVisibility(View.GONE);
		moreShowButton.setVisibility(View.VISIBLE);
		moreHideButton.setVisibility(View.INVISIBLE);
	}
	
	public void onMoreShowClick(View view) {
		moreLayout.setVisibility(View.VISIBLE);
		moreShowButton.setVisibility(View.INVISIBLE);
		moreHideButton.setVisibility(View.VISIBLE);
	}
	
	public void onPictureClick(View view) {
		Intent intent = new Intent(this, ImagePreviewActivity.class);
		
		// Action 0 opens the gallery picker, with request code 0.
		intent.putExtra("action", 0);
		intent.putExtra("user", peer.getPhone());
		startActivityForResult(intent, 0);
	}
	//点击“发送”按钮
	public void onSendClick(View view) {
		MessageData message;
		SimpleDateFormat format;
		DatabaseManager messageDb;
		
		// Empty input is ignored. Text made only of spaces is still sent.
		if (inputEdit.getText().toString().length() != 0) {
			message = new MessageData();
			// The id is 14 date-time digits, 3 millisecond digits and a literal "000"; it also
			// names the message file.
			format = new SimpleDateFormat("yyyyMMddHHmmssSSS000");
			
			//对message的一些参数进行赋值。
			message.setType(110);
			message.setSender(UserSession.getPhone());
			message.setRecver(peer.getPhone());
			message.setMsgId(format.format(new Date()));
			message.setPayload(inputEdit.getText().toString().getBytes());
			
			// The file name is the recipient's phone followed directly by the msgId.
			String fileName  = new StringBuilder().append(message.getRecver()).append(message.getMsgId()).toString();
			message.setFile(fileName);
			// The file is cached before the message goes to MessageService.
			FileCache.save(WanBanApplication.messagePath, fileName, (byte[])message.getPayload());
			
			MessageService.getInstance().sendMessage(message);
			messageAdapter.addMessage(message);
			
			// A local DatabaseManager, separate from the field, is opened for this one save and
			// closed right after.
			messageDb = new DatabaseManager(this);
			messageDb.saveMessage(message);
			messageDb.close();
			
			// The box is cleared only after the message is sent, shown and saved.
			inputEdit.setText("");
		}
	}	
}
