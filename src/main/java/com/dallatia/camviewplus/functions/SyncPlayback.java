/*
 * Keeps one app-wide native sync playback that groups several playback sessions so they play
 * together. startSync sends the member ids as JSON and stores the returned sync id. deleteSession
 * removes a member from the native group, from the local sessions list and from listeners, and
 * tears the whole sync down once that list is empty. setPlayMode applies one operation to the sync
 * id.
 */
package com.dallatia.camviewplus.functions;

import android.util.ArrayMap;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 同步回放 */
public final class SyncPlayback {
  /**
   * Native sync playback id; 0 means no sync is running.
   */
  public long sessionId = 0L;

  /**
   * Created eagerly; the private constructor makes getInstance the only way to reach it.
   */
  private static SyncPlayback instance = new SyncPlayback();

  private SyncPlayback() {}

  public static SyncPlayback getInstance() {
    return instance;
  }

  /**
   * Member ids tracked here; startSync reads its own parameter, which shadows this field, and does
   * not add to it.
   */
  public final List<Long> sessions = new ArrayList<>();

  /**
   * Listeners keyed by member session id; addListener replaces any listener already stored for
   * that id.
   */
  public final ArrayMap<Long, SyncListener> listeners = new ArrayMap<>();

  public interface SyncListener {
    void onEvent(String msg);
  }

  public final void addListener(Long session, SyncListener listener) {
    listeners.put(session, listener);
  }

  public final void removeListener(Long session) {
    listeners.remove(session);
  }

  public final RSDefine.RSErrorCode startSync(List<Long> sessions) {
    // A running sync wins: the new list is ignored and rs_success is returned.
    if (sessionId != 0L) {
      return RSDefine.RSErrorCode.rs_success;
    }

    if (sessions == null) {
      return RSDefine.RSErrorCode.rs_fail;
    }
    if (sessions.size() <= 0) {
      return RSDefine.RSErrorCode.rs_fail;
    }

    // E.g. sessions [7, 9] give {"sess":[{"session":7},{"session":9}],"size":2}; the long array is
    // used only for its length.
    long[] sessionIds = new long[sessions.size()];
    JSONArray jsArray = new JSONArray();
    try {
      for (int i = 0; i < sessions.size(); i++) {
        sessionIds[i] = sessions.get(i);
        JSONObject entry = new JSONObject();
        entry.put("session", sessions.get(i));
        jsArray.put(entry);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    JSONObject syncObj = new JSONObject();
    try {
      syncObj.put("sess", jsArray);
      syncObj.put("size", sessionIds.length);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    Logger.debug("RSSyncPlayback", "====startSyncPlay: " + syncObj.toString());
    sessionId = JniHandler.rs_start_sync_playback(syncObj.toString());
    Logger.debug("RSSyncPlayback", "====startSyncPlay ret: " + sessionId);

    if (sessionId == 0L) {
      return RSDefine.RSErrorCode.rs_fail;
    }

    return RSDefine.RSErrorCode.rs_success;
  }

  public final RSDefine.RSErrorCode deleteSession(long session) {
    // The native group is told first, and its result is what gets returned, even when the sync is
    // stopped below.
    int ret = JniHandler.rs_sync_playback_del_session(sessionId, session);
    for (int s = 0; s < sessions.size(); s++) {
      if (session == sessions.get(s)) {
        sessions.remove(s);
        listeners.remove(session);
      }
    }

    // Once no members remain the sync itself is stopped and all state reset, so the next startSync
    // starts fresh.
    if (sessions.size() == 0) {
      if (sessionId != 0L) {
        JniHandler.rs_stop_playback(sessionId);
      }
      sessions.clear();
      listeners.clear();
      sessionId = 0L;
    }

    return RSDefine.RSErrorCode.fromCode(ret);
  }

  public final RSDefine.RSErrorCode setPlayMode(String operationType) {
    if (sessionId != 0L) {
      JSONObject playModeObj = new JSONObject();
      try {
        playModeObj.put("operation type", operationType);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return RSDefine.RSErrorCode.fromCode(
          JniHandler.rs_set_play_mode(sessionId, playModeObj.toString()));
    }

    return RSDefine.RSErrorCode.rs_fail;
  }
}
