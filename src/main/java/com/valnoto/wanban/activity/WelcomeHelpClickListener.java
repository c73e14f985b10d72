package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

class WelcomeHelpClickListener implements View.OnClickListener {

    final LoginResponseHandler welcome;

    WelcomeHelpClickListener(LoginResponseHandler welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onClick(View v) {
        UpdateLauncher.launchUpdatePage(welcome.activity);
    }
}
