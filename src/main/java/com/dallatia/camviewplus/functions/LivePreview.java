/*
 * Runs one live preview stream on a logged-in device, plus the actions that work on it.
 * startPreview sends a JSON request for a channel and stream type through the device's session
 * handle and keeps the returned native preview id in sessionId. switchStream, capturePicture,
 * startRecord, stopRecord and closeSound all need that id and return rs_fail while it is 0.
 * stopPreview clears the id at once and hands the native stop to a background thread. One instance
 * tracks one preview, since a new startPreview overwrites sessionId.
 */
package com.dallatia.camviewplus.functions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.player.PlayerCallback;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.PreviewCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 实时预览 */
public final class LivePreview implements PlayerCallback {
    /**
     * Native preview id; 0 means no preview is open.
     */
    public long sessionId = 0;

    /**
     * 打开预览通道
     *
     * @param channelInfo 通道信息
     * @param streamType 码流类型
     * @param callback 回调
     */
    public final RSDefine.RSErrorCode startPreview(
            RSChannel channelInfo,
            RSDefine.StreamType streamType,
            PreviewCallback callback
    )  {
        if (channelInfo == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (channelInfo.device == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        if (channelInfo.device.session == null) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        // The preview goes over the device login, so without a non-zero session handle nothing is
        // sent.
        long sessionHandle = channelInfo.device.session.sessionHandle;
        if (sessionHandle == 0) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        JSONObject previewObj = new JSONObject();


        try {
            previewObj.put("channel", channelInfo.model.channelNo);
            // auto connect is always requested as true for live previews.
            previewObj.put("auto connect", true);
            // A null or unlisted streamType leaves the stream type key out altogether.
            if (streamType == RSDefine.StreamType.MainStream) {
                previewObj.put("stream type", "main stream");
            } else if (streamType == RSDefine.StreamType.SubStream) {
                previewObj.put("stream type", "sub stream");
            } else if (streamType == RSDefine.StreamType.MobileStream) {
                previewObj.put("stream type", "mobile stream");
            }
            // Fixed at 5 for live preview; the playback classes ask for 10.
            previewObj.put("cached decoded frame", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The channel's stream type is set before the native call and stays set if that call
        // fails.
        channelInfo.streamType.set(streamType);
        Logger.verbose("RSPreview", "========start_preview channel: " + channelInfo.model.channelNo);
        long ret = JniHandler.rs_start_preview(sessionHandle, previewObj.toString(), callback);
        Logger.verbose("RSPreview", "========start_preview ret: " + String.valueOf(ret));

        // rs_start_preview returns a preview id, 0 when the preview did not start.
        if (ret != 0) {
            sessionId = ret;
            return RSDefine.RSErrorCode.rs_success;
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * 停止预览通道
     *
     * @return 停止结果
     */
    public final RSDefine.RSErrorCode stopPreview() {
        if (sessionId != 0L) {
            // The id is copied because sessionId is set to 0 below, before the background task
            // runs.
            long id = sessionId;
            // subscribeOn puts the native stop on an io thread; observeOn has nothing to deliver,
            // since no item is emitted.
            Observable.create(new ObservableOnSubscribe<Integer>() {

                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    int ret = JniHandler.rs_stop_preview(id);
                    Logger.verbose("RSPreview", "=======stop_preview ret: " + String.valueOf(ret) + "  sessionID:" + String.valueOf(id));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe();
            // rs_success is returned once the stop is scheduled, without waiting for the native
            // result, which is only logged.
            sessionId = 0L;
            return RSDefine.RSErrorCode.rs_success;
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * 切换码流类型
     *
     * @param channelInfo 通道信息
     * @param switchStreamType 切换码流类型
     * @return 切换结果
     */
    public final RSDefine.RSErrorCode switchStream(RSChannel channelInfo, RSDefine.StreamType switchStreamType) throws JSONException {
        if (sessionId != 0L) {
            JSONObject jsObj = new JSONObject();
            // Starts as sub stream, so a null type is sent as sub stream here, while startPreview
            // then sends no stream type.
            String streamName = "sub stream";
            if (switchStreamType == RSDefine.StreamType.MainStream) {
                streamName = "main stream";
            } else if (switchStreamType == RSDefine.StreamType.SubStream) {
                streamName = "sub stream";
            } else if (switchStreamType == RSDefine.StreamType.MobileStream) {
                streamName = "mobile stream";
            }
            jsObj.put("stream type", streamName);
            // Set before the native switch and kept even if the switch returns an error.
            channelInfo.streamType.set(switchStreamType);

            int ret = JniHandler.rs_switch_stream_type(sessionId, jsObj.toString());
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    /**
     * 抓拍图片
     *
     * @param picturePath 图片路径
     * @return 抓拍结果
     */
    public final RSDefine.RSErrorCode capturePicture(
            String picturePath
    ) throws JSONException {
        if (sessionId != 0L) {
            JSONObject previewObj = new JSONObject();
            // The path goes to the native capture under the picture name key.
            previewObj.put("picture name", picturePath);

            int ret = JniHandler.rs_capture_picture(sessionId, previewObj.toString());
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }

    @Override
    public final RSDefine.RSErrorCode startRecord(
            String filePath,
            String picPath
    ) throws JSONException {
        if (sessionId != 0L) {
            JSONObject recordObj = new JSONObject();
            // Both paths are handed to the native recorder as they are.
            recordObj.put("file name", filePath);
            recordObj.put("picture name", picPath);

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
     * Only closes sound; this class offers no matching open call.
     */
    public final RSDefine.RSErrorCode closeSound() {
        if (sessionId != 0L) {
            int ret = JniHandler.rs_close_sound(sessionId);
            return RSDefine.RSErrorCode.fromCode(ret);
        }
        return RSDefine.RSErrorCode.rs_fail;
    }
}
