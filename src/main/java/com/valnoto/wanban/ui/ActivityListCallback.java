package com.valnoto.wanban.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.SearchResult;
import com.valnoto.wanban.widget.callback.ApiCallback;

class ActivityListCallback extends ApiCallback<String> {
	final MyActivityFragment fragment;
	private final boolean resent;
	
	ActivityListCallback(MyActivityFragment maFragment, Context context, boolean resent) {
		super(context);
		this.fragment = maFragment;
		this.resent = resent;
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
		// A failed load asks for an update, whose failure resends the load; a failure of that
		// resent load asks no more, so an unreachable server is not asked again and again.
		if (!resent) {
			fragment.broadcastUpdate();
		}
	}
}
