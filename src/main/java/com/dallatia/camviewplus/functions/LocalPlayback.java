/*
 * Plays a local recorded file through the native player, with no device login needed. start sends
 * the file name and a cache size of 10 decoded frames and keeps the returned playback id.
 * setPlayMode, seekByTime, openSound and closeSound act on that id and return rs_fail while it is
 * 0, and stop ends the playback and clears the id.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.LocalPlaybackCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 本地回放 */
public final class LocalPlayback {
    /**
     * Native playback id; 0 means nothing is playing.
     */
    public long sessionId = 0;




    public final RSDefine.RSErrorCode start(
            String fileName,
            LocalPlaybackCallback callback
    ) {
        JSONObject localPlaybackObj = new JSONObject();
        try {
            localPlaybackObj.put("file name", fileName);
            localPlaybackObj.put("cached decoded frame", 10);
        } catch (JSONException e) {
            // On a JSONException the call still goes out with whatever keys were set.
            e.printStackTrace();
        }
        long ret = JniHandler.rs_start_local_playback(
                localPlaybackObj.toString(),
                callback
        );
        Logger.debug("RSLocalPlayback", "rs_start_local_playback" + String.valueOf(ret));
        // 0 means playback did not start, and the previous sessionId is then left as it was.
        if (ret != 0) {
            sessionId = ret;
            return RSDefine.RSErrorCode.rs_success;
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    public final RSDefine.RSErrorCode stop() {
        Logger.debug("RSLocalPlayback", "rs_stop_playback session_id" + String.valueOf(sessionId));
        if (sessionId != 0) {
            int ret = JniHandler.rs_stop_playback(sessionId);
            Logger.debug("RSLocalPlayback", "rs_stop_playback ret" + String.valueOf(ret));
            sessionId = 0;
        }
        // Returns rs_fail on both paths, so the result does not show whether a playback was
        // stopped; the stop here is synchronous, unlike in RemotePlayback.
        return RSDefine.RSErrorCode.rs_fail;
    }

    public final RSDefine.RSErrorCode setPlayMode(String playMode) {
        if (sessionId == 0L) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        JSONObject playModeObj = new JSONObject();
        try {
            // playMode is sent unchanged as the operation type.
            playModeObj.put("operation type", playMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int ret = JniHandler.rs_set_play_mode(sessionId, playModeObj.toString());
        return RSDefine.RSErrorCode.fromCode(ret);
    }

    public final RSDefine.RSErrorCode seekByTime(String condition) {
        if (sessionId != 0) {
            // condition is passed straight to the native seek, so the caller supplies the whole
            // request string.
            int ret = JniHandler.rs_seek_by_time(sessionId, condition);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    public final RSDefine.RSErrorCode openSound() {
        if (sessionId != 0) {
            int ret = JniHandler.rs_open_sound(sessionId);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    public final RSDefine.RSErrorCode closeSound() {
        if (sessionId != 0) {
            int ret = JniHandler.rs_close_sound(sessionId);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }
}
