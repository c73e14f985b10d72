/*
 * On click, starts the guide screen from the login response handler's activity, then finishes that
 * activity so Back does not return to it.
 */
package com.valnoto.wanban.activity;

import android.content.Intent;
import android.view.View;

class GuideOpenClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    GuideOpenClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(welcome.activity, GuideActivity.class);
        welcome.activity.startActivity(intent);
        welcome.activity.finish();
    }
}
