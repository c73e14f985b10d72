/*
 * Decides at start-up between automatic login and the guide. With a stored phone and password it
 * sends a login request and leaves the next screen to LoginResponseHandler; otherwise it opens
 * GuideActivity and closes itself.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.valnoto.wanban.R;
import com.valnoto.wanban.WanBanApplication;
import com.valnoto.wanban.common.AppLogger;
import com.valnoto.wanban.common.UserSession;
import com.valnoto.wanban.database.AppPreferences;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class LaunchActivity extends BaseActivity
{
    private void autoLogin()
    {
        String phone = AppPreferences.getString(this, "phone");
        String pwd = AppPreferences.getString(this, "password");

        // Both stored values must be non-empty. The request's phone comes from UserSession, while
        // the stored phone is handed to the handler.
        if (!phone.equals("") && !pwd.equals(""))
        {
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            String url = getString(R.string.addr_server_release) + getString(R.string.addr_login);
            params.put("phone", UserSession.getPhone());
            params.put("authcode", UserSession.getEncryptedPhone());
            params.put("pwd", UserSession.encryptPassword(pwd));
            params.put("version", WanBanApplication.versionName);
            http.get(url, params, new LoginResponseHandler(this, this, phone));
        }
        else
        {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        AppLogger.info("test", "version = " + WanBanApplication.versionName);
        // The type is set to 1 before login starts, and MainActivity checks for this value when
        // deciding whether to start MessageService.
        UserSession.setType(1);
        autoLogin();
    }
}
