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
import net.tsz.afinal.http.AjaxParams;

public class MoreFragment extends Fragment {

	@net.tsz.afinal.a.b.c(a = R.id.account, b = "onAccountClick")
	TextView accountView;
	@net.tsz.afinal.a.b.c(a = R.id.resetPwd, b = "onResetPwdClick")
	TextView resetPwdView;
	@net.tsz.afinal.a.b.c(a = R.id.help, b = "onHelpClick")
	TextView helpView;
	@net.tsz.afinal.a.b.c(a = R.id.feedback, b = "onFeedbackClick")
	TextView feedbackView;
	@net.tsz.afinal.a.b.c(a = R.id.about, b = "onAboutClick")
	TextView aboutView;
	@net.tsz.afinal.a.b.c(a = R.id.update, b = "onUpdateClick")
	TextView updateView;
	@net.tsz.afinal.a.b.c(a = R.id.exit, b = "onExitClick")
	TextView exitView;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater i = LayoutInflater.from(this.q());
		View root = i.inflate(R.layout.fragment_more, null, false);
		FinalActivity.a(this, root);
		return root;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
	}

	public void onAboutClick(View view) {
		Intent i = new Intent(this.q(), AboutActivity.class);
		a(i);
	}

	public void onAccountClick(View view) {
		String API_Url = b(R.string.addr_server_release).concat(b(R.string.addr_query_account));
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();
		
		params.a("phone", phone);
		params.a("authcode", authcode);
		
		http.b(API_Url, params, new QueryAccountCallback(this, this.q()));
	}
	 
	public void onExitClick(View view) {
		WanBanApplication.setForeground(false);
		this.q().finish();
	}

	public void onFeedbackClick(View view) {
		Intent i = new Intent(this.q(), FeedbackActivity.class);
		a(i);
	}

	public void onResetPwdClick(View view) {
		Intent i = new Intent(this.q(), ResetPasswordActivity.class);
		a(i);
	}

	public void onUpdateClick(View view) {
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		
		String version = WanBanApplication.versionName;
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();
		
		String address = b(R.string.addr_server_release).concat(b(R.string.addr_checkVersion));
		
		params.a("phone", phone);
		params.a("authcode", authcode);
		params.a("version", version);

		http.a(address, params, new UpdateCheckCallback(this, this.q()));
	}
}
