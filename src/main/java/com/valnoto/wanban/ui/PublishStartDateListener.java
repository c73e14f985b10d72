/*
 * Date listener for a publish form that writes the confirmed date into the fragment's startDate
 * view.
 */
package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

class PublishStartDateListener implements DateSelectListener {

	final PublishFragment owner;

	PublishStartDateListener(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSelected(String date) {
		owner.startDate.setText(date);
	}

}
