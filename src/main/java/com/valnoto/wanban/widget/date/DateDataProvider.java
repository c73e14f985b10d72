/*
 * Builds the label arrays for the five wheels of the date picker, which DatePickerController takes
 * as its items. The year range is fixed at construction time relative to the current year. Month
 * names use the locale read from the context's configuration.
 */
package com.valnoto.wanban.widget.date;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Labels of the date picker's wheels, in the order year, month, day, hour, minute. Years run from
 * YEARS_BACK years before the current one to YEARS_AHEAD years after it; months use the short
 * month names of the app's locale.
 */
public class DateDataProvider {
	private static final int YEARS_BACK = 5;
	private static final int YEARS_AHEAD = 5;

	private final Locale locale;

	public DateDataProvider(Context context) {
		locale = context.getResources().getConfiguration().locale;
	}

	public String[][] getItems() {
		// With a current year of 2025 this gives 2020, and the array below has 5 + 5 + 1 = 11
		// labels, running from 2020 to 2030.
		int firstYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS_BACK;
		String[] years = new String[YEARS_BACK + YEARS_AHEAD + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(firstYear + i);
		}
		String[] months = new String[12];
		// getShortMonths returns thirteen entries, the last for calendars with a thirteenth month,
		// so only the first twelve are copied.
		System.arraycopy(new DateFormatSymbols(locale).getShortMonths(), 0, months, 0, 12);
		return new String[][] { years, months, numbers(1, 31), numbers(0, 23), numbers(0, 59) };
	}

	private static String[] numbers(int first, int last) {
		String[] labels = new String[last - first + 1];
		for (int i = 0; i < labels.length; i++) {
			// Locale.US keeps ASCII digits, and %02d pads to two places; for example, numbers(0,
			// 23) gives "00" through "23".
			labels[i] = String.format(Locale.US, "%02d", first + i);
		}
		return labels;
	}
}
