/*
 * Ends the login response handler's activity when the view is clicked, exactly as the close and
 * exit listeners do.
 */
package com.valnoto.wanban.activity;

import android.view.View;

class WelcomeFinishClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    WelcomeFinishClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        welcome.activity.finish();
    }
}
