/*
 * A singleton that starts recording on a PlayerCallback and turns its checked JSONException into a
 * plain error code.
 */
package com.dallatia.camviewplus.tv.utils;

import com.dallatia.camviewplus.functions.player.PlayerCallback;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

import org.json.JSONException;

/** Starts a player's recording; a JSON failure counts as rs_fail. */
public final class RecordManager {
    public static final RecordManager INSTANCE = new RecordManager();

    private RecordManager() {
    }

    public RSDefine.RSErrorCode startRecord(PlayerCallback player, String filePath, String pictureName) {
        try {
            // Exceptions other than JSONException pass through to the caller.
            return player.startRecord(filePath, pictureName);
        } catch (JSONException e) {
            return RSDefine.RSErrorCode.rs_fail;
        }
    }
}
