/*
 * Two calls that start and stop recording, each reporting its outcome as an RSErrorCode. Starting
 * may also throw JSONException.
 */
package com.dallatia.camviewplus.functions.player;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

/** A player that can record what it shows. */
public interface PlayerCallback {
    RSDefine.RSErrorCode startRecord(String filePath, String pictureName) throws JSONException;

    RSDefine.RSErrorCode stopRecord();
}
