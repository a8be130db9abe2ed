/*
 * Lets the user choose devices, channels and a calendar day, then asks the presenter to start
 * playback of that choice. Each time the fragment becomes visible it loads devices and places them
 * in a child DeviceMenuFragment. That menu calls requestChannels on every selection change, which
 * queries which days of the shown month hold recordings. Replies arrive through markDaysWithData
 * as bit masks. These are OR-ed into monthDayMask, which drives the calendar marks and whether the
 * start button is enabled. showChannelList closes this panel and hands the channels and date to
 * the RemotePlaybackCallback.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.mvp.DeviceViewContract;
import com.dallatia.camviewplus.tv.mvp.PlaybackSettingContract;
import com.dallatia.camviewplus.tv.mvp.impl.CPDeviceViewPresenter;
import com.dallatia.camviewplus.tv.mvp.impl.CPPlaybackSettingPresenter;
import com.dallatia.camviewplus.uisdk.calendar.CalendarLayout;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.widget.NumberPickerWindow;

import java.util.List;
import java.util.Locale;

public class PlaybackSettingFragment extends BasePlaybackFragment
        implements DeviceViewContract.DeviceFragmentView, PlaybackSettingContract.SettingView, PlaybackView,
        CalendarLayout.OnCalendarListener {

    private PlaybackSettingContract.SettingPresenter presenter;
    private DeviceViewContract.DevicePresenter devicePresenter;
    private Unbinder unbinder;
    /**
     * Union of the day masks reported since the last reset. Zero disables the start button.
     */
    private int monthDayMask;
    /**
     * Set only by onDaySelected. It is null until a day is picked and is passed to startPlayback
     * as it stands.
     */
    private String selectedDate;

    /**
     * Set by the owner. When null, showChannelList has no effect.
     */
    RemotePlaybackCallback callback;
    @BindView(R.id.calendar)
    CalendarLayout calendarLayout;
    @BindView(R.id.calendar_year)
    TextView calendarYear;
    @BindView(R.id.calendar_month)
    TextView calendarMonth;
    @BindView(R.id.frame_device)
    FrameLayout frameDevice;
    @BindView(R.id.tv_startplay)
    TextView tvStartPlay;
    /**
     * Created in onDevicesLoaded and null before the first load, so the select-all, inverse and
     * start handlers need devices to have loaded.
     */
    private DeviceMenuFragment deviceMenu;

    @Override
    public void requestChannels(List<RSChannel> channels) {
        // Clearing the mask drops marks from channels that are no longer selected once the new
        // reply arrives.
        monthDayMask = 0;
        // The month is zero-padded after the year and a dash, so month 3 becomes "03".
        String dateString = String.format(Locale.getDefault(), "%d-%02d", calendarLayout.getYear()
                , calendarLayout.getMonth());
        presenter.queryRecordMonth(channels, dateString);
    }

    @Override
    public void showChannelList(List<RSChannel> channels, String date) {
        if (callback != null) {
            callback.onPanelClosed(this);
            callback.loadChannels(channels, date);
        }
    }

    @Override
    public void showPlayFailed() {
        ToastUtils.showShort(R.string.PLAYBACK_PLAY_FAILED);
    }

    @Override
    public void markDaysWithData(int mask) {
        // Replies are OR-ed together. For example, masks 0b0101 and 0b0010 give 0b0111, and marks
        // from several channels add up.
        monthDayMask |= mask;
        tvStartPlay.setEnabled(monthDayMask != 0);
        calendarLayout.setMonthData(monthDayMask);
    }

    @Override
    public void onDaySelected(int year, int month, int day) {
        // Stored as midnight of the picked day; for example, day 5 of month 3 ends in "-03-05
        // 00:00:00".
        selectedDate = String.format("%d-%02d-%02d 00:00:00", year, month, day);
        Logger.d(getFragmentTag(), "onDayClick: " + selectedDate);
    }

    @Override
    public void showYearMonth(int year, int month) {
        calendarYear.setText(String.format("%d", year));
        calendarMonth.setText(String.format("%d", month));
        // Another month shows no marks until its days are queried for the picked channels.
        if (deviceMenu != null) {
            requestChannels(deviceMenu.getSelectedChannels());
        }
    }

    /**
     * The arguments bundle is empty, so no options are passed in.
     */
    public static PlaybackSettingFragment newInstance() {
        PlaybackSettingFragment fragment = new PlaybackSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playbacksetting, container, false);
        // The bound view fields are usable only between here and onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields. Unbind throws if it is called a second time on the
        // same binding.
        unbinder.unbind();
    }

    @Override
    public void initView() {
        super.initView();
        // onVisible relies on devicePresenter, which is created here.
        presenter = new CPPlaybackSettingPresenter(this);
        devicePresenter = new CPDeviceViewPresenter(this);
        // Shows the current mask, which is zero before any query.
        calendarLayout.setMonthData(monthDayMask);
        calendarLayout.setOnCalendarListener(this);
        calendarYear.setText(String.format("%d", calendarLayout.getYear()));
        calendarMonth.setText(String.format("%d", calendarLayout.getMonth()));
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Every load that reaches onDevicesLoaded builds a new device menu, so earlier checks are
        // not carried over.
        devicePresenter.loadDevices();
    }

    @OnClick({R.id.calendar_year, R.id.calendar_month, R.id.tv_selected_all, R.id.tv_inverse_selection, R.id.tv_startplay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_year: {
                // The picker is 30% of the screen width. Choosing a year keeps the currently shown
                // month.
                final NumberPickerWindow picker = new NumberPickerWindow(getContext(), (int) (ScreenUtils.getScreenWidth() * 0.3F));
                picker.setMinimumValue(1900);
                picker.setMaximumValue(2100);
                picker.setPickerValue(calendarLayout.getYear());
                picker.showAt(getView(), new NumberPickerWindow.ValueSelectedListener() {
                    @Override
                    public void onValueSelected(int value) {
                        calendarLayout.setCurrentMonth(value, calendarLayout.getMonth());
                        picker.dismiss();
                    }
                });
                break;
            }
            case R.id.calendar_month: {
                final NumberPickerWindow picker = new NumberPickerWindow(getContext(), (int) (ScreenUtils.getScreenWidth() * 0.3F));
                picker.setMinimumValue(1);
                picker.setMaximumValue(12);
                picker.setPickerValue(calendarLayout.getMonth());
                picker.showAt(getView(), new NumberPickerWindow.ValueSelectedListener() {
                    @Override
                    public void onValueSelected(int value) {
                        // Choosing a month keeps the currently shown year.
                        calendarLayout.setCurrentMonth(calendarLayout.getYear(), value);
                        picker.dismiss();

                    }
                });
                break;
            }
            case R.id.tv_selected_all: {
                // Only online devices are checked. Offline ones keep their state.
                if (deviceMenu.menuItems != null && !deviceMenu.menuItems.isEmpty()) {
                    for (MenuItem menuItem : deviceMenu.menuItems) {
                        if (menuItem != null && menuItem.menuId == 0 && ((DeviceMenuItem) menuItem).device.online.get()) {
                            menuItem.check();
                        }
                    }
                }
                String dateString = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                presenter.queryRecordMonth(deviceMenu.getSelectedChannels(), dateString);
                break;
            }
            case R.id.tv_inverse_selection: {
                // Each online device turns over: a checked one is unchecked, any other is checked.
                if (deviceMenu.menuItems != null && !deviceMenu.menuItems.isEmpty()) {
                    for (MenuItem menuItem : deviceMenu.menuItems) {
                        if (menuItem != null && menuItem.menuId == 0 && ((DeviceMenuItem) menuItem).device.online.get()) {
                            if (menuItem.checked.get()) {
                                menuItem.uncheck();
                            } else {
                                menuItem.check();
                            }
                        }
                    }
                }
                // The mask is reset so that days from the now unchecked channels disappear when
                // the query returns.
                monthDayMask = 0;
                // The query uses the fresh selection read back from the menu after the devices
                // were turned over.
                String dateString = String.format("%d-%02d", calendarLayout.getYear(), calendarLayout.getMonth());
                presenter.queryRecordMonth(deviceMenu.getSelectedChannels(), dateString);
                break;
            }
            case R.id.tv_startplay: {
                // selectedDate is still null if no day has been clicked yet.
                presenter.startPlayback(deviceMenu.getSelectedChannels(), selectedDate);
                break;
            }
        }
    }

    @Override
    public void onDevicesLoaded(List<RSDevice> devices) {
        // Each load builds a new menu fragment, which replaces any earlier one in frame_device
        // under the same tag.
        deviceMenu = new DeviceMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("auto_expand_submenu", true);
        deviceMenu.setArguments(args);
        deviceMenu.devices = devices;
        // Makes this fragment receive the menu's requestChannels calls.
        deviceMenu.listener = this;
        com.blankj.utilcode.util.FragmentUtils.replace(getChildFragmentManager(), deviceMenu, R.id.frame_device, "DeviceViewFragment");
    }
}
