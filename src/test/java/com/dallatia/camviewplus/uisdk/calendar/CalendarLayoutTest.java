/*
 * Checks CalendarLayout's month grid. The test counts the visible day cells, marks days from a bit
 * mask, checks the first day's column, then clicks a day and reads the listener calls, including
 * the month reported on each setCurrentMonth. Months are numbered from 1: month 2 of 2024 shows 29
 * days.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarLayoutTest {

    /** The shown days' cells, day 1 first. */
    private static List<TextView> days(CalendarLayout calendar) {
        List<TextView> days = new ArrayList<>();
        for (int row = 1; row < 7; row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int column = 0; column < 7; column++) {
                if (line.getChildAt(column).getVisibility() == View.VISIBLE) {
                    days.add((TextView) line.getChildAt(column));
                }
            }
        }
        return days;
    }

    @Test
    public void marksTheMaskedDaysAndReportsThePickedDay() {
        CalendarLayout calendar = new CalendarLayout(RuntimeEnvironment.getApplication(), null);
        StringBuilder calls = new StringBuilder();
        calendar.setOnCalendarListener(new CalendarLayout.OnCalendarListener() {
            public void onDaySelected(int year, int month, int day) { calls.append("day ").append(year).append('-').append(month).append('-').append(day).append(';'); }
            public void showYearMonth(int year, int month) { calls.append("month ").append(year).append('-').append(month).append(';'); }
        });
        calendar.setCurrentMonth(2024, 2);
        // Bit n marks day n + 1, so bits 0, 14 and 28 mark days 1, 15 and 29.
        calendar.setMonthData(1 | 1 << 14 | 1 << 28);
        List<TextView> days = days(calendar);
        assertEquals(29, days.size());
        StringBuilder marked = new StringBuilder();
        for (TextView day : days) {
            if (day.isActivated()) marked.append(day.getText()).append(' ');
        }
        assertEquals("1 15 29 ", marked.toString());
        // Feb 1st 2024 is a Thursday.
        assertEquals(days.get(0), ((ViewGroup) calendar.getChildAt(1)).getChildAt(4));

        // Index 14 is day 15. Clicking it selects the cell and reports 2024-2-15.
        days.get(14).performClick();
        assertEquals(true, days.get(14).isSelected());
        calendar.setCurrentMonth(2024, 3);
        // Moving to March clears the previous month's marks.
        assertEquals(false, days(calendar).get(0).isActivated());
        assertEquals("month 2024-2;day 2024-2-15;month 2024-3;", calls.toString());
    }
}
