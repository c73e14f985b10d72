/*
 * Reacts to the ACTIVITY_UPDATE broadcast that MyActivityFragment registers it for. It posts the
 * phone and authcode from UserSession to the my-activity address, the same request
 * loadMyActivities sends, and a SearchCallback built around this receiver handles the reply.
 */
package com.valnoto.wanban.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

class ActivityUpdateReceiver extends BroadcastReceiver {
	final MyActivityFragment fragment;
	
	ActivityUpdateReceiver(MyActivityFragment maFragment) {
		this.fragment = maFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the fragment's getString, so the fragment must still be attached when a broadcast
		// arrives.
		String API_Url = fragment.getString(R.string.addr_server_release) + fragment.getString(R.string.addr_get_myactivity);
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();

		params.put("phone", phone);
		params.put("authcode", authcode);
		
		http.post(API_Url, params, new SearchCallback(this));					
	}
}
