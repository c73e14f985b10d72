/*
 * Fills the search list from the find-task reply. If the reply parses with code 0 and a non-empty
 * list, the list goes to the adapter. An empty list puts a message in resultView asking the user
 * to change the criteria. Any other code changes nothing, and a reply that parses to null shows a
 * message asking the user to retry.
 */
package com.valnoto.wanban.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.activity.Activity;
import com.valnoto.wanban.bean.activity.SearchResult;
import com.valnoto.wanban.widget.callback.ApiCallback;

import java.util.List;

class SearchResultCallback extends ApiCallback<String> {

    final SearchResultActivity activity;

    SearchResultCallback(SearchResultActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);

        SearchResult searchResult = JSON.parseObject(t, SearchResult.class);
        if (searchResult != null) {
            List<Activity> list = searchResult.getList();
            switch (searchResult.getCode()) {
            case 0:
                if (list.size() > 0) {
                    activity.resultAdapter.setActivities(list);
                } else {
                    activity.resultView
                            .setText("没有找到符合条件的活动，请修改查询条件，然后重试...");
                }
                break;
            default:
                break;
            }
        } else {
            activity.resultView.setText("查询失败，请重试...");
        }
    }
}
