/*
 * Ties whether the register button can be clicked to the agreement checkbox: checking the box
 * turns clicking on, and unchecking it turns clicking off.
 */
package com.valnoto.wanban.activity;

import android.widget.CompoundButton;

class AgreeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterActivity activity;

    AgreeCheckChangeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.registerButton.setClickable(isChecked);
    }

}
