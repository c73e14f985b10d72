/*
 * Sends a credit rating for one user when an item of the rating dialog is clicked: the clicked
 * index becomes the credit value, the request is posted with the session phone and its encrypted
 * form, and CreditCallback shows the result.
 */
package com.valnoto.wanban.activity;

import android.content.DialogInterface;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/** 评价对话框 */
class CreditDialogListener implements DialogInterface.OnClickListener {

	private final String phone;
	final JoinerActivity activity;

	CreditDialogListener(JoinerActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String url = activity.getString(R.string.addr_server_release).concat(activity.getString(R.string.addr_user_score));
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		params.put("phone", UserSession.getPhone());
		params.put("authcode", UserSession.getEncryptedPhone());
		params.put("user", this.phone);
		// The item index is sent unchanged, so reordering the dialog's items changes the values
		// sent.
		params.put("credit", String.valueOf(which));
		http.post(url, params, new CreditCallback(this, activity));
		dialog.dismiss();
	}

}
