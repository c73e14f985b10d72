/*
 * Callback interface that receives the date text confirmed in the picker dialog.
 */
package com.valnoto.wanban.widget.date;

/**
 * Told the date the user confirmed in the date picker dialog.
 */
public interface DateSelectListener {
	void onDateSelected(String date);
}
