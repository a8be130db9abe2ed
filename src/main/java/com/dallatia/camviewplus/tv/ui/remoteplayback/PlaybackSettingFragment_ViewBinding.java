/*
 * Wires PlaybackSettingFragment's annotated view fields and its onClick handler to an inflated
 * layout, and undoes that wiring in unbind. The constructor looks up each required view, casting
 * it where the field is typed. It routes five views' clicks to target.onClick through debouncing
 * listeners. Those five views are kept so unbind can detach their listeners. The fragment obtains
 * this object from ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;

public class PlaybackSettingFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private PlaybackSettingFragment target;

    /**
     * These view references are kept only so unbind can detach their click listeners.
     */
    private View viewCalendarYear;
    private View viewCalendarMonth;
    private View viewStartPlay;
    private View viewSelectedAll;
    private View viewInverseSelection;

    public PlaybackSettingFragment_ViewBinding(final PlaybackSettingFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is absent from the layout. The text names the field
        // in that error.
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarLayout'", CalendarLayout.class);
        view = Utils.findRequiredView(source, R.id.calendar_year, "field 'calendarYear' and method 'onClick'");
        target.calendarYear = Utils.castView(view, R.id.calendar_year, "field 'calendarYear'", TextView.class);
        viewCalendarYear = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double press does not
        // open two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.calendar_month, "field 'calendarMonth' and method 'onClick'");
        target.calendarMonth = Utils.castView(view, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
        viewCalendarMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.frameDevice = Utils.findRequiredViewAsType(source, R.id.frame_device, "field 'frameDevice'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_startplay, "field 'tvStartPlay' and method 'onClick'");
        target.tvStartPlay = Utils.castView(view, R.id.tv_startplay, "field 'tvStartPlay'", TextView.class);
        viewStartPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views have no field. Only their click listeners are set.
        view = Utils.findRequiredView(source, R.id.tv_selected_all, "method 'onClick'");
        viewSelectedAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_inverse_selection, "method 'onClick'");
        viewInverseSelection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackSettingFragment target = this.target;
        // A second unbind finds target null and throws instead of detaching twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the destroyed views.
        target.calendarLayout = null;
        target.calendarYear = null;
        target.calendarMonth = null;
        target.frameDevice = null;
        target.tvStartPlay = null;

        // Detaching the listeners stops the old views from calling into the fragment.
        viewCalendarYear.setOnClickListener(null);
        viewCalendarYear = null;
        viewCalendarMonth.setOnClickListener(null);
        viewCalendarMonth = null;
        viewStartPlay.setOnClickListener(null);
        viewStartPlay = null;
        viewSelectedAll.setOnClickListener(null);
        viewSelectedAll = null;
        viewInverseSelection.setOnClickListener(null);
        viewInverseSelection = null;
    }
}
