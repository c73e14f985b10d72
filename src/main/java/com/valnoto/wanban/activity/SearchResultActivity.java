/*
 * Shows the activities that match search criteria passed in by the caller, and opens the details
 * of one that is tapped. onCreate posts the Intent's data map, unchanged, as form parameters to
 * the find-task address. SearchResultCallback then fills resultAdapter or writes a message into
 * resultView. A tap goes through SearchResultItemClickListener to loadTaskDetail, which posts the
 * task id with the session phone and authcode to the task-detail address and hands the reply to
 * SearchDetailCallback.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.adapter.SearchResultAdapter;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;

public class SearchResultActivity extends BaseActivity {

    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;

    /**
     * Package-visible so the callbacks and the item listener can read and update it.
     */
    SearchResultAdapter resultAdapter;

    TextView resultView;

    /**
     * Search criteria taken from the Intent's serializable "data" extra. It stays null when there
     * is no Intent.
     */
    private HashMap<String, String> extras;
    private String requestUrl;
    private FinalHttp httpClient = new FinalHttp();

    private AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(
            this);


    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            extras = (HashMap<String, String>) intent.getSerializableExtra("data");
        }
    }

    final void loadTaskDetail(String taskId) {
        requestUrl = getString(R.string.addr_server_release).concat(
                getString(R.string.addr_task_detail));
        AjaxParams p = new AjaxParams();
        // Each detail request creates a new FinalHttp and replaces the field, and it also
        // overwrites requestUrl.
        httpClient = new FinalHttp();
        p.put("phone", UserSession.getPhone());
        p.put("authcode", UserSession.getEncryptedPhone());
        p.put("taskid", taskId);
        httpClient.post(requestUrl, p, new SearchDetailCallback(this, this));
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        setContentView(R.layout.activity_search_result);
        final ListView searchResults = (ListView) findViewById(android.R.id.list);
        resultView = (TextView) findViewById(R.id.result);

        resultAdapter = new SearchResultAdapter(getApplication());
        searchResults.setAdapter(resultAdapter);
        searchResults.setOnItemClickListener(itemClickListener);
        
        requestUrl = getString(R.string.addr_server_release).concat(
                getString(R.string.addr_find_task));
        AjaxParams p = new AjaxParams(extras);
        httpClient.post(requestUrl, p, new SearchResultCallback(this, this));
    }
}
