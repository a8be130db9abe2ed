/*
 * Month grid for picking a day. The constructor builds a weekday header row and a 6x7 block of
 * clickable day cells, then opens on the current month. setCurrentMonth places day numbers by the
 * weekday of day 1 and clears all marks and the pick. setMonthData then marks days from a bit
 * mask, and a click picks a day. Every path ends in refresh, which recomputes each cell's
 * activated and selected state, and the listener hears of month changes and picks.
 */
package com.dallatia.camviewplus.uisdk.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.uisdk.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month page: a weekday header and 6 weeks of day cells. Days whose bit is set in the month data
 * (bit 0 = day 1) are marked (activated); a clicked day is picked (selected) and reported.
 */
public class CalendarLayout extends LinearLayout implements View.OnClickListener {

    public interface OnCalendarListener {
        void onDaySelected(int year, int month, int day);

        void showYearMonth(int year, int month);
    }

    /**
     * Day cells only, in row-major order: index 0 is the top-left cell under the header. 42 cells
     * hold a 31-day month even when day 1 falls in the last column.
     */
    private final TextView[] cells = new TextView[42];
    private int year;
    private int month;
    /** Weekday column of day 1. */
    private int offset;
    private int monthData;
    private int selectedDay;
    private OnCalendarListener listener;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        // Row 0 is the weekday header and rows 1 to 6 hold day cells. Size 0 with weight 1 gives
        // every row and every column an equal share.
        for (int row = 0; row < 7; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 7; column++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                if (row == 0) {
                    // getShortWeekdays is indexed by the Calendar day constants, Sunday first, so
                    // column 0 is Sunday.
                    cell.setText(weekdays[Calendar.SUNDAY + column]);
                } else {
                    cell.setBackgroundResource(R.drawable.calendar_day);
                    cell.setFocusable(true);
                    cell.setOnClickListener(this);
                    cells[(row - 1) * 7 + column] = cell;
                }
            }
        }
        Calendar today = Calendar.getInstance();
        // This runs before any listener can be set, so its showYearMonth call reaches no one.
        setCurrentMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    public int getYear() {
        return year;
    }

    /** 1..12. */
    public int getMonth() {
        return month;
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        this.listener = listener;
    }

    /** Shows the month with no marks and no picked day. */
    public void setCurrentMonth(int year, int month) {
        this.year = year;
        this.month = month;
        monthData = 0;
        selectedDay = 0;
        Calendar first = new GregorianCalendar(year, month - 1, 1);
        // Example: if day 1 is a Wednesday, DAY_OF_WEEK is 4 and offset is 3, so cell 3 shows 1
        // and cells 0 to 2 are hidden.
        offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            cells[i].setText(String.valueOf(day));
            // Cells outside 1..days still get a number but are INVISIBLE rather than GONE, so the
            // grid keeps its shape.
            cells[i].setVisibility(day >= 1 && day <= days ? VISIBLE : INVISIBLE);
        }
        refresh();
        if (listener != null) {
            listener.showYearMonth(year, month);
        }
    }

    public void setMonthData(int dayBitMask) {
        monthData = dayBitMask;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            // Day d reads bit d-1 of the mask, so a mask of 0b101 marks days 1 and 3.
            cells[i].setActivated(cells[i].getVisibility() == VISIBLE && (monthData >> (day - 1) & 1) != 0);
            cells[i].setSelected(day == selectedDay);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == v) {
                // Turns the cell index back into a day number with the same offset that laid out
                // the month.
                selectedDay = i - offset + 1;
            }
        }
        refresh();
        if (listener != null) {
            listener.onDaySelected(year, month, selectedDay);
        }
    }
}
