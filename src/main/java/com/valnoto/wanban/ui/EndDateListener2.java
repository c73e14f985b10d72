package com.valnoto.wanban.ui;

import com.valnoto.wanban.widget.date.DateSelectListener;

class EndDateListener2 implements DateSelectListener {

	final PublishFragment owner;

	EndDateListener2(PublishFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDateSelected(String date) {
		owner.endDate.setText(date);
	}

}
