/*
 * Drives one playback cell. startPlayback stops any previous session, starts a day search for the
 * item's recordings and opens a RemotePlayback session with this object as its listener. The
 * session callbacks start rendering, run a one-second timer that copies the native playing time
 * into time, and set opened or closed for listener. Per-item state lives in playState, which
 * stopPlayback replaces with a new object. Sessions started with syncPlay are registered with
 * SyncPlayback, so that play modes reach all of them.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import androidx.databinding.ObservableField;

import com.dallatia.camviewplus.functions.DaySearch;
import com.dallatia.camviewplus.functions.RemotePlayback;
import com.dallatia.camviewplus.functions.SyncPlayback;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.RemotePlaybackInfo;
import com.dallatia.camviewplus.functions.playback.callback.PlaybackTimeListener;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.util.TimeUtils;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One cell of the playback grid. It plays its item through a RemotePlayback session, draws it through videoView and
 * reports the playing time every second (time, timeListener); colorCells are the item's recordings for the timebar.
 * The session's events arrive on the main thread.
 */
public final class RemotePlaybackViewModel implements RemotePlayback.PlaybackListener {
    /** Timebar colours of the record types 1 normal, 2 motion, 4 alarm, 8 smart. */
    private static final int[] COLORS = {Color.GREEN, Color.YELLOW, Color.RED, Color.CYAN};

    /**
     * onStarted is called when the session opens and again when recordings arrive; onStopped is
     * called on stop or on an unknown status.
     */
    public interface StateListener {
        void onStarted();

        void onStopped();
    }

    /**
     * Called after the session opens and after it closes, so the page can read opened and closed.
     */
    public interface ViewModelListener {
        void onChanged();
    }

    /** What the cell plays (null while idle) and how. */
    public static final class PlayState {
        /**
         * Compared by identity in showRecords to tell whether a day-search answer still belongs to
         * the current item.
         */
        public RemotePlaybackInfo playbackInfo;
        /** The file being recorded, null while not recording. */
        public String recordFile;
        public boolean soundOn;
        public boolean paused;
        /** 0 normal; n > 0 plays 2^n times faster, n < 0 2^-n times slower. */
        public int speed;
    }

