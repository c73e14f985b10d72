/*
 * Writes the date string chosen in a date selector into the start-date view of the modify screen;
 * EndDateSelectListener does the same for the end date.
 */
package com.valnoto.wanban.activity;

import com.valnoto.wanban.widget.date.DateSelectListener;

class StartDateSelectListener implements DateSelectListener {

    final ModifyActivity activity;
    
    StartDateSelectListener(ModifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDateSelected(String value) {
        activity.startDateView.setText(value);
    }

}
