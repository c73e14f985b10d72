/*
 * Turns a tap on a search result row into a detail request: the row position selects an activity
 * from the adapter, and that activity's id is passed to loadTaskDetail.
 */
package com.valnoto.wanban.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valnoto.wanban.bean.activity.Activity;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {

    final SearchResultActivity activity;

    SearchResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Activity task = activity.resultAdapter.getActivity(position);
        activity.loadTaskDetail(task.getId());
    }
}
