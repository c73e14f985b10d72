/*
 * Handles the reply to a questionnaire submission sent from the main screen. Failures are shown by
 * ApiCallback. On success the reply is parsed as a Status, and thanks are shown only when it
 * reports success.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.widget.callback.ApiCallback;

class QuestionnaireCallback extends ApiCallback<String> {

    final MainActivity activity;

    QuestionnaireCallback(MainActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String t) {
        // The parent handler runs first; the reply is then read as a bare Status with no extra
        // fields.
        super.onSuccess(t);
        Status status = JSON.parseObject(t, Status.class);
        if (status.isSuccess()) {
            Toast.makeText(activity, "问卷提交成功，感谢您的参与！",
                    Toast.LENGTH_LONG).show();
        }
    }
}
