/*
 * Starts and stops a native record search for one day of one channel. search reads the channel's
 * logged-in session handle and builds a JSON request from channel, stream type, record type, time
 * range and detail info. It passes that request, with the caller's RecordSearchCallback, to the
 * native layer, so results arrive only through that callback. The returned search handle is kept
 * so stopSearch can cancel the search later.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.RecordSearchCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** 按天搜索录像 */
public final class DaySearch {
    private PlaybackInfo playbackInfo;
    /**
     * Zero means no search is running; search sets it only when the native call returns a non-zero
     * handle, and stopSearch resets it.
     */
    private long searchHandle = 0L;

    public final RSDefine.RSErrorCode search(PlaybackInfo playbackInfo, RecordSearchCallback callback) {
        if (playbackInfo == null) {
            Log.e("RSDaySearch", "PlaybackInfo is null!");
            return RSDefine.RSErrorCode.rs_fail;
        }
        this.playbackInfo = playbackInfo;
        if (this.playbackInfo.channel == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        // A zero handle means the device is not logged in, since DeviceSession clears it on logout
        // or failed login, so no search is sent.
        long sessionHandle = this.playbackInfo.channel.device.session.sessionHandle;
        if (sessionHandle == 0L) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        // stream type
        JSONObject daySearchInfo = new JSONObject();
        // Any stream type other than SubStream or MobileStream, null included, is sent as main
        // stream.
        String sType = "main stream";
        if (this.playbackInfo.streamType == RSDefine.StreamType.SubStream) {
            sType = "sub stream";
        } else if (this.playbackInfo.streamType == RSDefine.StreamType.MobileStream) {
            sType = "mobile stream";
        }
        // record type
        try {
            daySearchInfo.put("channel", this.playbackInfo.channel.model.channelNo);
            daySearchInfo.put("stream type", sType);
            // RecordTypeUtil gets recordType together with whether the device type is IPC.
            daySearchInfo.put(
                    "record type",
                    RecordTypeUtil.getRecordType(
                            this.playbackInfo.recordType,
                            this.playbackInfo.channel.device.deviceType == RSDefine.RSDeviceType.IPC
                    )
            );
            daySearchInfo.put("begin time", this.playbackInfo.beginTime);
            daySearchInfo.put("end time", this.playbackInfo.endTime);
            daySearchInfo.put("detail info", playbackInfo.detailInfo);
        } catch (JSONException e) {
            // A JSONException is only printed; the search still goes out with whatever keys were
            // put before it.
            e.printStackTrace();
        }
        Logger.info(
                "RSDaySearch",
                "*********************  daySearchInfo: " + daySearchInfo.toString()
        );
        long ret = JniHandler.rs_search_record_by_day(
                sessionHandle,
                daySearchInfo.toString(),
                callback
        );
        // The native call returns a search handle, with 0 meaning the search was not started.
        if (ret != 0L) {
            this.searchHandle = ret;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public final void stopSearch() {
        // With no running search the native call is skipped, but the stored PlaybackInfo is still
        // dropped.
        if (searchHandle != 0) {
            JniHandler.rs_stop_search_record(searchHandle);
         searchHandle = 0;
        }
        this.playbackInfo = null;
    }
}
