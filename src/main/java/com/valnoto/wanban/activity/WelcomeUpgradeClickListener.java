/*
 * Click handler used during login that opens the update page, taking the activity from its
 * LoginResponseHandler.
 */
package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

class WelcomeUpgradeClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    WelcomeUpgradeClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        UpdateLauncher.launchUpdatePage(welcome.activity);
    }
}
