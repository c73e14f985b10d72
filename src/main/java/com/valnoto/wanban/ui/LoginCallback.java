/*
 * Handles the reply to the login request by parsing the JSON body into a LoginResult and branching
 * on its code. Codes 0 to 3 save the credentials and open MainActivity. Any other code, or a
 * network failure, shows a hint dialog. The fragment field is package-visible so the dialog button
 * listeners in this package can reach its activity and finish it.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.activity.MainActivity;
import com.valnoto.wanban.bean.login.LoginResult;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.widget.callback.ApiCallback;

class LoginCallback extends ApiCallback<String> {

	final LoginFragment fragment;
	
	private final String phone;
	private final String password;

	LoginCallback(LoginFragment fragment, Context context, String phone,
			String password) {
		super(context);
		this.fragment = fragment;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);

		LoginResult result = JSON.parseObject(t,
				LoginResult.class);
		int code = result.getCode();

		switch (code) {
		// 登录成功
		case 0:
		case 1:
		case 2:
		case 3:
			// Codes 0 through 3 are all treated as success. The whole LoginResult goes to
			// MainActivity as the loginResult extra, and the login activity is then finished.
			AppPreferences.putString(fragment.getActivity(), "phone", phone);
			AppPreferences.putString(fragment.getActivity(), "password",
					password);
			UserSession.setPhone(phone);
			Intent intent = new Intent(fragment.getActivity(),
					MainActivity.class);
			intent.putExtra("loginResult", result);
			fragment.startActivity(intent);
			fragment.getActivity().finish();
			break;

		// Code -5 offers an upgrade button that opens the update page and a cancel button; both
		// finish the activity.
		case -5: {

			CustomHintDialog dialog = new CustomHintDialog(
					fragment.getActivity());
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(result.getHint(code));
			dialog.setLeftButton("升级", new UpgradeListener(this));
			dialog.setRightButton("取消", new CancelListener(this));
			dialog.show();
			break;
		}

		// Unlike the other failure codes, -4 gives the confirm button no listener, so nothing here
		// finishes the activity.
		case -4: {

			CustomHintDialog dialog = new CustomHintDialog(
					fragment.getActivity());
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(result.getHint(code));
			dialog.setCenterButton("确定", null);
			dialog.show();
			break;
		}

		default: {

			CustomHintDialog dialog = new CustomHintDialog(
					fragment.getActivity());
			dialog.setIconAndTitle(0, "登录失败");
			dialog.setMessage(result.getHint(code));
			dialog.setCenterButton("确定", new ConfirmListener(this));
			dialog.show();
			break;
		}
		}
	}

	/**
	 * Any transport failure shows the same fixed network error text, whatever t, errorNo or strMsg
	 * hold.
	 */
	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {

		CustomHintDialog dialog = new CustomHintDialog(fragment.getActivity());
		dialog.setIconAndTitle(0, "登录失败");
		dialog.setMessage("网络错误，请检查后重试！");
		dialog.setCenterButton("确定", new FinishClickListener(this));
		dialog.show();
	}

}
