/*
 * Contract for a picker that can report its current date as text.
 */
package com.valnoto.wanban.widget.date;

/**
 * A date picker that can report the date currently shown, as text.
 */
public interface DatePickerView {
	String getDate();
}
