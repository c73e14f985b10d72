/*
 * On a click of a joiner row's chat button, broadcasts JOINER_OPTION with action 2 and that
 * joiner, so a receiver can tell it apart from find (1) and more (3).
 */
package com.valnoto.wanban.adapter;

import android.content.Intent;
import android.view.View;

import com.valnoto.wanban.bean.user.Joiner;

class JoinerChatListener implements View.OnClickListener {
	private final Joiner joiner;
	final JoinerAdapter adapter;
	
	JoinerChatListener(JoinerAdapter adapter, Joiner joiner) {
		this.adapter = adapter;
		this.joiner = joiner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("JOINER_OPTION");
		// Limits delivery to receivers in this app's package.
		intent.setPackage(adapter.context.getPackageName());
		intent.putExtra("action", 2);
		intent.putExtra("joiner", joiner);
		adapter.context.sendBroadcast(intent);
	}
}
