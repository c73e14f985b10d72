/*
 * Shows the login form, validates the phone number and password on click, and sends them as a
 * FinalHttp GET request whose reply is handled by LoginCallback. Reset password and registration
 * open their own activities. Registration is started for a result, and a result code of 100 coming
 * back closes this screen. Click handlers are bound by name through the ViewInject click
 * attributes, so the public method names must match those strings.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.activity.RegisterActivity;
import com.valnoto.wanban.activity.ResetPasswordActivity;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.update.CommonUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class LoginFragment extends Fragment {

	@ViewInject(id = R.id.phone)
	EditText phoneInput;

	@ViewInject(id = R.id.password)
	EditText passwordInput;

	@ViewInject(id = R.id.login, click = "onLoginClick")
	Button loginButton;

	@ViewInject(id = R.id.register, click = "onRegisterClick")
	TextView registerLink;

	@ViewInject(id = R.id.forget, click = "onForgetClick")
	TextView forgetLink;

	/**
	 * Builds the URL from the release server address plus the login path. The password and phone
	 * go through UserSession's encrypt helpers before sending, and preferences record that the app
	 * has launched.
	 */
	private void login(final String phone, final String password) {
		FinalHttp fh = new FinalHttp();

		String addr = getString(R.string.addr_server_release).concat(
				getString(R.string.addr_login));
		AjaxParams params = new AjaxParams();

		String version = WanBanApplication.versionName;
		AppPreferences.putBoolean(getActivity(), "launched", true);

		params.put("phone", phone);
		params.put("pwd", UserSession.encryptPassword(password));
		params.put("version", version);
		params.put("authcode", UserSession.encryptPhone(phone));
		fh.get(addr, params, new LoginCallback(this, getActivity(), phone,
				password));
	}

	/**
	 * True for a missing view, null text, or text that CommonUtils.isBlank reports as blank.
	 */
	private boolean isEmptyOrInvalid(TextView view) {
		return view == null || view.getText() == null
				|| CommonUtils.isBlank(view.getText().toString());
	}

	private void showToast(int message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// Must run before any annotated field is used, because until then those view fields are
		// still null.
		FinalActivity.initInjectedView(this, view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			getActivity().finish();
		}
	}

	public void onForgetClick(View src) {
		startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
	}

	/**
	 * The phone is checked first, for presence and phone number format, then the password for
	 * presence. The first failure shows its toast and the request is not sent.
	 */
	public void onLoginClick(View src) {
		if (isEmptyOrInvalid(phoneInput)
				|| !CommonUtils.isPhoneNumber(phoneInput.getText().toString()))
			showToast(R.string.error_mobile_number);
		else if (isEmptyOrInvalid(passwordInput))
			showToast(R.string.error_password_null);
		else {
			if (passwordInput.length() < 6) {
				showToast(R.string.error_password_too_short);
			}

			login(phoneInput.getText().toString(), passwordInput.getText()
					.toString());
		}
	}

	public void onRegisterClick(View src) {
		startActivityForResult(new Intent(getActivity(),
				RegisterActivity.class), 100);
	}

}
