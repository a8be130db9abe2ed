/*
 * Splits the playback settings page into a presenter that queries recordings and a view that shows
 * the results. The presenter reports a month's days through markDaysWithData and ends a day choice
 * with either showChannelList or showPlayFailed.
 */
package com.dallatia.camviewplus.tv.mvp;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.List;

/** The playback settings: which days of a month have recordings, and starting playback of a day. */
public interface PlaybackSettingContract {
    interface SettingView {
        /** Plays channels on date ("yyyy-MM-dd 00:00:00"). */
        void showChannelList(List<RSChannel> channels, String date);

        void showPlayFailed();

        /** Days with recordings, bit 0 = day 1; masks of several answers add up. */
        void markDaysWithData(int dayMask);

        void showYearMonth(int year, int month);
    }

    interface SettingPresenter {
        /** month: "yyyy-MM". */
        void queryRecordMonth(List<RSChannel> channels, String month);

        /** date: "yyyy-MM-dd 00:00:00", null while no day is picked. */
        void startPlayback(List<RSChannel> channels, String date);
    }
}
