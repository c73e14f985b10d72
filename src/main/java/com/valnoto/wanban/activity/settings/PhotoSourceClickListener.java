/*
 * Maps the photo chooser's item index to an activity start. Item 0 opens the camera with request
 * code 1, and item 1 opens the picker with request code 0; these codes match the cases in
 * MyInfoActivity.onActivityResult. Any other index does nothing.
 */
package com.valnoto.wanban.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.valnoto.wanban.update.BitmapLoader;

class PhotoSourceClickListener implements DialogInterface.OnClickListener {
	final MyInfoActivity activity;
	PhotoSourceClickListener(MyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		switch(which) {
		case 0:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			activity.startActivityForResult(intent, 1);
			break;
		case 1:
			intent = BitmapLoader.getPickIntent();
			activity.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}
}
