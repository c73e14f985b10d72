/*
 * Handles the reset reply. Code 0 shows a confirmation toast, saves the new plain password under
 * the same "password" preference key that registration uses, and closes the reset screen. Any
 * other code shows ResetPwdResult's hint for that code and leaves the screen open for another try.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.settings.ResetPwdResult;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.widget.callback.ApiCallback;

class ResetPasswordCallback extends ApiCallback<String> {

    final ResetPasswordActivity activity;
    private final String password;

    ResetPasswordCallback(ResetPasswordActivity activity, Context ctx, String password) {
        super(ctx);
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        ResetPwdResult resetResult = JSON.parseObject(t, ResetPwdResult.class);
        int statusCode = resetResult.getCode();
        switch (statusCode) {
        case 0:
            Toast.makeText(activity, "新密码设置成功", Toast.LENGTH_LONG).show();
            // The plain password from the form is saved here, not the encrypted value that was
            // sent to the server.
            AppPreferences.putString(activity, "password", password);
            activity.finish();
            break;
        default:
            Toast.makeText(activity, resetResult.getHint(statusCode),
                    Toast.LENGTH_LONG).show();
        }
    }

}
