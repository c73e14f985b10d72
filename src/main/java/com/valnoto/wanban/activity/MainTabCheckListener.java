/*
 * Works the other way from the page listener: when a tab is checked, the pager moves to the page
 * whose index is that tab's position among the group's children.
 */
package com.valnoto.wanban.activity;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.pager.setCurrentItem(group.indexOfChild(group
                .findViewById(checkedId)));
    }

}
