/*
 * Starts and stops a native search of one month's records for one channel. search checks that the
 * channel's device has a live session handle and builds a JSON request with channel, stream type,
 * record type and a single time value. It hands that request, with the caller's
 * RecordSearchCallback, to the native search, and results come back through that callback. The
 * returned handle is kept so stopSearch can cancel the search and drop the stored MonthSearchInfo.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.playback.MonthSearchInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.RecordSearchCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 按月搜索录像 */
public final class MonthSearch {
    private MonthSearchInfo monthSearchInfo;
    /**
     * Zero means no search is running.
     */
    private long searchHandle = 0L;

    public final RSDefine.RSErrorCode search(MonthSearchInfo monthSearchInfo, RecordSearchCallback callback) {
        if (monthSearchInfo == null) {
            Logger.debug("RSMonthSearch", "MonthSearchInfo is null!");
            return RSDefine.RSErrorCode.rs_fail;
        }
        // Stored before the checks below, so it stays set even when one of them fails, until
        // stopSearch clears it.
        this.monthSearchInfo = monthSearchInfo;

        if (this.monthSearchInfo.channel == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (this.monthSearchInfo.channel.device == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (this.monthSearchInfo.channel.device.session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        // Zero means the device is not logged in.
        long sessionHandle = this.monthSearchInfo.channel.device.session.sessionHandle;
        if (sessionHandle == 0L) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        // stream type
        JSONObject monthSearchObj = new JSONObject();
        // Any stream type besides SubStream and MobileStream, null included, is sent as main
        // stream.
        String type = "main stream";
        if (this.monthSearchInfo.streamType == RSDefine.StreamType.SubStream) {
            type = "sub stream";
        } else if (this.monthSearchInfo.streamType == RSDefine.StreamType.MobileStream) {
            type = "mobile stream";
        }
        // record type
        try {
            monthSearchObj.put("channel", this.monthSearchInfo.channel.model.channelNo);
            monthSearchObj.put("stream type", type);
            monthSearchObj.put(
                    "record type",
                    RecordTypeUtil.getRecordType(
                            this.monthSearchInfo.recordType,
                            this.monthSearchInfo.channel.device.deviceType == RSDefine.RSDeviceType.IPC
                    )
            );
            // The month is given by this single time value, not by the begin and end pair the day
            // search sends.
            monthSearchObj.put("time", this.monthSearchInfo.time);
        } catch (JSONException e) {
            // Printed only; the search is sent with the keys put so far.
            e.printStackTrace();
        }

        Logger.debug("RSMonthSearch", "RSMonthSearch: " + monthSearchObj.toString());
        long ret = JniHandler.rs_search_record_by_month(
                sessionHandle,
                monthSearchObj.toString(),
                callback
        );
        if (ret != 0L) {
            this.searchHandle = ret;
            return RSDefine.RSErrorCode.rs_success;
        }

        return RSDefine.RSErrorCode.rs_fail;
    }

    public final void stopSearch() {
        // With no running search the native stop is skipped, but the stored info is still cleared.
        if (searchHandle != 0) {
            JniHandler.rs_stop_search_record(searchHandle);
         searchHandle = 0;
        }

        this.monthSearchInfo = null;
    }
}
