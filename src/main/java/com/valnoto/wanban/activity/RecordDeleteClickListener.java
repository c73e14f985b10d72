/*
 * Deletes the current voice recording from the message directory when clicked. The file name is
 * read from the VoiceRecordTouchListener at click time, so this removes whichever file that
 * listener last named.
 */
package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.update.FileCache;

/**
 * 删除录音文件
 */
class RecordDeleteClickListener implements View.OnClickListener {

	final VoiceRecordTouchListener recordListener;
	
	RecordDeleteClickListener(VoiceRecordTouchListener listener) {
		recordListener = listener;
	}

	@Override
	public void onClick(View v) {
		FileCache.deleteFile(WanBanApplication.messagePath, recordListener.fileName);
	}

}
