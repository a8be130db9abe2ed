/*
 * Plays back recordings stored on a logged-in device and turns native status messages into
 * PlaybackListener calls. start builds a JSON request from RemotePlaybackInfo, passes an internal
 * PlaybackCallback to the native playback and keeps the returned id in sessionId. Native status
 * and finish events are moved onto the Android main thread. There handleStatus parses the status
 * text and either notifies the listener or, for statuses it does not know, stops the playback and
 * forwards the status. The other methods act on sessionId and return rs_fail while it is 0, which
 * is also how events that come after stop are dropped.
 */
package com.dallatia.camviewplus.functions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.player.PlayerCallback;
import com.dallatia.camviewplus.functions.playback.RemotePlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.PlaybackCallback;
import com.dallatia.sdkwrapper.callback.PlaybackCallbackAdapter;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.bugly.crashreport.BuglyLog;

import org.json.JSONException;
import org.json.JSONObject;

/** 远程回放 */
public final class RemotePlayback implements PlayerCallback {
    /**
     * Native playback id; 0 means nothing is playing, and events arriving then are ignored.
     */
    public long sessionId = 0L;
    /**
     * Listener set by start; it may be null, so each use checks it.
     */
    private PlaybackListener callback;

    public interface PlaybackListener {
        void onNetworkFrame();

        void onStatus(String status);

        void onOpened();

        void onClosed();
    }

    /**
     * Passed to the native layer in place of the listener, so events can be filtered by sessionId
     * and moved to the main thread first.
     */
    private PlaybackCallback playbackCallback = new PlaybackCallbackAdapter() {

        @Override
        public final void onStatus(String status) {
            // Because just emits on subscribe, subscribeOn the main thread makes handleStatus run
            // there.
            Observable.just(status).subscribeOn(AndroidSchedulers.mainThread()).subscribe(message -> handleStatus(message));
        }

        /** The played range came to its end: the listener hears onClosed on the main thread. */
        @Override
        public final void onFinished() {
            // The emitted value is only a trigger; the sessionId check drops a finish that comes
            // after stop.
            Observable.just(this).subscribeOn(AndroidSchedulers.mainThread()).subscribe(adapter -> {
                if (sessionId != 0L && callback != null) {
                    callback.onClosed();
                }
            });
        }
    };

    /**
     * Expects a JSON object with a status string; anything that fails to parse is printed and
     * dropped.
     */
    private void handleStatus(String message) {
        if (sessionId != 0L) {
            Logger.debug("RSPlayback", message);
            try {
                JSONObject json = new JSONObject(message);
                String status = json.getString("status");
                // E.g. {"status":"open stream success"} calls onOpened, while {"status":"x"}, not
                // named here, stops playback and calls onStatus("x").
                if (status.equals("network frame arrieved")) {
                    if (callback != null) {
                        callback.onNetworkFrame();
                    }
                } else if (message.contains("start open stream")) {
                    // nothing to do while the stream is opening
                } else if (status.equals("open stream success")) {
                    BuglyLog.i("RSPlayback", "===>>  Open stream successfully!");
                    if (callback != null) {
                        callback.onOpened();
                    }
                } else if (status.equals("open stream failed")) {
                    // A failed open is only logged; the listener is not told and playback is not
                    // stopped.
                    BuglyLog.i("RSPlayback", "===>>  Open stream failed!");
                } else if (status.equals("preivew closed") || status.equals("record no data")) {
                    // these statuses are ignored
                } else {
                    // Stop comes before the listener call, so sessionId is already 0 when onStatus
                    // runs and later events for this playback are ignored.
                    stop();
                    if (callback != null) {
                        callback.onStatus(status);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final RSDefine.RSErrorCode start(RemotePlaybackInfo playbackInfo, PlaybackListener callback) {
        // The listener is replaced before the checks, so a failed start still swaps in the new
        // listener.
        this.callback = callback;
        if (playbackInfo == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (playbackInfo.channel == null || playbackInfo.channel.device == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        long sessionHandle = playbackInfo.channel.device.session.sessionHandle;
        // Zero means the device is not logged in.
        if (sessionHandle == 0L) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        JSONObject playbackObj = new JSONObject();
        String sType = "main stream";
        // Any other streamType, null included, becomes main stream.
        if (playbackInfo.streamType == RSDefine.StreamType.SubStream) {
            sType = "sub stream";
        } else if (playbackInfo.streamType == RSDefine.StreamType.MobileStream) {
            sType = "mobile stream";
        }
        // record type
        try {
            playbackObj.put("channel", playbackInfo.channel.model.channelNo);
            playbackObj.put("stream type", sType);
            playbackObj.put(
                    "record type",
                    RecordTypeUtil.getRecordType(
                            playbackInfo.recordType,
                            playbackInfo.channel.device.deviceType == RSDefine.RSDeviceType.IPC
                    )
            );
            // In sync play the begin time comes from syncBeginTime, otherwise from beginTime; the
            // end time is the same either way.
            playbackObj.put("begin time", playbackInfo.syncPlay ? playbackInfo.syncBeginTime : playbackInfo.beginTime);
            playbackObj.put("end time", playbackInfo.endTime);
            playbackObj.put("sync play", playbackInfo.syncPlay);
            // Same cache size as local playback; live preview asks for 5.
            playbackObj.put("cached decoded frame", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("RSPlayback", "*********************** playbackInfo: " + playbackObj.toString());

        // The internal playbackCallback is registered, not the listener, so all status handling
        // goes through handleStatus.
        long ret = JniHandler.rs_start_remote_playback(
                sessionHandle,
                playbackObj.toString(),
                playbackCallback
        );
        if (ret != 0) {
            sessionId = ret;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }


    public final RSDefine.RSErrorCode stop() {
        Logger.debug("RSPlayback", "**************stopPlay");
        if (sessionId != 0) {
            // Copied because sessionId is cleared below, before the io-thread task calls
            // rs_stop_playback.
            long id = sessionId;
            Observable.create(new ObservableOnSubscribe<Boolean>() {

                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    JniHandler.rs_stop_playback(id);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
            // Clearing at once makes handleStatus and onFinished drop any event that still arrives
            // for this playback.
            sessionId = 0L;
        }
        // Returns rs_fail on both paths; the native stop result is not awaited.
        return RSDefine.RSErrorCode.rs_fail;
    }

    public final RSDefine.RSErrorCode setPlayMode(String playMode) {
        if (sessionId != 0) {
            JSONObject playModeObj = new JSONObject();
            try {
                playModeObj.put("operation type", playMode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.debug("RSPlayback", "**************** playMode: " + playModeObj.toString());
            // The operation type string is passed through unchanged.
            int ret = JniHandler.rs_set_play_mode(sessionId, playModeObj.toString());
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    @Override
    public final RSDefine.RSErrorCode startRecord(String filePath, String pictureName) throws JSONException {
        if (sessionId != 0L) {
            JSONObject recordObj = new JSONObject();
            recordObj.put("file name", filePath);
            recordObj.put("picture name", pictureName);
            int ret = JniHandler.rs_start_record(sessionId, recordObj.toString());
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    @Override
    public final RSDefine.RSErrorCode stopRecord() {
        if (sessionId != 0L) {
            int ret = JniHandler.rs_stop_record(sessionId);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * Only closes sound; no open call is offered for remote playback.
     */
    public final RSDefine.RSErrorCode closeSound() {
        if (sessionId != 0L) {
            int ret = JniHandler.rs_close_sound(sessionId);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }
}
