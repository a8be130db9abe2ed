/*
 * Runs one window of the live grid. play() swaps the window's channel, stopping the old
 * LivePreview and starting a new one that renders on a GL surface taken from
 * OpenGLSurfaceViewPool. The SDK reports stream status through onStatus, which moves to the main
 * thread and updates opening, statusVisible and the channel's playing flag. When this window is
 * selected and has a control, changes to opening go to the page as loading. Recording, snapshots,
 * sound and PTZ commands all act on the open player, or on the channel's device session.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.functions.LivePreview;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;
import com.dallatia.sdkwrapper.callback.PreviewCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One window of the live grid: its channel and the preview (player) playing it on a pooled GL surface. Only the
 * selected window shows its loading state, which it reports to the page (control).
 */
public final class LiveVideoViewModel implements PreviewCallback, PtzToolView.PtzControlListener {
    /**
     * Set only through setLoading, separate from opening, which tracks the stream itself.
     */
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableField<String> name = new ObservableField<>("");
    /** Shown while a channel is set but its stream is not open. */
    public final ObservableBoolean statusVisible = new ObservableBoolean(false);
    public final ObservableBoolean recording = new ObservableBoolean(false);
    /**
     * When set, this window reports its loading state and stream opening to control.
     */
    boolean selected;
    RSChannel channel;
    /** The open preview, null while none is. */
    LivePreview player;
    LiveControl control;
    /**
     * True only while the last status was "start open stream".
     */
    boolean opening;
    private final Context context;
    private final LiveVideoView videoView;

    public LiveVideoViewModel(Context context, LiveVideoView videoView) {
        this.context = context;
        this.videoView = videoView;
    }

    /** Shows channel in this window; null empties it. The channel shown so far is stopped. */
    void play(RSChannel channel) {
        // Identity check: rebinding the same channel leaves its stream running.
        if (channel == this.channel) return;
        stop();
        this.channel = channel;
        if (channel == null) return;
        name.set(channel.model.name);
        player = new LivePreview();
        // On failure no surface is attached, and the status stays visible until another channel is
        // set.
        if (player.startPreview(channel, channel.streamType.get(), this) != RSDefine.RSErrorCode.rs_success) {
            player = null;
            statusVisible.set(true);
            return;
        }
        OpenGLSurfaceView surface = OpenGLSurfaceViewPool.obtain(context);
        // A pooled surface may still be attached to another view, and Android refuses to add a
        // view that already has a parent.
        if (surface.getParent() != null) ((ViewGroup) surface.getParent()).removeView(surface);
        // Beneath the card's title and icons.
        videoView.addView(surface, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOpenGLSurfaceView(surface);
        // Links the surface to the preview session so its frames draw here.
        surface.setRenderHandle(player.sessionId);
    }

    private void stop() {
        if (player != null) {
            // Recording is stopped while the player still exists, because stopRecord needs it.
            if (recording.get()) stopRecord();
            player.stopPreview();
            player = null;
            OpenGLSurfaceView surface = videoView.getOpenGLSurfaceView();
            videoView.removeView(surface);
            // The surface goes back to the pool after it leaves this view, ready for the next
            // play().
            OpenGLSurfaceViewPool.release(surface);
            videoView.setOpenGLSurfaceView(null);
        }
        if (channel != null) channel.playing.set(false);
        channel = null;
        name.set("");
        statusVisible.set(false);
        // Through setOpening, so a selected window also clears the page's loading state.
        setOpening(false);
    }

    /** Called from the SDK's thread with {"status": s}; handled on the main thread. */
    @Override
    public void onStatus(String json) {
        videoView.post(() -> {
            String status;
            try {
                status = new JSONObject(json).getString("status");
            } catch (JSONException e) {
                // Status messages that fail to parse are ignored.
                return;
            }
            // The window may have been stopped between the SDK call and this post; the status then
            // belongs to a closed stream.
            if (player == null) return;
            boolean open = "network frame arrieved".equals(status) || "open stream success".equals(status);
            if (open && selected && control != null) control.clearPendingRefresh();
            setOpening("start open stream".equals(status));
            // For example, "open stream success" gives open true and opening false, so the status
            // is hidden and the channel counts as playing; any other status except "start open
            // stream" shows the status and marks the channel not playing.
            statusVisible.set(!open && !opening);
            // channel is set here whenever player is, because play sets the channel before
            // creating the player and stop clears both.
            channel.playing.set(open);
        });
    }

    private void setOpening(boolean opening) {
        this.opening = opening;
        if (selected && control != null) control.setLoading(opening);
    }

    /** Whether the window shows the loading state, as the page sets it for the selected one. */
    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    public RSDefine.RSErrorCode setAudioOpen(boolean open) {
        if (player == null) return RSDefine.RSErrorCode.rs_fail;
        // Opening calls the SDK directly with the session id, while closing goes through the
        // player.
        return open ? RSDefine.RSErrorCode.fromCode(JniHandler.rs_open_sound(player.sessionId)) : player.closeSound();
    }

    /** Saves a picture of the window; returns its path, or null (with a toast) when none was taken. */
    String snapshot() {
        if (player != null) {
            // Uses the first path that AppConstants gives for an IMAGE file of this channel.
            String path = AppConstants.getFilePaths(channel, "IMAGE")[0];
            try {
                // A JSONException is swallowed and ends at the toast below, the same as a failed
                // capture.
                if (player.capturePicture(path) == RSDefine.RSErrorCode.rs_success) return path;
            } catch (JSONException ignored) {
            }
        }
        ToastUtils.showShort(R.string.LIVE_CAPTURE_ERROR);
        return null;
    }

    void stopRecord() {
        if (player != null) player.stopRecord();
        recording.set(false);
        // Both flags are cleared even when no player is open.
        if (channel != null) channel.recording.set(false);
    }

    @Override
    public void onPtzControl(PtzToolView.Command command, boolean start, int value) {
        // Commands sent while the window is empty are dropped.
        if (channel == null) return;
        try {
            // Sends the channel number, the command's enum name, the start flag and the value as
            // JSON over the device's session handle.
            JniHandler.rs_ptz_control(channel.device.session.sessionHandle, new JSONObject().put("channel", channel.model.channelNo)
                    .put("command", command.name()).put("start", start).put("value", value).toString());
        } catch (JSONException e) {
            // A JSON build error is only logged, and nothing is sent.
            e.printStackTrace();
        }
    }
}
