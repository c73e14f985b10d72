/*
 * Click handler on the main screen that opens the update page through UpdateLauncher, passing the
 * main activity.
 */
package com.valnoto.wanban.activity;

import android.view.View;

import com.valnoto.wanban.update.UpdateLauncher;

class MainUpgradeClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainUpgradeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpdateLauncher.launchUpdatePage(activity);
    }
}
