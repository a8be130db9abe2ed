/*
 * Runs one local recording session at a time and keeps observable fields that the playback UI
 * binds to. openFile first closes any current session. It then starts a LocalPlayback with this
 * object as its callback and attaches a pooled OpenGL surface whose render handle is the session
 * id. stopPlayback hides and detaches that surface and returns it to the pool. Speed, seek,
 * snapshot, time and sound calls all go through the current session and give a neutral result when
 * there is none. The end-of-file callback is posted to the handler, which tears the session down
 * on that handler's thread.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.LocalPlayback;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;
import com.dallatia.sdkwrapper.callback.LocalPlayCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one LocalPlayback session and the pooled OpenGL surface it draws into. titleVisible and
 * path are bound to the UI.
 */
public final class RecordPlayPlayer implements LocalPlayCallback {
    /**
     * True from openFile until stopPlayback or end of file; RecordPlayFragment reads it to gate
     * its speed and play/pause events.
     */
    public final ObservableBoolean playing;
    /**
     * Set true on open and on every speed change; in this class it is cleared only at end of file.
     */
    public final ObservableBoolean loading;
    /**
     * Starts as x1. updateSpeed sets it from the mode, and end of file sets it to an empty string.
     */
    public final ObservableField<String> speedLabel;
    public final ObservableBoolean titleVisible = new ObservableBoolean(false);
    public final ObservableField<String> path = new ObservableField<>();
    private Context context;
    private RecordPlayVideoView videoView;
    private LocalPlayback player;
    private Handler mainHandler;

    public RecordPlayPlayer(Context context, RecordPlayVideoView videoView) {
        // Handler() binds to the looper of the thread running this constructor, so the player has
        // to be built on a thread that has one.
        this.mainHandler = new Handler();
        this.playing = new ObservableBoolean(false);
        this.loading = new ObservableBoolean(false);
        this.speedLabel = new ObservableField<>("x1");
        this.context = context;
        this.videoView = videoView;
    }

