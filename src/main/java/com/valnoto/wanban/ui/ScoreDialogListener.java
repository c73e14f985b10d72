/*
 * Positive-button handler of the score dialog: it posts the rated user's phone and the score, with
 * the session phone and authcode, then closes the dialog.
 */
package com.valnoto.wanban.ui;

import android.content.DialogInterface;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

final class ScoreDialogListener implements DialogInterface.OnClickListener {
	ScoreDialogListener(FriendFragment owner, String userPhone) {
		this.owner = owner;
		this.userPhone = userPhone;
	}
	
	private final String userPhone;
	final FriendFragment owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String address = owner.getString(R.string.addr_server_release).
				concat(owner.getString(R.string.addr_user_score));
		AjaxParams ajaxParams = new AjaxParams();
		FinalHttp finalHttp = new FinalHttp();
		ajaxParams.put("phone", UserSession.getPhone());
		ajaxParams.put("authcode", UserSession.getEncryptedPhone());
		ajaxParams.put("user", userPhone);
		// The credit is the which value the score dialog passes to this listener, sent as text.
		ajaxParams.put("credit", String.valueOf(which));
		finalHttp.post(address, ajaxParams, new ScoreCallback(this, owner.getActivity()));
		// The dialog closes without waiting for the reply; ScoreCallback shows the result later.
		dialog.dismiss();
	}
}
