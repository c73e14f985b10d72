/*
 * Binds five NumberPickers in a picker view to the labels from DateDataProvider and turns the
 * chosen values back into text. The wheels hold real values: the year wheel holds years, the month
 * wheel 1 to 12, and the others plain numbers, with the labels shown over them. setDate must run
 * once after items is set, before getDate is used. Changes to year or month reset the day wheel's
 * upper bound to that month's length, so an impossible day cannot be chosen.
 */
package com.valnoto.wanban.widget.date;

import android.view.View;
import android.widget.NumberPicker;

import com.valnoto.wanban.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Drives the wheels of fragment_date_time_picker (NumberPickers year, month, day, hour, min).
 * Mode 1 picks a date only and gives "yyyy-MM-dd"; any other mode also picks the time and gives
 * "yyyy-MM-dd HH:mm:ss", the seconds being those passed to setDate.
 */
public class DatePickerController implements DatePickerView, NumberPicker.OnValueChangeListener {
	/** Wheel labels from DateDataProvider.getItems(); must be set before setDate. */
	public String[][] items;

	private final int mode;
	private int second;
	private final NumberPicker yearPicker;
	private final NumberPicker monthPicker;
	private final NumberPicker dayPicker;
	private final NumberPicker hourPicker;
	private final NumberPicker minutePicker;

	public DatePickerController(View root, int mode) {
		this.mode = mode;
		yearPicker = (NumberPicker) root.findViewById(R.id.year);
		monthPicker = (NumberPicker) root.findViewById(R.id.month);
		dayPicker = (NumberPicker) root.findViewById(R.id.day);
		hourPicker = (NumberPicker) root.findViewById(R.id.hour);
		minutePicker = (NumberPicker) root.findViewById(R.id.min);
		// In mode 1 the time wheels are only hidden; they still hold values, but getDate leaves
		// them out of the text.
		if (mode == 1) {
			hourPicker.setVisibility(View.GONE);
			minutePicker.setVisibility(View.GONE);
		}
		// Only year and month affect a month's length, so the day, hour and minute wheels get no
		// listener.
		yearPicker.setOnValueChangedListener(this);
		monthPicker.setOnValueChangedListener(this);
	}

	/**
	 * month is zero-based, as Calendar.MONTH. A year outside the wheel is moved to its nearest end.
	 */
	public void setDate(int year, int month, int day, int hour, int minute, int second) {
		// The year wheel starts at the first label's year, so its value is the year itself; with
		// labels 2020 to 2030, the values are 2020 to 2030.
		setLabels(yearPicker, items[0], Integer.parseInt(items[0][0]));
		setLabels(monthPicker, items[1], 1);
		setLabels(dayPicker, items[2], 1);
		setLabels(hourPicker, items[3], 0);
		setLabels(minutePicker, items[4], 0);
		// Only the year wheel stops at its ends; the others keep the NumberPicker default.
		yearPicker.setWrapSelectorWheel(false);

		yearPicker.setValue(year);
		monthPicker.setValue(month + 1);
		// The day wheel's bound is set from the new year and month before the day is placed on it.
		updateDayRange();
		dayPicker.setValue(day);
		hourPicker.setValue(hour);
		minutePicker.setValue(minute);
		this.second = second;
	}

	@Override
	public String getDate() {
		Calendar calendar = Calendar.getInstance();
		// Clearing first leaves the milliseconds and other fields at zero, so only the wheel
		// values and the stored second count.
		calendar.clear();
		// The month wheel runs 1 to 12 while Calendar counts from 0, hence the minus one. Year
		// 2024, month 3, day 9, 08:05 with second 0 gives "2024-03-09 08:05:00", or "2024-03-09"
		// in mode 1.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
				hourPicker.getValue(), minutePicker.getValue(), second);
		SimpleDateFormat format = new SimpleDateFormat(mode == 1 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
		return format.format(calendar.getTime());
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// A change of year or month can shorten the month, e.g. 31 March to February.
		updateDayRange();
	}

	private void updateDayRange() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The first of the month is used only to ask for that month's length, giving 29 for
		// February 2024 and 28 for 2023.
		calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The wheel takes the values first .. first + labels.length - 1 and shows the labels for them.
	 */
	private static void setLabels(NumberPicker picker, String[] labels, int first) {
		// The old labels are detached before the range changes and the new ones attached after, so
		// labels and range never differ in length during the change.
		picker.setDisplayedValues(null);
		picker.setMaxValue(first + labels.length - 1);
		picker.setMinValue(first);
		picker.setDisplayedValues(labels);
	}
}
