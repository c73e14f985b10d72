/*
 * Shows two lists of activities in one ListView: the user's own, fetched at view creation, and all
 * activities, fetched a page at a time into a growing list. Replies go to ActivityListCallback,
 * ActivityPageCallback and ActivityDetailCallback, which write back into this fragment's
 * package-visible fields. An ACTIVITY_UPDATE broadcast makes the registered ActivityUpdateReceiver
 * fetch the user's list again, and that receiver lives from onCreateView to onDestroyView. Tapping
 * a row fetches that activity's detail by its id.
 */
package com.valnoto.wanban.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.adapter.ActivityAdapter;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

public class MyActivityFragment extends FormFragment implements AdapterView.OnItemClickListener {
	@ViewInject(id=android.R.id.list)
	ListView 		listView;
	@ViewInject(id=android.R.id.empty)
	View 			emptyView;
	@ViewInject(id=R.id.myList, click="onMyListClick")
	TextView 		myListTab;
	@ViewInject(id=R.id.allList, click="onAllListClick")
	TextView		allListTab;
	
	/**
	 * Latest own list from the server, cached so the my tab can be restored without a request; it
	 * is null until the first reply.
	 */
	List<Activity> 	myActivities;
	/**
	 * Created in onCreateView and only appended to afterwards, so each page adds to the earlier
	 * ones.
	 */
	List<Activity> 	allActivities;
	ActivityAdapter adapter;
	private ActivityUpdateReceiver updateReceiver;
	/**
	 * Paging cursor sent as startid; "0" asks for the first page, and ActivityPageCallback
	 * advances it afterwards.
	 */
	String lastId = "0";
	
	/**
	 * 切换到“我的列表”标签页
	 */
	void showMyListTab() {
		listView.setVisibility(View.VISIBLE);
		myListTab.setBackgroundColor(Color.parseColor("#feeca0"));
		myListTab.setTextColor(Color.parseColor("#59678e"));
		allListTab.setBackgroundColor(Color.parseColor("#59678e"));
		allListTab.setTextColor(Color.parseColor("#feeca0"));
	}
	
	/**
	 * 广播活动发生变化.
	 */
	void broadcastUpdate() {
		// Sent through the host activity, so this fragment's own registered receiver picks it up
		// and reloads the user's list.
		Intent intent = new Intent();
		intent.setAction("ACTIVITY_UPDATE");
		getActivity().sendBroadcast(intent);					
	}
	
	/**
	 * resent is handed to ActivityListCallback, which lets a failure broadcast an update only when
	 * it is false; the first load passes false.
	 */
	void loadMyActivities(boolean resent) {
		String API_Url = getString(R.string.addr_server_release) + getString(R.string.addr_get_myactivity);
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();

		params.put("phone", phone);
		params.put("authcode", authcode);
		
		http.post(API_Url, params, new ActivityListCallback(this, this.getActivity(), resent));
	}
	
	private void loadActivityDetail(String activityId) {
		String API_Url = getString(R.string.addr_server_release).concat(getString(R.string.addr_task_detail));
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();

		params.put("phone", phone);
		params.put("authcode", authcode);
		params.put("taskid", activityId);
				
		http.post(API_Url, params, new ActivityDetailCallback(this, this.getActivity()));
	}
	
	final void loadAllActivities() {
		String API_Url = getString(R.string.addr_server_release) + getString(R.string.addr_get_allactivity);
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		
		String phone = UserSession.getPhone();
		String authcode = UserSession.getEncryptedPhone();

		params.put("phone", phone);
		params.put("authcode", authcode);
		// Each call asks for the page at the current lastId, so repeated calls walk forward
		// through the list.
		params.put("startid", lastId);
		
		http.post(API_Url, params, new ActivityPageCallback(this, this.getActivity()));		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myactivity, null);
		FinalActivity.initInjectedView(this, v);
		
		adapter = new ActivityAdapter(this.getActivity());
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		updateReceiver = new ActivityUpdateReceiver(this);
		// This registration on the host activity is undone in onDestroyView; without that the
		// receiver would outlive the view.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("ACTIVITY_UPDATE"));
		
		// Created before the first load, because an empty own list makes ActivityListCallback call
		// loadAllActivities, whose callback appends here.
		allActivities = new ArrayList<Activity>();
		
		loadMyActivities(false);
		return v;
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(updateReceiver);
		super.onDestroyView();
	}
	
	public void onAllListClick(View v) {
		listView.setVisibility(View.VISIBLE);
		// Each click requests the next page from lastId instead of reloading from the start.
		loadAllActivities();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Activity a = adapter.getActivity(position);
		loadActivityDetail(a.getId());
	}
	
	public void onMyListClick(View v) {
		showMyListTab();
		// Before the first own-list reply has arrived, the adapter keeps whatever it already
		// shows.
		if (myActivities!=null)
			adapter.setActivities(myActivities);
	}
}
