/*
 * Writes the date string chosen in SearchFragment's start-date picker into startDateView, as
 * EndDateListener does for the end date.
 */
package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

final class StartDateListener implements DateSelectListener {
	StartDateListener(SearchFragment owner) {
		this.owner = owner;
	}
	
	final SearchFragment owner;

	@Override
	public void onDateSelected(String date) {
		owner.startDateView.setText(date);
	}
}
