/*
 * Tracks playback of a recorded file and exposes position, duration and time text as observable
 * fields for data binding. startPlayback opens the file on the player, starts it in the chosen
 * direction, reads the file's time range and starts a timer. The timer polls the player on its own
 * thread and posts messages to uiHandler, which updates the fields on the handler's thread. When
 * the player reports it is no longer playing, the timer stops and progress is set to the full
 * duration. The player field must be assigned before startPlayback.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.sdkwrapper.callback.PlaybackCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackProgressModel extends BaseObservable implements PlaybackCallback {

    /**
     * Shared by all instances; each constructor sets it to GMT, so times are formatted without a
     * local offset.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public final ObservableBoolean offNormalPlay = new ObservableBoolean(false);
    public final ObservableBoolean isForward = new ObservableBoolean(false);
    public final ObservableBoolean soundOn = new ObservableBoolean(false);
    public final ObservableInt progress = new ObservableInt();
    public final ObservableInt duration = new ObservableInt();
    public final ObservableField<String> timeText = new ObservableField<>();
    public RecordPlayPlayer player;
    int speedLevel;
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    long currentTime = (long) msg.obj;

                    timeText.set(TimeUtils.millis2String(currentTime, timeFormat));
                    // Progress is milliseconds since startTime; with start 1000 and current 4000
                    // it becomes 3000.
                    progress.set((int) (currentTime - startTime));

                    break;
                case 2:
                    // playback finished
                    progress.set(duration.get());
                    break;
                default:
                    break;
            }
        }
    };
    private Timer progressTimer;
    private TimerTask progressTask;
    private long endTime;
    public long startTime;
    String filePath;

    public PlaybackProgressModel(String filePath) {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.filePath = filePath;
    }

    public final void startPlayback() {
        // isForward picks the playback direction.
        player.openFile(filePath);
        if (isForward.get()) {
            player.playForward();
        } else {
            player.playBackward();
        }
        progress.set(0);
        offNormalPlay.set(false);

        // This must run before the timer starts, because the handler subtracts startTime from each
        // position.
        loadTimeRange();
        // The level is reset to normal, but applySpeed is not called here.
        speedLevel = 0;
        startProgressTimer();

    }

    private void loadTimeRange() {

        // Expected to hold at least two entries: start and end in milliseconds.
        long[] times = player.getTimeRange(filePath);

        startTime = times[0];
        endTime = times[1];
        timeText.set(TimeUtils.millis2String(startTime, timeFormat));
        // The duration is 500 ms short of the span: start 1000 and end 61000 give 59500. The int
        // cast holds spans up to about 24.8 days.
        duration.set((int) (endTime - startTime - 500L));
    }

    public final synchronized void startProgressTimer() {
        // A cancelled Timer or TimerTask cannot be scheduled again; stopping first nulls both, so
        // fresh instances are created below.
        stopProgressTimer();

        if (progressTimer == null) {
            progressTimer = new Timer();
        }

        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    updateProgress();
                }
            };
        }

        // The first run comes after 100 ms, then one every 200 ms, on the Timer's background
        // thread.
        progressTimer.schedule(progressTask, 100, 200);
    }

    final synchronized void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Runs on the timer thread and passes results through uiHandler instead of setting the fields
     * directly.
     */
    final void updateProgress() {
        if (!player.playing.get()) {
            // playback finished
            stopProgressTimer();
            Message msg = new Message();
            msg.what = 2;
            uiHandler.sendMessage(msg);
        } else {
            long currentTime = player.getCurrentTime();
            // A zero time is treated as unavailable; it is logged and the fields are left
            // unchanged.
            if (currentTime != 0) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = currentTime;
                uiHandler.sendMessage(msg);
            } else {
                Logger.d("cTimeStamp", "error>>>>>>");
            }

        }
    }

    /**
     * Valid speeds run from -4 to 4, each step doubling or halving. Other values change nothing
     * but are still logged, and speedLevel is not updated here.
     */
    final void applySpeed(int speed) {
        switch (speed) {
            case 0:
                player.setSpeed("normal");
                break;
            case -1:
                player.setSpeed("2 times slower");
                break;
            case -2:
                player.setSpeed("4 times slower");
                break;
            case -3:
                player.setSpeed("8 times slower");
                break;
            case -4:
                player.setSpeed("16 times slower");
                break;
            case 1:
                player.setSpeed("2 times faster");
                break;
            case 2:
                player.setSpeed("4 times faster");
                break;
            case 3:
                player.setSpeed("8 times faster");
                break;
            case 4:
                player.setSpeed("16 times faster");
                break;
        }
        Logger.d("play_speed", String.valueOf(speed));
    }

    @Override
    public void onFinished() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
