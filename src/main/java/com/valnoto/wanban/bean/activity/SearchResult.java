/*
 * Reply holding a list of activities. The list stays null when the reply has none, so callers must
 * check it before iterating.
 */
package com.valnoto.wanban.bean.activity;

import com.valnoto.wanban.bean.Status;

import java.util.List;

/**
 * 
 * Activity list result (search, my activities, all activities).
 * 
 */
public class SearchResult extends Status {

	private static final long serialVersionUID = -3308756114740386921L;

	private List<Activity> list;

	public List<Activity> getList() {
		return list;
	}

	public void setList(List<Activity> list) {
		this.list = list;
	}

}
