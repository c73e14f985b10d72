/*
 * Copies ViewPager page changes onto the main screen's tab group. Only page selection matters; the
 * scroll callbacks do nothing.
 */
package com.valnoto.wanban.activity;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    // Keeps the tab group in sync with the current page
    @Override
    public void onPageSelected(int position) {
        // This expects the tab group's children to be in page order, so the child at index
        // position is that page's tab. Checking it also fires the group's own check listener.
        activity.tabGroup
                .check(activity.tabGroup.getChildAt(position).getId());
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }
}
