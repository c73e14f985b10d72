/*
 * Handles the version check from MoreFragment. Code 1 shows a dialog with the server's message and
 * a left button that opens the update page through UpdateConfirmListener, and code 0 reports that
 * the app is current. Other codes show nothing, and a failed request shows a dialog of its own.
 */
package com.valnoto.wanban.ui;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.version.UpdateResult;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.widget.callback.ApiCallback;

class UpdateCheckCallback extends ApiCallback<String> {
	final MoreFragment fragment;

	UpdateCheckCallback(MoreFragment mf, Context context) {
		super(context);
		fragment = mf;
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);

		// The reply must parse to an UpdateResult, since getCode is called on it directly.
		UpdateResult update = JSON.parseObject(result, UpdateResult.class);

		int retCode = update.getCode();

		String title = "";
		switch (retCode) {
		case 1:
			String version = update.getVersion();
			String APP_NAME = "wanban_" + version + ".apk";
			int size = update.getSize();

			CustomHintDialog dialog = new CustomHintDialog(fragment.getActivity());
			dialog.setIconAndTitle(0, title);
			dialog.setMessage(update.getMsg());
			// The listener holds this callback so it can reach the fragment's activity when the
			// button is pressed.
			dialog.setLeftButton("", new UpdateConfirmListener(this));
			dialog.setRightButton("", null);
			dialog.show();
			break;
		case 0:
			dialog = new CustomHintDialog(fragment.getActivity());
			dialog.setIconAndTitle(0, title);
			dialog.setMessage("已经是最新版本！");
			dialog.setCenterButton("", null);
			dialog.show();
			break;
		}

	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		CustomHintDialog dialog = new CustomHintDialog(fragment.getActivity());
		dialog.setIconAndTitle(0, "");
		dialog.setMessage("");
		dialog.setCenterButton("", null);
		dialog.show();
	}
}
