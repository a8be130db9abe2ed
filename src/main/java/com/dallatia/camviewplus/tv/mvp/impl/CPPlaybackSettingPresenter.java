/*
 * Runs the SDK's MonthSearch and DaySearch for each picked channel and folds the answers back on
 * the main thread. The month query turns each channel's day list into a bit mask for the calendar.
 * startPlayback waits for every channel's day answer, then plays the channels that have records or
 * reports failure once.
 */
package com.dallatia.camviewplus.tv.mvp.impl;

import android.os.Handler;
import android.os.Looper;

import com.dallatia.camviewplus.functions.DaySearch;
import com.dallatia.camviewplus.functions.MonthSearch;
import com.dallatia.camviewplus.functions.playback.MonthSearchInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.mvp.PlaybackSettingContract;
import com.dallatia.sdkwrapper.callback.RecordSearchCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the picked channels' recordings: by month for the calendar's marks, by day before playback. The SDK
 * answers on its own thread; the view is told on the main thread.
 */
public final class CPPlaybackSettingPresenter implements PlaybackSettingContract.SettingPresenter {
    private final PlaybackSettingContract.SettingView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Answers of an older month query are dropped. */
    private int monthQuery;

    public CPPlaybackSettingPresenter(PlaybackSettingContract.SettingView view) {
        this.view = view;
    }

    /** Shows no marks at once, then adds each channel's days as its answer arrives. */
    @Override
    public void queryRecordMonth(List<RSChannel> channels, String month) {
        // Each call takes a new number, and its answers are checked against the latest one, so
        // switching months quickly never mixes an earlier month's marks into the calendar.
        final int query = ++monthQuery;
        view.markDaysWithData(0);
        for (RSChannel channel : channels) {
            MonthSearchInfo info = new MonthSearchInfo();
            info.channel = channel;
            info.streamType = channel.streamType.get();
            info.time = month;
            new MonthSearch().search(info, json -> main.post(() -> {
                if (query == monthQuery) {
                    JSONArray days = array(json, "days");
                    int mask = 0;
                    for (int i = 0; i < days.length(); i++) {
                        // Day d sets bit d-1; for example, days [1, 3] give 0b101, and the view
                        // adds this mask to those of the other channels.
                        mask |= 1 << (days.optInt(i) - 1);
                    }
                    view.markDaysWithData(mask);
                }
            }));
        }
    }

    /** Plays the channels that have recordings on date; without a day or any such channel, playback fails. */
    @Override
    public void startPlayback(List<RSChannel> channels, String date) {
        if (date == null || channels.isEmpty()) {
            view.showPlayFailed();
            return;
        }
        // found is indexed like channels, and pending counts the answers still due. Both are
        // touched only inside tasks posted to the main looper, so plain arrays serve as the shared
        // state.
        final boolean[] found = new boolean[channels.size()];
        final int[] pending = {channels.size()};
        for (int i = 0; i < channels.size(); i++) {
            final int index = i;
            PlaybackInfo info = new PlaybackInfo();
            info.channel = channels.get(i);
            info.beginTime = date;
            // The search covers the whole day: the first ten characters of date ("yyyy-MM-dd")
            // followed by 23:59:59.
            info.endTime = date.substring(0, 10) + " 23:59:59";
            RecordSearchCallback answer = json -> main.post(() -> {
                // An answer that does not parse, or has no records array, counts as no recordings,
                // since array then returns an empty JSONArray.
                found[index] = array(json, "records").length() > 0;
                // The last answer to arrive decides. played keeps the input order whatever the
                // answer order, so answers for 3 channels arriving as 2, 0, 1 still list channels
                // 0 to 2 that have records.
                if (--pending[0] == 0) {
                    List<RSChannel> played = new ArrayList<>();
                    for (int c = 0; c < found.length; c++) {
                        if (found[c]) {
                            played.add(channels.get(c));
                        }
                    }
                    if (played.isEmpty()) {
                        view.showPlayFailed();
                    } else {
                        view.showChannelList(played, date);
                    }
                }
            });
            // A channel that cannot be searched (device offline) counts as one without recordings.
            if (new DaySearch().search(info, answer) != RSDefine.RSErrorCode.rs_success) {
                // The empty answer fails to parse and still goes through the main post, so pending
                // still reaches zero.
                answer.onSearchResult("");
            }
        }
    }

    private static JSONArray array(String json, String key) {
        try {
            return new JSONObject(json).getJSONArray(key);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
