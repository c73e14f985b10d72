package com.valnoto.wanban.activity;

import android.support.v4.view.cd;

class MainPageChangeListener implements cd {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Keeps the tab group in sync with the current page
    @Override
    public void a(int position) {
        activity.tabGroup
                .check(activity.tabGroup.getChildAt(position).getId());
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }

    @Override
    public void b(int value) {
    }
}
