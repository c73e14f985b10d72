/*
 * Lists the members of a task and carries out actions on a single member: opening a chat,
 * searching by the member's phone, toggling attention, scoring, and removing the member from the
 * task. onCreate fills JoinerAdapter from the intent's members and registers JoinerActionReceiver
 * for "JOINER_OPTION" broadcasts. onDestroy unregisters it, so the receiver lives as long as the
 * activity. Each server call sends the session phone, plus the encrypted phone as authcode, and
 * hands the reply to a callback that holds this activity.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.adapter.JoinerAdapter;
import com.valnoto.wanban.bean.user.Joiner;
import com.valnoto.wanban.bean.user.Members;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.dialog.CustomHintDialog;
import com.valnoto.wanban.dialog.ScoreDialogBuilder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;

public class JoinerActivity extends BaseActivity
{
    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;
    @ViewInject(id = android.R.id.list)
    ListView listView;
    Members members;
    private JoinerAdapter adapter;
    String user;
    private String taskId;
    private int traffic;
    private JoinerActionReceiver optionReceiver;

    /**
     * Opens SearchResultActivity with a plain HashMap of query fields, with the member's phone
     * going in as "creator".
     */
    void searchJoiner(Joiner joinData)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("creator", joinData.getPhone());

        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("data", params);
        startActivity(intent);
    }

    // 4 toggles the attention status, 5 shows the score dialog, 6 asks to remove the member from the task
    void handleOption(Joiner joinData, int id)
    {
        switch (id)
        {
            case 4:
                // Status 0 sets attention to 1 and status 1 sets it to 0; any other status does
                // nothing.
                switch (joinData.getStatus())
                {
                    case 0:
                        setAttention(joinData, 1);
                        break;
                    case 1:
                        setAttention(joinData, 0);
                        break;
                }
                break;
            case 5:
                showScoreDialog(joinData.getPhone());
                break;
            case 6:
                confirmRemove(taskId, joinData.getPhone());
                break;
        }
    }

    /**
     * Builds a confirmation dialog. Only the left button removes the member, through
     * RemoveUserClickListener with the task id and phone; the right button has no listener.
     */
    private void confirmRemove(String taskID, String phone)
    {
        CustomHintDialog hintDialog = new CustomHintDialog(this);
        hintDialog.setIconAndTitle(0, "\u5f00\u9664\u6d3b\u52a8\u6210\u5458");
        hintDialog.setMessage("\u4f60\u786e\u5b9a\u8981\u5f00\u9664\u8be5\u6210\u5458\uff1f");
        hintDialog.setLeftButton("\u5f00\u9664", new RemoveUserClickListener(this, taskID, phone));
        hintDialog.setRightButton("\u53d6\u6d88", null);
        hintDialog.show();
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            members = (Members)intent.getSerializableExtra("members");
            taskId = intent.getStringExtra("taskID");
            user = intent.getStringExtra("user");
            traffic = intent.getIntExtra("traffic", 0);
        }
    }

    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_joiner);

        loadIntentExtras();

        adapter = new JoinerAdapter(this);
        // Requires the "members" extra. Without it, members is null and this call throws.
        adapter.update(members.getUsers(), user, traffic);
        listView.setAdapter(adapter);

        optionReceiver = new JoinerActionReceiver(this);
        // The action string must match the one that senders of member options broadcast.
        registerReceiver(optionReceiver, new IntentFilter("JOINER_OPTION"));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        unregisterReceiver(optionReceiver);
    }

    void openChat(Joiner joinData)
    {
        // ChatActivity is started right away, without waiting for this query's callback.
        queryUser(joinData.getPhone(), false);

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user", joinData);
        startActivity(intent);
    }

    private void setAttention(Joiner joinData, int status)
    {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_set_attention);
        AjaxParams params = new AjaxParams();
        FinalHttp http = new FinalHttp();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("contact", joinData.getPhone());
        params.put("status", String.valueOf(status));
        // This is the only POST in this file; JoinerStatusCallback handles the reply.
        http.post(url, params, new JoinerStatusCallback(this, this));
    }

    void queryUser(String user, boolean resent)
    {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_query_user);
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("user", user);
        // The queried phone and the resent flag are handed to QueryUserCallback along with the
        // request.
        http.get(url, params, new QueryUserCallback(this, user, resent));
    }

    final void notifyContactUpdate()
    {
        // An implicit broadcast with action "CONTACT_UPDATE" and no extras; any receiver
        // registered for that action gets it.
        Intent intent = new Intent();
        intent.setAction("CONTACT_UPDATE");
        sendBroadcast(intent);
    }

    private void showScoreDialog(String user)
    {
        ScoreDialogBuilder builder = new ScoreDialogBuilder(this);
        builder.setPositiveButton(new CreditDialogListener(this, user));
        builder.setNegativeButton(new DismissDialogListener(this));
        builder.create().show();
    }
}
