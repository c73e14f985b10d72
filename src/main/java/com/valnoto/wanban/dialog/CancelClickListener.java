package com.valnoto.wanban.dialog;

import android.view.View;

/**
 * Attached to the cancel view. It calls dismiss() on the fragment it was given.
 */
class CancelClickListener implements View.OnClickListener {
	final DatePickerFragment fragment;
	
    CancelClickListener(DatePickerFragment fg) {
    	fragment = fg;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}
}
