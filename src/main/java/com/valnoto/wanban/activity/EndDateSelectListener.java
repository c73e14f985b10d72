/*
 * Writes the date string chosen in a date selector into the end-date view of the modify screen,
 * without changing it.
 */
package com.valnoto.wanban.activity;

import com.valnoto.wanban.widget.date.DateSelectListener;

class EndDateSelectListener implements DateSelectListener {

    final ModifyActivity activity;
    
    EndDateSelectListener(ModifyActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onDateSelected(String value) {
       activity.endDateView.setText(value);
    }

}