    /**
     * stopPlayback replaces this with a new object, so a reference taken earlier keeps the old
     * values.
     */
    public PlayState playState = new PlayState();
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> time = new ObservableField<>();
    /**
     * One RemotePlayback is reused for every item; isPlaying treats a sessionId of 0 as idle.
     */
    public final RemotePlayback playback = new RemotePlayback();
    /**
     * Replaced on each day-search answer and emptied by stopPlayback.
     */
    public List<ScalerTimebar.ColorCell> colorCells = new ArrayList<>();
    /**
     * Must be set before the first startPlayback, because that calls stopPlayback, which calls
     * recycleSurface without a null check.
     */
    VideoRenderer videoView;
    StateListener stateListener;
    PlaybackTimeListener timeListener;
    /** The stream opened, and later played to its end: the page leaves once every cell is through. */
    boolean opened;
    boolean closed;
    private ViewModelListener listener;
    private final DaySearch daySearch = new DaySearch();
    /**
     * Bound to the main looper, so the time task and the day-search results run on the main
     * thread.
     */
    private final Handler handler;
    private final Runnable timeTask = new Runnable() {
        @Override
        public void run() {
            // A value of 0 or less skips the update, but the task still schedules itself again.
            long now = JniHandler.rs_get_current_time_millisecond(playback.sessionId);
            if (now > 0) {
                // Uses the same pattern and locale as TimeUtils.parseTime, so the text can be
                // parsed back to milliseconds.
                time.set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)));
                if (timeListener != null) {
                    timeListener.onTimeChanged(time.get());
                }
            }
            // Repeats every second until stopPlayback, onClosed or onStatus removes it.
            handler.postDelayed(this, 1000);
        }
    };

    public RemotePlaybackViewModel(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void startPlayback(PlaybackInfo info, ViewModelListener listener) {
        // Uses the item's own title.
        startPlayback(info, info.title, listener);
    }

    /** Plays info (a RemotePlaybackInfo) under title, after stopping what the cell played. */
    public void startPlayback(PlaybackInfo info, String title, ViewModelListener listener) {
        // Stopping first ends the previous item's recording, sync registration and timer, and
        // resets playState, so the assignments below start from clean fields.
        stopPlayback();
        // Callers must pass a RemotePlaybackInfo; any other PlaybackInfo throws ClassCastException
        // here.
        final RemotePlaybackInfo item = (RemotePlaybackInfo) info;
        playState.playbackInfo = item;
        this.title.set(title);
        this.listener = listener;
        // Both flags start false for the new session; onOpened and onClosed set them.
        opened = closed = false;
        // The answer is posted to the main thread, and showRecords drops it if another item has
        // started by then.
        daySearch.search(item, json -> handler.post(() -> showRecords(item, json)));
        // Only a session that started with rs_success joins the sync set.
        if (playback.start(item, this) == RSDefine.RSErrorCode.rs_success && item.syncPlay) {
            // The presenter starts the sync of the sessions gathered here.
            SyncPlayback.getInstance().sessions.add(playback.sessionId);
        }
    }

    public boolean isPlaying() {
        return playback.sessionId != 0L;
    }

    /** Stops the cell, which becomes idle; a recording is ended. */
    public void stopPlayback() {
        // The timer and the day search are cancelled before the session is torn down.
        handler.removeCallbacks(timeTask);
        daySearch.stopSearch();
        // recordFile also serves as the recording flag; the new PlayState below clears it.
        if (playState.recordFile != null) {
            playback.stopRecord();
        }
        SyncPlayback sync = SyncPlayback.getInstance();
        // Only a session registered for sync play is removed from SyncPlayback.
        if (sync.sessions.contains(playback.sessionId)) {
            sync.deleteSession(playback.sessionId);
        }
        playback.stop();
        playState = new PlayState();
        colorCells = new ArrayList<>();
        title.set(null);
        time.set(null);
        videoView.recycleSurface();
        if (stateListener != null) {
            stateListener.onStopped();
        }
    }

    /** Plays the item again in stream type streamType (a RSDefine.StreamType ordinal). */
    public void setStreamType(int streamType) {
        if (playState.playbackInfo != null) {
            // streamType is an ordinal, so values()[1] selects the enum's second constant; an
            // out-of-range value throws ArrayIndexOutOfBoundsException.
            playState.playbackInfo.streamType = RSDefine.StreamType.values()[streamType];
            restart();
        }
    }

    /** Plays the item again as it is set up now; the sound stays as it was. */
    public void restart() {
        // startPlayback replaces playState, which would lose the sound flag, so the flag is saved
        // first and sound is reopened afterwards.
        boolean soundOn = playState.soundOn;
        // Passes the same playbackInfo object back in, so a streamType just set on it carries
        // over.
        startPlayback(playState.playbackInfo, title.get(), listener);
        if (soundOn) {
            setSound(true);
        }
    }

    /** The cell is no longer the selected one: its sound goes off. */
    public void release() {
        setSound(false);
    }

    public RSDefine.RSErrorCode setSound(boolean on) {
        // Opening goes through the native call directly and closing goes through RemotePlayback.
        // In both cases soundOn changes only on success, so after a failure the menu keeps showing
        // the old state.
        RSDefine.RSErrorCode code = on ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(playback.sessionId))
                : playback.closeSound();
        if (code == RSDefine.RSErrorCode.rs_success) {
            playState.soundOn = on;
        }
        return code;
    }

    /** A play mode as the SDK names it; in sync play it applies to every synced cell. */
    public RSDefine.RSErrorCode setPlayMode(String mode) {
        SyncPlayback sync = SyncPlayback.getInstance();
        // Whether the session is in SyncPlayback.sessions decides which of the two calls receives
        // the mode.
        return sync.sessions.contains(playback.sessionId) ? sync.setPlayMode(mode) : playback.setPlayMode(mode);
    }

    public RSDefine.RSErrorCode seekTo(long time) {
        // time is in epoch milliseconds and is wrapped in a one-key JSON object for the native
        // seek.
        return RSDefine.RSErrorCode.fromCode(JniHandler.rs_seek_by_time(playback.sessionId, "{\"time millisecond\":" + time + "}"));
    }

    /** The item's recordings, as the day search answers them, become colorCells; the listener updates the timebar. */
    private void showRecords(RemotePlaybackInfo item, String json) {
        // An answer for an item that is no longer current is dropped; the check compares identity,
        // not equality.
        if (item != playState.playbackInfo) {
            return;
        }
        List<ScalerTimebar.ColorCell> cells = new ArrayList<>();
        try {
            JSONArray records = new JSONObject(json).getJSONArray("records");
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                // record type is a bit flag, and its lowest set bit picks the colour: 4 has two
                // trailing zeros and gives COLORS[2].
                int type = Integer.numberOfTrailingZeros(record.getInt("record type"));
                // Times go through TimeUtils.parseTime, so an unparsable time becomes 0. A type of
                // 0 has 32 trailing zeros and, like any bit above 8, is clamped to COLORS[3].
                cells.add(new ScalerTimebar.ColorCell(TimeUtils.parseTime(record.getString("begin time")),
                        TimeUtils.parseTime(record.getString("end time")), COLORS[Math.min(type, 3)]));
            }
        } catch (JSONException e) {
            // On a JSON error the cells parsed so far are still kept below.
            e.printStackTrace();
        }
        colorCells = cells;
        if (stateListener != null) {
            // onStarted is called again so that the listener can pick up the new colorCells.
            stateListener.onStarted();
        }
    }

    @Override
    public void onNetworkFrame() {
    }

    @Override
    public void onOpened() {
        // The session id itself serves as the render handle.
        opened = true;
        videoView.startRender(playback.sessionId);
        // The first time update runs at once, then the task repeats every second.
        handler.post(timeTask);
        if (stateListener != null) {
            stateListener.onStarted();
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    /** The played range came to its end. */
    @Override
    public void onClosed() {
        // The session and playState are kept; closed stays true until the next startPlayback.
        closed = true;
        handler.removeCallbacks(timeTask);
        if (listener != null) {
            listener.onChanged();
        }
    }

    /** RemotePlayback stopped the session on a status it does not know. */
    @Override
    public void onStatus(String status) {
        handler.removeCallbacks(timeTask);
        // Render handle 0 hides the picture, while playState keeps its item, so restart can play
        // it again.
        videoView.startRender(0);
        if (stateListener != null) {
            stateListener.onStopped();
        }
    }
}
