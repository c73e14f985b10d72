/*
 * Confirm-click handler for a date picker that hands the picker's current date to every listener
 * in the owner's dateListeners, then dismisses the owner.
 */
package com.valnoto.wanban.dialog;

import android.view.View;

import com.valnoto.wanban.widget.date.DatePickerView;
import com.valnoto.wanban.widget.date.DateSelectListener;

class DatePickerClickListener implements View.OnClickListener {
	final DatePickerFragment owner;
	private final DatePickerView picker;

	DatePickerClickListener(DatePickerFragment owner, DatePickerView picker) {
		this.owner = owner;
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		for (DateSelectListener listener : owner.dateListeners) {
			listener.onDateSelected(picker.getDate());
		}
		// The owner is dismissed only after every listener has received the date.
		owner.dismiss();
	}
}