    /**
     * Attaches a pooled surface at index 0 if none is present. A positive session id shows it, and
     * any other value hides it. The id is also passed on as its render handle.
     */
    private void updateSurface(long sessionId) {
        OpenGLSurfaceView openGLSurfaceView = this.videoView.getOpenGLSurfaceView();
        if (openGLSurfaceView == null) {
            openGLSurfaceView = OpenGLSurfaceViewPool.obtain(this.context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.addView(openGLSurfaceView, 0, params);
            this.videoView.setOpenGLSurfaceView(openGLSurfaceView);
        }
        // For example, stopPlayback passes 0, so the surface goes GONE and gets handle 0 before
        // the session stops and the view is removed.
        if (sessionId > 0) {
            openGLSurfaceView.setVisibility(View.VISIBLE);
        } else {
            openGLSurfaceView.setVisibility(View.GONE);
        }
        openGLSurfaceView.setRenderHandle(sessionId);
    }

    public final void openFile(String fileName) {
        // Any running session is torn down first, so this object holds at most one LocalPlayback
        // and one pooled surface.
        this.stopPlayback();
        this.playing.set(true);
        this.loading.set(true);
        this.path.set(fileName);
        player = new LocalPlayback();
        player.start(fileName, this);
        // sessionId is read after start returns; a value of 0 or less leaves the surface hidden.
        updateSurface(player.sessionId);
    }

    public final void stopPlayback() {
        if (player == null) {
            return;
        }
        // The surface is hidden and its handle cleared before stop. player is nulled before
        // removeSurface, so later callbacks return early in onPlaybackEvent.
        this.playing.set(false);
        updateSurface(0);
        player.stop();
        this.player = null;
        this.removeSurface();
    }

    private void removeSurface() {
        // A surface is always attached here, because the updateSurface(0) call above obtains one
        // if none was present.
        videoView.removeView(videoView.getOpenGLSurfaceView());
        OpenGLSurfaceViewPool.release(videoView.getOpenGLSurfaceView());
        videoView.setOpenGLSurfaceView(null);
    }

    public final String capturePicture(String fileName) {
        if (player == null) {
            return null;
        }
        // Starting from rs_fail means that a JSON error and a session id of 0 both end in null.
        RSDefine.RSErrorCode code = RSDefine.RSErrorCode.rs_fail;
        try {
            LocalPlayback playback = player;
            if (playback.sessionId != 0L) {
                JSONObject object = new JSONObject();
                object.put("picture name", fileName);
                // The native call takes the session id and a JSON object carrying the picture
                // name; only rs_success returns that name.
                code = RSDefine.RSErrorCode.fromCode(JniHandler.rs_capture_picture(playback.sessionId, object.toString()));
            } else {
                code = RSDefine.RSErrorCode.rs_fail;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == RSDefine.RSErrorCode.rs_success) {
            return fileName;
        }
        return null;
    }

    public final void openSound() {
        if (player == null) {
            return;
        }
        player.openSound();
    }

    public final void closeSound() {
        if (player == null) {
            return;
        }
        player.closeSound();
    }

    /**
     * Returns {begin, end} in milliseconds from the native file-time JSON. With no player the
     * result is {0, 0}. With session id 0 no native call is made, the parse fails and the zeros
     * stay. If only the end key is missing, begin is kept and end stays 0.
     */
    public final long[] getTimeRange(String fileName) {
        if (player == null) {
            return new long[]{0, 0};
        }
        long[] times = new long[2];
        String json = player.sessionId != 0L ? JniHandler.rs_get_file_time(fileName) : "";
        try {
            JSONObject object = new JSONObject(json);
            times[0] = object.getLong("begin time millisecond");
            times[1] = object.getLong("end time millisecond");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * The label and loading flag are updated before the mode is sent, whether or not the SDK
     * accepts it. The method returns true only when the result value is 0, and otherwise shows a
     * toast.
     */
    public final boolean setSpeed(String mode) {
        if (player == null) {
            return false;
        }
        this.updateSpeed(mode);
        if (player.setPlayMode(mode).value != 0) {
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_SWITCH_ERROR);
            return false;
        } else {
            return true;
        }
    }

    /** The SDK plays files forward only, so both directions start normal play. */
    public final void playForward() {
        setSpeed("normal");
    }

    public final void playBackward() {
        setSpeed("normal");
    }

    /**
     * time goes to seekByTime unchanged; a nonzero result only shows a toast and is not retried.
     */
    public final void seek(String time) {
        if (player == null) {
            return;
        }
        Logger.debug("RecordPlayVideoViewViewModel", "==========seek start========");
        int code = player.seekByTime(time).value;
        Logger.debug("RecordPlayVideoViewViewModel", "==========seek end========");
        if (code != 0) {
            ToastUtils.showShort(R.string.FILE_RECORDPLAY_ERROR);
        }
    }

    /**
     * Gives the native position in milliseconds, or 0 when there is no session or its id is 0.
     */
    public final long getCurrentTime() {
        if (player == null) {
            return 0;
        }
        if (player.sessionId != 0L) {
            return JniHandler.rs_get_current_time_millisecond(player.sessionId);
        }
        return 0;
    }

    /**
     * Maps an SDK mode string to its label, for example '4 times slower' to '1/4'; an unmatched
     * mode gives an empty label. loading is set true for every mode.
     */
    private void updateSpeed(String mode) {
        String speedLabel = "";
        switch (mode) {
            case "normal":
                speedLabel = "x1";
                break;
            case "single frame":
                speedLabel = "SingleFrame";
                break;
            case "pause":
                speedLabel = "pause";
                break;
            case "2 times slower":
                speedLabel = "1/2";
                break;
            case "4 times slower":
                speedLabel = "1/4";
                break;
            case "8 times slower":
                speedLabel = "1/8";
                break;
            case "16 times slower":
                speedLabel = "1/16";
                break;
            case "2 times faster":
                speedLabel = "x2";
                break;
            case "4 times faster":
                speedLabel = "x4";
                break;
            case "8 times faster":
                speedLabel = "x8";
                break;
            case "16 times faster":
                speedLabel = "x16";
                break;
            default:
                break;
        }
        this.loading.set(true);
        this.speedLabel.set(speedLabel);
    }

    @Override
    public final void onPlaybackEvent(String event) {
        // Callbacks that arrive after stopPlayback are dropped here, because player is null by
        // then.
        if (player == null) {
            return;
        }
        Logger.debug("play_local_callback", event);
        if (event.contains("file play end")) {
            // End-of-file handling runs on the mainHandler looper, where the observables and the
            // surface are changed, and only while the ended session is still the current one.
            final LocalPlayback ended = player;
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (player != ended) {
                        return;
                    }
                    loading.set(false);
                    speedLabel.set("");
                    playing.set(false);
                    // set(false) does not notify when playing is already false, so notifyChange
                    // makes observers hear the end anyway.
                    playing.notifyChange();
                    stopPlayback();
                }
            });
        }
    }
}
