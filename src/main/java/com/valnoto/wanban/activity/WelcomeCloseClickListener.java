/*
 * On click, finishes the activity held by the login response handler and does nothing else.
 */
package com.valnoto.wanban.activity;

import android.view.View;

class WelcomeCloseClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    WelcomeCloseClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        welcome.activity.finish();
    }

}
