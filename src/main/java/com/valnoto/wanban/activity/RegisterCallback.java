/*
 * Handles the register reply. The JSON is parsed into RegisterResult; code 0 means success, and
 * any other code shows, as a toast, the hint RegisterResult gives for that code. On success the
 * activity gets result 100, and the entered name, phone and plain password are saved to app
 * preferences. The session phone is then set and encryptPhone is called with the same number.
 * Finally the main screen is started and the register screen finishes.
 */
package com.valnoto.wanban.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valnoto.wanban.bean.register.RegisterResult;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;
import com.valnoto.wanban.widget.callback.ApiCallback;

class RegisterCallback extends ApiCallback<String> {

    final RegisterActivity activity;
    private final String username, phone, password;

    RegisterCallback(RegisterActivity activity, Context ctx, String username,
            String phone, String password) {
        super(ctx);
        this.activity = activity;
        this.username = username;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        RegisterResult registerResult = JSON.parseObject(t,
                RegisterResult.class);
        int statusCode = registerResult.getCode();
        switch (statusCode) {
        case 0:
            Toast.makeText(activity.getBaseContext(), "注册成功",
                    Toast.LENGTH_LONG).show();

            // setResult must come before finish for a caller that started this screen for a result
            // to receive 100.
            activity.setResult(100);
            AppPreferences.putString(activity, "name", username);
            AppPreferences.putString(activity, "phone", phone);
            AppPreferences.putString(activity, "password", password);
            UserSession.setPhone(phone);
            UserSession.encryptPhone(phone);
            activity.startActivity(new Intent(activity.getBaseContext(),
                    MainActivity.class));
            activity.finish();
            break;
        default:
            Toast.makeText(activity.getBaseContext(),
                    registerResult.getHint(statusCode), Toast.LENGTH_LONG)
                    .show();
            break;
        }
    }

}
