/*
 * Handles the server's reply to a login request made from LaunchActivity. The JSON body is parsed
 * into a LoginResult, and its code picks the outcome. Codes 0 to 3 store the phone in UserSession,
 * open MainActivity with the parsed result, and finish the launch screen. Codes -5 and -4, and
 * every other code, show a login-failure dialog, each with its own buttons. A transport failure
 * shows a fixed network-error dialog instead.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.login.LoginResult;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.widget.callback.ApiCallback;

class LoginResponseHandler extends ApiCallback<String> {
	final LaunchActivity activity;
	private final String phone;
	
	/**
	 * The phone is supplied by the caller rather than read from the response, so the caller must
	 * pass the number it logged in with.
	 */
	LoginResponseHandler(LaunchActivity activity, Context context, String phone) {
		super(context);
		this.activity = activity;
		this.phone = phone;
	}
	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);
		LoginResult loginResult = JSON.parseObject(response, LoginResult.class);
		final int code = loginResult.getCode();
		CustomHintDialog dialog;
		switch (code) {
		// Java matches the exact case labels before it falls back to default, so placing default
		// first still sends only codes outside 0..3, -5 and -4 here.
		default:
			dialog = new CustomHintDialog(activity);
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(loginResult.getHint(code));
			dialog.setCenterButton("确定", new WelcomeCloseClickListener(this));
			dialog.show();
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			// All four success codes take the same path, so a new success code needs its own case
			// label here.
			UserSession.setPhone(phone);
			
			Intent intent = new Intent(activity, MainActivity.class);
			// putExtra takes the LoginResult as a Serializable or Parcelable extra, so that class
			// must stay one of these for the extra to compile and travel.
			intent.putExtra("loginResult", loginResult);
			activity.startActivity(intent);
			
			// Finishing takes the launch activity off the back stack, so Back from MainActivity
			// does not return to it.
			activity.finish();
			break;
		case -5:
			String fileName = "wanban_" + loginResult.getVersion() + ".apk";
			loginResult.getSize();
			dialog = new CustomHintDialog(activity);
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(loginResult.getHint(code));
			dialog.setLeftButton("升级", new WelcomeUpgradeClickListener(this));
			dialog.setRightButton("取消", new WelcomeFinishClickListener(this));
			dialog.show();
			break;
		case -4:
			dialog = new CustomHintDialog(activity);
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(loginResult.getHint(code));
			dialog.setCenterButton("确定", new GuideOpenClickListener(this));
			dialog.show();
			break;
		}
	}
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		CustomHintDialog dialog = new CustomHintDialog(activity);
		dialog.setIconAndTitle(0, "登录失败");
		dialog.setMessage("网络错误，请检查后重试！");
		dialog.setCenterButton("确定", new WelcomeExitClickListener(this));
		dialog.show();
	}
}
