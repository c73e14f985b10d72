/*
 * Handles the account query sent from MoreFragment. On code 0 it opens MyInfoActivity with the
 * reply's user as the user extra; otherwise it shows the reply's hint. A reply that parses to null
 * does nothing.
 */
package com.valnoto.wanban.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.activity.settings.MyInfoActivity;
import com.valnoto.wanban.bean.QueryAccount;
import com.valnoto.wanban.widget.callback.ApiCallback;

class QueryAccountCallback extends ApiCallback<String> {
	final MoreFragment fragment;
	
	QueryAccountCallback(MoreFragment f, Context context) {
		super(context);
		this.fragment = f;
	}

	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		QueryAccount qa = JSON.parseObject(result, QueryAccount.class);
		if (qa!=null) {
			int retCode = qa.getCode();
			switch (retCode) {
			case 0:
				Intent i = new Intent(fragment.getActivity(), MyInfoActivity.class);
				// Only the user part of the reply is passed on; the code is consumed here.
				i.putExtra("user", qa.getUser());
				fragment.startActivity(i);
				break;
			default:
				Toast.makeText(fragment.getActivity(), qa.getHint(retCode), Toast.LENGTH_LONG).show();				
				break;
			}
		}
	}
}
