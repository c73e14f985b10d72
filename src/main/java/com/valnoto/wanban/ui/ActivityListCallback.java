package com.valnoto.wanban.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.SearchResult;
import com.valnoto.wanban.widget.callback.ApiCallback;

class ActivityListCallback extends ApiCallback<String> {
	final MyActivityFragment fragment;
	
	ActivityListCallback(MyActivityFragment maFragment, Context context) {
		super(context);
		this.fragment = maFragment;
	}
	
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		fragment.showMyListTab();
		SearchResult sr = JSON.parseObject(result, SearchResult.class);
		if (sr != null) {
			fragment.myActivities = sr.getList();
			int retCode = sr.getCode();
			switch (retCode) {
			case 0:
				if (fragment.myActivities.size() > 0) {
					fragment.adapter.setActivities(fragment.myActivities);
				} else {
					fragment.loadAllActivities();
				}
				break;
			default:
				Toast.makeText(fragment.getActivity(), sr.getHint(retCode), Toast.LENGTH_LONG)
						.show();
				fragment.broadcastUpdate();
				break;
			}
		} else {
			fragment.broadcastUpdate();
		}		
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		fragment.listView.setVisibility(View.INVISIBLE);
		fragment.broadcastUpdate();
	}
}
