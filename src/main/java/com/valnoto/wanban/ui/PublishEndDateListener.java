/*
 * Date listener for a publish form that writes the confirmed date into the fragment's endDate
 * view.
 */
package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

class PublishEndDateListener implements DateSelectListener {

	final PublishFragment owner;

	PublishEndDateListener(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSelected(String date) {
		owner.endDate.setText(date);
	}

}
