/*
 * Drives the KCalendar grid of CalendarActivity with Chinese resources. It checks the month header
 * and month paging, the marks on particular days, and picking a check-in day. It also adds and
 * removes nights and reads the leave-date text after each step. Cell indices follow the 42-cell,
 * Sunday-first grid that cells() collects.
 */
package com.example.beltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorriro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The check-in calendar (nothing in the app starts it; it is started directly). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CalendarJobTest {

    @Test
    public void monthsMarksCheckInDayAndNights() {
        // On start the header shows the current year and month.
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        KCalendar calendar = (KCalendar) activity.findViewById(R.id.popupwindow_calendar);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月",
                shown(activity, R.id.popupwindow_calendar_month));

        // + needs a check-in day first.
        activity.findViewById(R.id.btn_add).performClick();
        // With no check-in day picked, "+" only shows a toast, and the night count stays at 1.
        assertEquals("请选择入住日期", ShadowToast.getTextOfLatestToast());
        assertEquals("1", shown(activity, R.id.et_datenum));

        // April 2014, the month whose first two days the activity marks; it begins on a Tuesday,
        // so the grid starts on Sunday 30 March.
        calendar.showCalendar(2014, 4);
        assertEquals("2014年4月", shown(activity, R.id.popupwindow_calendar_month));
        List<TextView> cells = cells(calendar);
        // Day d of April is at index d+1: index 0 is 30 March, index 1 is 31 March, and index 2 is
        // 1 April.
        assertEquals("30", cells.get(0).getText().toString());
        assertEquals("1", cells.get(2).getText().toString());
        // Drawable index 3 is the bottom one. 1 and 2 April carry a mark; 3 April has none.
        assertNotNull(cells.get(2).getCompoundDrawables()[3]);
        assertNotNull(cells.get(3).getCompoundDrawables()[3]);
        assertNull(cells.get(4).getCompoundDrawables()[3]);

        activity.findViewById(R.id.popupwindow_calendar_next_month).performClick();
        assertEquals("2014年5月", shown(activity, R.id.popupwindow_calendar_month));
        // May 2014 begins on a Thursday, so its grid starts on Sunday 27 April.
        assertEquals("27", cells.get(0).getText().toString());
        activity.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        assertEquals("2014年4月", shown(activity, R.id.popupwindow_calendar_month));
        // A grey day of the next month turns the page instead of being picked.
        cells.get(41).performClick();
        assertEquals("2014年5月", shown(activity, R.id.popupwindow_calendar_month));
        // Turning the page picks no check-in date.
        assertEquals("", shown(activity, R.id.tv_intodate));
        // Returns to April so that the indices again match April's days.
        activity.findViewById(R.id.popupwindow_calendar_last_month).performClick();

        // Monday 28 April: one night, leaving Tuesday the 29th.
        cells.get(29).performClick();
        assertEquals("2014-04-28", shown(activity, R.id.tv_intodate));
        assertEquals("04月29日  周二离店", shown(activity, R.id.tv_leaveDate));
        // The picked cell's background is set to the bookbtn colour.
        assertEquals(activity.getResources().getColor(R.color.bookbtn),
                ((ColorDrawable) cells.get(29).getBackground()).getColor());

        // A second night moves the leave date to 30 April.
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("2", shown(activity, R.id.et_datenum));
        assertEquals("4月30日  周三离店", shown(activity, R.id.tv_leaveDate));
        // April has 30 days: a third night leaves on 1 May.
        activity.findViewById(R.id.btn_add).performClick();
        assertEquals("3", shown(activity, R.id.et_datenum));
        assertEquals("5月1日  周四离店", shown(activity, R.id.tv_leaveDate));

        // Removing a night clears the leave-date text instead of recalculating it.
        activity.findViewById(R.id.btn_minus).performClick();
        assertEquals("2", shown(activity, R.id.et_datenum));
        assertEquals("", shown(activity, R.id.tv_leaveDate));
        activity.findViewById(R.id.btn_minus).performClick();
        // Two clicks starting from 2 leave 1, so the night count never drops below 1.
        activity.findViewById(R.id.btn_minus).performClick();
        assertEquals("1", shown(activity, R.id.et_datenum));

        // Wednesday 30 April, the month's last day: the leave date is in May.
        cells.get(31).performClick();
        assertEquals("05月1日  周四离店", shown(activity, R.id.tv_leaveDate));
        activity.findViewById(R.id.btn_add).performClick();
        // With two nights from 30 April, the leave date is 2 May.
        assertEquals("5月2日  周五离店", shown(activity, R.id.tv_leaveDate));
    }

    /** The 42 day cells, row by row (the first row of the calendar holds the week-day names). */
    private static List<TextView> cells(KCalendar calendar) {
        List<TextView> cells = new ArrayList<TextView>();
        // Starting at row 1 skips the row of weekday names; six rows of seven days give 42 cells.
        for (int row = 1; row < calendar.getChildCount(); row++) {
            ViewGroup days = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < days.getChildCount(); col++) {
                cells.add((TextView) days.getChildAt(col));
            }
        }
        return cells;
    }

    private static String shown(CalendarActivity activity, int id) {
        // Returns the view's current text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
