package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

class MainHelpClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainHelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateLauncher.launchUpdatePage(activity);
    }
}
