/*
 * Review screen shown before a task update is submitted. The caller passes a task id and two
 * parallel string lists of field keys and values, which become the extras map. Each known key
 * fills its text view, and a row whose key is missing is hidden along with its title. Submit posts
 * every extra, plus the session phone, the authcode, the task id and action 0, to the manage-task
 * address, and UpdateActivityCallback handles the reply.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UpdateActivity extends BaseActivity {

    @ViewInject(id = R.id.name_title)
    TextView nameTitle;

    @ViewInject(id = R.id.name_text)
    TextView nameText;

    @ViewInject(id = R.id.start_title)
    TextView startTitle;

    @ViewInject(id = R.id.start_text)
    TextView startText;

    @ViewInject(id = R.id.end_title)
    TextView endTitle;

    @ViewInject(id = R.id.end_text)
    TextView endText;

    @ViewInject(id = R.id.dest_title)
    TextView destTitle;

    @ViewInject(id = R.id.dest_text)
    TextView destText;

    @ViewInject(id = R.id.traffic_title)
    TextView trafficTitle;

    @ViewInject(id = R.id.traffic_text)
    TextView trafficText;

    @ViewInject(id = R.id.schedule_title)
    TextView scheduleTitle;

    @ViewInject(id = R.id.schedule_text)
    TextView scheduleText;

    @ViewInject(id = R.id.remark_title)
    TextView remarkTitle;

    @ViewInject(id = R.id.remark_text)
    TextView remarkText;

    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;

    @ViewInject(id = R.id.submit, click = "onSubmitClick")
    TextView submitButton;

    private FinalHttp httpClient;
    private Map<String, String> extras;
    private String taskId;

    /**
     * The HTTP client and the map are created in the constructor, so the map exists before
     * onCreate fills it.
     */
    public UpdateActivity() {
        httpClient = new FinalHttp();
        extras = new HashMap<String, String>();
    }

    /**
     * Shows the value for key in text, or hides both title and text when the key is absent. A key
     * whose stored value is null counts as absent, because only a non-null result is shown.
     */
    private void bindRow(TextView title, TextView text, String key) {
        String val = null;
        if (null != (val = extras.get(key))) {
            text.setText(val);
        } else {
            title.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
    }

    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getStringExtra("taskid");
            ArrayList<String> keys = intent.getStringArrayListExtra("keys");
            ArrayList<String> vals = intent.getStringArrayListExtra("vals");
            // The lists are paired by index. When their sizes differ nothing is copied, the extras
            // stay empty, and every row ends up hidden.
            int length = keys.size();
            if (keys.size() == vals.size()) {
                for (int i = 0; i < length; i++) {
                    extras.put(keys.get(i), vals.get(i));
                }
            }
        }
    }

    private void populateFields() {
        bindRow(nameTitle, nameText, "taskname");
        bindRow(startTitle, startText, "start");
        bindRow(endTitle, endText, "end");
        bindRow(destTitle, destText, "dest");
        bindRow(trafficTitle, trafficText, "traffic");
        bindRow(scheduleTitle, scheduleText, "schedule");
        bindRow(remarkTitle, remarkText, "remark");
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // loadExtras must run before populateFields so that bindRow finds the values.
        loadExtras();
        populateFields();

    }

    public void onSubmitClick(View v) {
        String address = getString(R.string.addr_server_release).concat(
                getString(R.string.addr_manage_task));
        // All extras, including the displayed field values, are sent as form parameters along with
        // the fixed parameters.
        AjaxParams p = new AjaxParams(extras);
        p.put("phone", UserSession.getPhone());
        p.put("authcode", UserSession.getEncryptedPhone());
        p.put("taskid", taskId);
        p.put("action", String.valueOf(0));
        httpClient.post(address, p, new UpdateActivityCallback(this, this));
    }

}
