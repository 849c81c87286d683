/*
 * Builds all its views once in init and afterwards only rewrites them. fillCells writes each
 * cell's day number and stores its date string in cellDates. refreshCells then applies colours,
 * dots and backgrounds from marks and bgColors. Month changes go through showCalendar, which
 * refills the cells and then tells the date-changed listener. Marks and backgrounds are keyed by
 * date string, so they persist across month changes and appear wherever that date is shown,
 * including in grey neighbour cells.
 */
package com.example.beltebex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 日历控件: a row of week-day names (Sunday first) above a 6x7 grid of day cells, all built in
 * code. Cells before the 1st and after the last day show the neighbouring months' days in grey;
 * they are clickable too and report their own "yyyy-MM-dd".
 */
public class KCalendar extends LinearLayout {

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private static final int COLOR_DAY = 0xff333333;
	private static final int COLOR_OTHER_MONTH = 0xffbbbbbb;
	private static final int COLOR_WEEK = 0xff888888;
	private static final int COLOR_MARK = 0xffff6600;

	/**
	 * Filled once in init; fillCells and refreshCells rewrite the cells in place but never replace
	 * them.
	 */
	private TextView[][] cells = new TextView[ROWS][COLS];
	/** The "yyyy-MM-dd" each cell shows now. */
	private String[][] cellDates = new String[ROWS][COLS];

	/** Day -> background resource (a drawable or a color). */
	private Map<String, Integer> bgColors = new HashMap<String, Integer>();
	/** The marked days. */
	private Set<String> marks = new HashSet<String>();

	private int calendarYear;
	/** 1-12. */
	private int calendarMonth;

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// 40 dp per row. Six rows fit any month, because a month spans at most six Sunday-first
		// weeks.
		int cellHeight = dp(40);

		LinearLayout weekRow = new LinearLayout(context);
		weekRow.setOrientation(HORIZONTAL);
		for (int col = 0; col < COLS; col++) {
			TextView week = new TextView(context);
			week.setGravity(Gravity.CENTER);
			week.setTextColor(COLOR_WEEK);
			week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			week.setText(WEEK[col]);
			// A width of 0 with weight 1 shares the row's width equally among the seven columns.
			weekRow.addView(week, new LinearLayout.LayoutParams(0, dp(30), 1));
		}
		addView(weekRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(HORIZONTAL);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				cell.setClickable(true);
				// Final copies for the click listener, which reads cellDates when the cell is
				// clicked, so the cell reports the date it currently shows.
				final int r = row;
				final int c = col;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = cell;
				rowLayout.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
			}
			addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Starts on the current month from the device clock; Calendar.MONTH is 0-based, hence the
		// +1.
		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		calendarMonth = today.get(Calendar.MONTH) + 1;
		fillCells();
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private static String format(int year, int month, int day) {
		// Locale.US keeps the digits ASCII whatever the device locale, so these strings match the
		// keys that callers pass for marks and backgrounds.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * Writes the shown month into the cells: the grid starts on the Sunday on or before the 1st.
	 */
	private void fillCells() {
		Calendar day = Calendar.getInstance();
		// clear resets every field, including the time of day, so only the date set next counts.
		day.clear();
		// Subtracting 1 turns the 1-12 month back into Calendar's 0-based month.
		day.set(calendarYear, calendarMonth - 1, 1);
		// Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so the date moves
		// back 3 days and row 0 starts on the previous month's Sunday. If the 1st is a Sunday, the
		// date does not move.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));

		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				int year = day.get(Calendar.YEAR);
				int month = day.get(Calendar.MONTH) + 1;
				int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
				cellDates[row][col] = format(year, month, dayOfMonth);
				TextView cell = cells[row][col];
				cell.setText(String.valueOf(dayOfMonth));
				// Calendar.add rolls over month and year ends, so the trailing cells carry on into
				// the next month.
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		refreshCells();
	}

	/** Applies text colours, marks and backgrounds to every cell. */
	private void refreshCells() {
		// This prefix and the cell dates use the same zero-padded form, so a plain startsWith
		// tells the shown month's days apart from the neighbouring months'.
		String monthPrefix = String.format(Locale.US, "%04d-%02d-", calendarYear, calendarMonth);
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView cell = cells[row][col];
				String date = cellDates[row][col];
				boolean inMonth = date.startsWith(monthPrefix);

				if (marks.contains(date)) {
					// A marked day from another month stays grey but still gets the dot.
					cell.setTextColor(inMonth ? COLOR_MARK : COLOR_OTHER_MONTH);
					// A new dot drawable is made for each marked cell and drawn below the number.
					cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, markDot());
				} else {
					cell.setTextColor(inMonth ? COLOR_DAY : COLOR_OTHER_MONTH);
					cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}

				Integer bg = bgColors.get(date);
				// Resource 0 removes any background, so a cell whose date has no entry is cleared
				// on every refresh.
				cell.setBackgroundResource(bg != null ? bg.intValue() : 0);
			}
		}
	}

	private ShapeDrawable markDot() {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(COLOR_MARK);
		dot.setIntrinsicWidth(dp(5));
		dot.setIntrinsicHeight(dp(5));
		return dot;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	/** 1-12. */
	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * Shows the given month (1-12) and tells the date-changed listener.
	 */
	public void showCalendar(int year, int month) {
		// No range check is made here; lastMonth and nextMonth stay within 1-12 by wrapping the
		// year.
		calendarYear = year;
		calendarMonth = month;
		fillCells();
		// The listener is told only after the cells are refilled, so the new month is already on
		// screen.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void lastMonth() {
		// January steps back to December of the previous year.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		// December steps forward to January of the next year.
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * Gives the day "yyyy-MM-dd" a background resource (a drawable or a color id); it stays
	 * until removeAllBgColor, also when the month changes.
	 */
	public void setCalendarDayBgColor(String date, int resId) {
		// A second call for the same date replaces the earlier resource.
		bgColors.put(date, resId);
		refreshCells();
	}

	public void removeAllBgColor() {
		bgColors.clear();
		refreshCells();
	}

	/**
	 * Marks the days "yyyy-MM-dd" with a coloured number and a dot below it.
	 */
	public void addMarks(List<String> dates, int id) {
		// marks is a set, so marking a day twice has no further effect.
		for (String date : dates) {
			marks.add(date);
		}
		// The cells are refreshed once after all dates are added, not once per date.
		refreshCells();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}
}
