/*
 * Closes the login response handler's activity on click, the same way the close and finish
 * listeners do.
 */
package com.valnoto.wanban.activity;

import android.view.View;

class WelcomeExitClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    WelcomeExitClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        welcome.activity.finish();
    }

}
