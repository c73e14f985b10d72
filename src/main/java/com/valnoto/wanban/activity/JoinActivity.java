/*
 * Collects how many male and female participants there are and sends them to the server, either to
 * create a new task or to join an existing one. For traffic type 3 it also asks whether a vehicle
 * is brought and how many seats it has. loadIntentExtras runs in onCreate and picks the mode: a
 * 'publish' map leads to createTask, and without one submitJoin joins the task named by taskID.
 * The yes/no handlers keep hasVehicle and the seat row in step, and onSubmitClick reads that state
 * to build the request.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnoto.wanban.R;
import com.valnoto.wanban.common.UserSession;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import java.util.HashMap;

public class JoinActivity extends BaseActivity
{
    @ViewInject(id = R.id.back, click = "onBackClick")
    ImageView backButton;
    @ViewInject(id = R.id.submit, click = "onSubmitClick")
    TextView submitButton;
    @ViewInject(id = R.id.male)
    EditText maleInput;
    @ViewInject(id = R.id.female)
    EditText femaleInput;
    @ViewInject(id = R.id.vehicle)
    View vehicleView;
    @ViewInject(id = R.id.yes, click = "onYesClick")
    View yesView;
    @ViewInject(id = R.id.yes_icon)
    ImageView yesIcon;
    @ViewInject(id = R.id.no, click = "onNoClick")
    View noView;
    @ViewInject(id = R.id.no_icon)
    ImageView noIcon;
    @ViewInject(id = R.id.seats)
    EditText seatsInput;
    @ViewInject(id = R.id.seat)
    View seatView;
    private String taskId;
    /**
     * traffic decides whether the vehicle and seat rows are shown, and only 3 shows them. action
     * is sent unchanged with a join and defaults to 1.
     */
    private int traffic, action;
    private boolean hasVehicle = true;
    /**
     * Non-null only when the caller passed a 'publish' map; it then receives the form values and
     * becomes the create request.
     */
    private HashMap<String, String> publishData = null;

    private void submitJoin(AjaxParams params)
    {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_join_task);
        FinalHttp http = new FinalHttp();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        params.put("taskid", taskId);
        params.put("action", String.valueOf(action));
        // Sent as a GET; JoinResultCallback handles the reply.
        http.get(url, params, new JoinResultCallback(this, this));
    }

    private void loadIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            taskId = intent.getStringExtra("taskID");
            traffic = intent.getIntExtra("traffic", 0);
            // When these extras are absent, traffic is 0, which hides the vehicle rows, and action
            // is 1.
            action = intent.getIntExtra("action", 1);
            publishData = (HashMap<String, String>)intent.getSerializableExtra("publish");
        }
    }

    private void createTask(AjaxParams params)
    {
        String url = getString(R.string.addr_server_release) + getString(R.string.addr_create_task);
        FinalHttp http = new FinalHttp();
        params.put("phone", UserSession.getPhone());
        params.put("authcode", UserSession.getEncryptedPhone());
        http.get(url, params, new JoinStatusCallback(this, this));
    }

    public void onBackClick(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        setContentView(R.layout.activity_join);

        loadIntentExtras();
        // The vehicle and seat rows only apply to traffic 3. For any other value onSubmitClick
        // sends seats "0", and so also vehicle "0".
        if (traffic != 3) {
            vehicleView.setVisibility(View.GONE);
            seatView.setVisibility(View.GONE);
        }
    }

    public void onNoClick(View view)
    {
        hasVehicle = false;
        yesIcon.setImageResource(R.drawable.ic_uncheckbox);
        noIcon.setImageResource(R.drawable.ic_checkedbox);
        // The seat text is left as typed, so it is still sent on submit while vehicle goes out as
        // "0".
        seatView.setVisibility(View.GONE);
    }

    public void onSubmitClick(View view)
    {
        // "0" is sent when the seat row does not apply.
        String seats = "0";
        if (traffic == 3) {
            seats = seatsInput.getText().toString();
        }
        String male = maleInput.getText().toString();
        String female = femaleInput.getText().toString();

        // Nothing is sent unless at least one count is filled. For example, male "2" and female ""
        // become male "2" and female "0", and with seats "" the request carries vehicle "0" and
        // seats "0".
        if (!male.equals("") || !female.equals(""))
        {
            if (male.equals("")) male = "0";
            if (female.equals("")) female = "0";
            // An empty or "0" seat count sends vehicle "0" even after yes was chosen. hasVehicle
            // keeps the choice for later submits.
            boolean vehicle = hasVehicle;
            if (seats.equals("") || seats.equals("0")) {
                vehicle = false;
            }

            // With publish data a new task is created, otherwise an existing task is joined
            if (publishData != null)
            {
                publishData.put("vehicle", vehicle ? "1" : "0");
                publishData.put("seats", seats.equals("") ? "0" : seats);
                publishData.put("male", male.equals("") ? "0" : male);
                publishData.put("female", female.equals("") ? "0" : female);
                createTask(new AjaxParams(publishData));
            }
            else
            {
                AjaxParams params = new AjaxParams();
                params.put("vehicle", vehicle ? "1" : "0");
                params.put("seats", seats.equals("") ? "0" : seats);
                params.put("male", male.equals("") ? "0" : male);
                params.put("female", female.equals("") ? "0" : female);
                submitJoin(params);
            }
        }
    }

    public void onYesClick(View view)
    {
        hasVehicle = true;
        yesIcon.setImageResource(R.drawable.ic_checkedbox);
        noIcon.setImageResource(R.drawable.ic_uncheckbox);
        // Clearing the text forces a new seat count to be typed after each yes choice.
        seatsInput.setText("");
        seatView.setVisibility(View.VISIBLE);
    }
}
