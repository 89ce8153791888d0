/*
 * Ties three wheels into one date: the years from 1900 to the current year, twelve months, and a
 * day list that is rebuilt to the chosen month's length whenever the year or month changes.
 * setDate positions the wheels in that order, and getSelectedDate reads the indexes back.
 */
package com.gardalix.barter.widget.wheel;

import java.util.Calendar;
import java.util.Locale;

/**
 * Joins a year, a month and a day wheel into one date: the day wheel always holds the days of the
 * chosen month. Months are given and kept as indexes from 0 (January).
 */
public class WheelDateController {

	private static final int FIRST_YEAR = 1900;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;

	public WheelDateController(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
		this.yearWheel = yearWheel;
		this.monthWheel = monthWheel;
		this.dayWheel = dayWheel;
		int lastYear = Calendar.getInstance().get(Calendar.YEAR);
		yearWheel.setItems(numbers(FIRST_YEAR, lastYear, "年"));
		monthWheel.setItems(numbers(1, 12, "月"));
		Runnable updateDays = new Runnable() {
			@Override
			public void run() {
				updateDays();
			}
		};
		yearWheel.setChangeListener(updateDays);
		monthWheel.setChangeListener(updateDays);
		yearWheel.setCurrentItem(lastYear - FIRST_YEAR);
		// The listener runs only when an index changes, so this call covers a year item that was
		// already in place.
		updateDays();
	}

	/** year as written, month as an index from 0 (a cyclic month wheel wraps 12 to January), day from 1. */
	public void setDate(int year, int month, int day) {
		yearWheel.setCurrentItem(year - FIRST_YEAR);
		monthWheel.setCurrentItem(month);
		// Days are rebuilt before the day is set, so the 31st is not clamped against a shorter
		// month shown before.
		updateDays();
		dayWheel.setCurrentItem(day - 1);
	}

	/** The chosen date as yyyy-MM-dd. */
	public String getSelectedDate() {
		// Indexes are turned back into numbers: year item 100, month item 1 and day item 28 give
		// 2000-02-29.
		return String.format(Locale.US, "%d-%02d-%02d", FIRST_YEAR + yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time's fields, so only the year and month set below decide the
		// day count.
		calendar.clear();
		calendar.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// setItems keeps the day index, clamped to the new length: the 31st becomes the 30th on a
		// switch to April.
		if (dayWheel.getItemCount() != days) {
			dayWheel.setItems(numbers(1, days, "日"));
		}
	}

	private static String[] numbers(int from, int to, String unit) {
		String[] values = new String[to - from + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = (from + i) + unit;
		}
		return values;
	}
}
