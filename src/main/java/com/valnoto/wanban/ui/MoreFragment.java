/*
 * Menu fragment in which afinal binds seven text views and their click handlers by name. Each
 * handler starts another screen, posts an account query, asks the server about a newer version, or
 * clears the app's foreground flag and closes. The network handlers send the phone and authcode
 * from UserSession and pass replies to QueryAccountCallback or UpdateCheckCallback, each given
 * this fragment.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.activity.AboutActivity;
import com.valnoto.wanban.activity.FeedbackActivity;
import com.valnoto.wanban.activity.ResetPasswordActivity;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MoreFragment extends Fragment {

	/**
	 * Each click value must name a public method here that takes a View, so renaming a handler
	 * means changing its annotation too.
	 */
	@ViewInject(id = R.id.account, click = "onAccountClick")
	TextView accountView;
	@ViewInject(id = R.id.resetPwd, click = "onResetPwdClick")
	TextView resetPwdView;
	@ViewInject(id = R.id.help, click = "onHelpClick")
	TextView helpView;
	@ViewInject(id = R.id.feedback, click = "onFeedbackClick")
	TextView feedbackView;
	@ViewInject(id = R.id.about, click = "onAboutClick")
	TextView aboutView;
	@ViewInject(id = R.id.update, click = "onUpdateClick")
	TextView updateView;
	@ViewInject(id = R.id.exit, click = "onExitClick")
	TextView exitView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflater comes from the host activity and the view is not attached to the container,
		// since the fragment manager adds the returned view itself; injection must run before any
		// injected field is read.
		LayoutInflater i = LayoutInflater.from(this.getActivity());
		View root = i.inflate(R.layout.fragment_more, null, false);
		FinalActivity.initInjectedView(this, root);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onAboutClick(View view) {
		Intent i = new Intent(this.getActivity(), AboutActivity.class);
		startActivity(i);
	}

	public void onAccountClick(View view) {
		String API_Url = getString(R.string.addr_server_release).concat(getString(R.string.addr_query_account));
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();
		
		params.put("phone", phone);
		params.put("authcode", authcode);
		
		http.post(API_Url, params, new QueryAccountCallback(this, this.getActivity()));
	}
	 
	public void onExitClick(View view) {
		WanBanApplication.setForeground(false);
		this.getActivity().finish();
	}

	public void onFeedbackClick(View view) {
		Intent i = new Intent(this.getActivity(), FeedbackActivity.class);
		startActivity(i);
	}

	public void onResetPwdClick(View view) {
		Intent i = new Intent(this.getActivity(), ResetPasswordActivity.class);
		startActivity(i);
	}

	public void onUpdateClick(View view) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		
		// The installed version name goes to the server, and UpdateCheckCallback treats reply code
		// 1 as a newer version being available.
		String version = WanBanApplication.versionName;
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();
		
		String address = getString(R.string.addr_server_release).concat(getString(R.string.addr_checkVersion));
		
		params.put("phone", phone);
		params.put("authcode", authcode);
		params.put("version", version);

		// Unlike the account query this is a GET, so the three values travel as query parameters.
		http.get(address, params, new UpdateCheckCallback(this, this.getActivity()));
	}
}
