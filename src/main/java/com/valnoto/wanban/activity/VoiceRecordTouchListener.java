/*
 * Records a voice message while the button is held and sends it on release. Touch-down starts a
 * MediaRecorder writing AMR narrowband 3GP to the message directory; touch-up stops it, reads the
 * file back and, if it is within MessageData.maxSize, saves a type 112 message and hands it to
 * MessageService. recorder is non-null only while a recording runs, which is what the up and
 * cancel branches test.
 */
package com.valnoto.wanban.activity;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;

import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.message.MessageData;
import com.valnoto.wanban.database.DatabaseManager;
import com.valnoto.wanban.service.MessageService;
import com.valnoto.wanban.update.FileCache;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音按钮手势事件监听器
 */
class VoiceRecordTouchListener implements View.OnTouchListener {

	private MediaRecorder recorder;
	/**
	 * This field is left set after sending, so RecordDeleteClickListener deletes the last recorded
	 * file.
	 */
	String fileName;
	private String sendTime;
	final ChatActivity activity;

	VoiceRecordTouchListener(ChatActivity activity) {
		this.activity = activity;
		recorder = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Digits are not pattern letters, so the trailing 000 is copied literally; for
			// example, milliseconds 45 end the string as 045000. The same string becomes the
			// message id and the file-name suffix.
			sendTime = new SimpleDateFormat("yyyyMMddHHmmssSSS000").format(new Date());
			fileName = activity.peer.getPhone() + sendTime;
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			// The same messagePath and fileName pair is read back on release and is also used by
			// RecordDeleteClickListener.
			recorder.setOutputFile(WanBanApplication.messagePath + fileName);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing is recorded, so lifting the finger sends nothing.
				recorder.release();
				recorder = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled touch sends nothing.
			activity.micphoneView.setVisibility(View.GONE);
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.micphoneView.setVisibility(View.GONE);
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					// stop() throws when no audio was taken (too short a touch); nothing is sent.
					recorder.release();
					recorder = null;
					break;
				}
				recorder.release();
				recorder = null;

				byte[] payload = FileCache.readBytes(WanBanApplication.messagePath, fileName);
				// A file over the limit is not sent; the dialog's button deletes it through
				// RecordDeleteClickListener.
				if (payload.length > MessageData.maxSize) {
					CustomHintDialog dialog = new CustomHintDialog(activity);
					dialog.setIconAndTitle(0, "");
					dialog.setMessage("\u5f55\u97f3\u6587\u4ef6\u8fc7\u5927\uff0c\u8bf7\u91cd\u65b0\u5f55\u97f3\u3002");
					dialog.setCenterButton("", new RecordDeleteClickListener(this));
					dialog.show();
				} else {
					// 生成消息
					MessageData msg = new MessageData();
					msg.setType(112);
					msg.setSender(UserSession.getPhone());
					msg.setRecver(activity.peer.getPhone());
					msg.setMsgId(sendTime);
					msg.setPayload(payload);
					msg.setFile(fileName);
					// 保存消息
					DatabaseManager db = new DatabaseManager(activity);
					db.saveMessage(msg);
					db.close();
					activity.messageAdapter.notifyDataSetChanged();
					// 发送消息
					MessageService.getInstance().sendMessage(msg);
				}
			}
			break;
		default:
			break;
		}
		// Returning true consumes every touch event, so the view keeps getting the later events of
		// the gesture, including the up event.
		return true;
	}

}
