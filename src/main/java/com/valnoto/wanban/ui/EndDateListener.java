/*
 * Writes the date string chosen in SearchFragment's end-date picker into its endDateView.
 */
package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

final class EndDateListener implements DateSelectListener {
	EndDateListener(SearchFragment owner) {
		this.owner = owner;
	}
	
	final SearchFragment owner;

	@Override
	public void onDateSelected(String date) {
		owner.endDateView.setText(date);
	}
}
