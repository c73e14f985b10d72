/*
 * Handles the reply to the request that fills owner.fragment's activity list, where
 * ActivityUpdateReceiver gives access to that fragment. On a reply the list view becomes visible
 * and the parsed list is stored. A zero code puts that list into the adapter, and other codes show
 * the hint. A failure calls loadMyActivities(true) again.
 */
package com.valnoto.wanban.ui;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.SearchResult;
import com.valnoto.wanban.widget.callback.BasicCallback;

final class SearchCallback extends BasicCallback<String> {
	
	SearchCallback(ActivityUpdateReceiver owner) {
		this.owner = owner;
	}
	
	final ActivityUpdateReceiver owner;

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Loads the list once more; a failure of that load sends no further update.
		owner.fragment.loadMyActivities(true);
	}
	
	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		owner.fragment.listView.setVisibility(View.VISIBLE);
		SearchResult searchResult = JSON.parseObject(t, SearchResult.class);
		if (searchResult == null) {
			return;
		}
		// myActivities is replaced before the code check, so this happens even when the code is
		// not 0.
		owner.fragment.myActivities = searchResult.getList();
		switch (searchResult.getCode()) {
		case 0:
			// An empty list clears the rows too, so the empty view's hint shows.
			owner.fragment.adapter.setActivities(owner.fragment.myActivities);
			break;
		default:
			Toast.makeText(owner.fragment.getActivity(), 
					searchResult.getHint(searchResult.getCode()), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
