package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

class StartDateListener2 implements DateSelectListener {

	final PublishFragment owner;

	StartDateListener2(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSelected(String date) {
		owner.startDate.setText(date);
	}

}
