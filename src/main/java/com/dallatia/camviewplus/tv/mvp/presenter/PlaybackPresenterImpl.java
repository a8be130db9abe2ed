/*
 * Holds one RemotePlaybackInfo per chosen channel and a shared sync flag, and carries out each
 * control on the cell the page passes in. Every per-cell control first checks that the cell is
 * playing. It applies the change through the player or the SDK, updates the cell's PlayState only
 * on rs_success, and then tells the view. Snapshots and saved recordings become FileItemData in
 * FileManagerRepository, so they appear in the local file list.
 */
package com.dallatia.camviewplus.tv.mvp.presenter;

import com.dallatia.camviewplus.functions.SyncPlayback;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.RemotePlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.mvp.contract.PlaybackPresenter;
import com.dallatia.camviewplus.tv.mvp.contract.PlaybackView;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.tv.utils.RecordManager;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the chosen channels' day, one item (a RemotePlaybackInfo) per channel, and works the controls on the
 * selected cell. Snapshots and finished recordings join the file list; results go back to the view.
 */
public final class PlaybackPresenterImpl implements PlaybackPresenter {
    private final PlaybackView view;
    private final List<RemotePlaybackInfo> items = new ArrayList<>();
    private boolean syncPlay;

    public PlaybackPresenterImpl(PlaybackView view) {
        this.view = view;
    }

    @Override
    public void loadChannels(List<RSChannel> channels, String date) {
        // Loading replaces every item and turns sync play off, so each new day starts unsynced.
        items.clear();
        syncPlay = false;
        for (RSChannel channel : channels) {
            RemotePlaybackInfo info = new RemotePlaybackInfo();
            info.channel = channel;
            info.streamType = channel.streamType.get();
            info.beginTime = date;
            // Each item covers the whole day of date, from the given begin to 23:59:59.
            info.endTime = date.substring(0, 10) + " 23:59:59";
            info.title = channel.device.model.address + " " + channel.model.name;
            items.add(info);
        }
        // The view gets a new list typed as PlaybackInfo, so it cannot add to or remove from the
        // presenter's items.
        view.setPlaybackItems(new ArrayList<PlaybackInfo>(items), false);
    }

    private static boolean playing(RemotePlaybackViewModel player) {
        // A missing cell counts as not playing, so every control that checks this does nothing
        // without a selection.
        return player != null && player.isPlaying();
    }

    @Override
    public void snapshot(RemotePlaybackViewModel player) {
        if (!playing(player)) {
            return;
        }
        RSChannel channel = player.playState.playbackInfo.channel;
        if (!channel.privilege.hasPermission(8)) {
            view.showPermissionError(8);
            return;
        }
        // The path is built by AppConstants, so it follows the name layout that FileItemData
        // parses.
        String path = AppConstants.getFilePaths(channel, "IMAGE")[0];
        // The path is JSON-quoted, so quotes or backslashes in it cannot break the request text.
        RSDefine.RSErrorCode code = RSDefine.RSErrorCode.fromCode(JniHandler.rs_capture_picture(player.playback.sessionId,
                "{\"picture name\":" + JSONObject.quote(path) + "}"));
        if (code == RSDefine.RSErrorCode.rs_success) {
            FileManagerRepository.INSTANCE.addFile(new FileItemData(path));
        }
        // The toast reports the code whether or not the capture worked, and onSnapshotTaken
        // follows in both cases.
        view.showSaveToast(code);
        view.onSnapshotTaken();
    }

    /** Starts recording the cell, or stops it and saves the file. */
    @Override
    public void record(RemotePlaybackViewModel player) {
        if (!playing(player)) {
            return;
        }
        RemotePlaybackViewModel.PlayState state = player.playState;
        if (!state.playbackInfo.channel.privilege.hasPermission(7)) {
            view.showPermissionError(7);
            return;
        }
        // A non-null recordFile marks the cell as recording. It is cleared even when stopping
        // fails, so the next call starts a new recording.
        if (state.recordFile != null) {
            RSDefine.RSErrorCode code = player.playback.stopRecord();
            if (code == RSDefine.RSErrorCode.rs_success) {
                FileManagerRepository.INSTANCE.addFile(new FileItemData(state.recordFile));
            }
            state.recordFile = null;
            view.onSaveFinished(code);
        } else {
            // Both paths from getFilePaths go to startRecord; only the first is kept, as the file
            // that joins the list once recording stops.
            String[] paths = AppConstants.getFilePaths(state.playbackInfo.channel, "VIDEO");
            RSDefine.RSErrorCode code = RecordManager.INSTANCE.startRecord(player.playback, paths[0], paths[1]);
            if (code == RSDefine.RSErrorCode.rs_success) {
                state.recordFile = paths[0];
            }
            view.onPlaybackResult(code);
        }
    }

    @Override
    public void playFast(RemotePlaybackViewModel player) {
        setSpeed(player, 1);
    }

    @Override
    public void playSlow(RemotePlaybackViewModel player) {
        setSpeed(player, -1);
    }

    /** One step faster or slower, up to 16 times either way; a paused cell plays again. */
    private void setSpeed(RemotePlaybackViewModel player, int step) {
        // Speed is a signed exponent between -4 and 4, so a step past either end is ignored.
        if (!playing(player) || Math.abs(player.playState.speed + step) > 4) {
            return;
        }
        int speed = player.playState.speed + step;
        // Speed changes only if the player accepts the mode, yet the view is told either way.
        if (player.setPlayMode(playMode(speed)) == RSDefine.RSErrorCode.rs_success) {
            player.playState.speed = speed;
            player.playState.paused = false;
        }
        view.onSpeedChanged();
    }

    private static String playMode(int speed) {
        // For example, 0 gives "normal", 2 gives "4 times faster" and -3 gives "8 times slower".
        return speed == 0 ? "normal" : (1 << Math.abs(speed)) + (speed > 0 ? " times faster" : " times slower");
    }

    /** Pauses, or plays again at the speed it had. */
    @Override
    public void playPause(RemotePlaybackViewModel player) {
        if (!playing(player)) {
            return;
        }
        boolean pause = !player.playState.paused;
        // Resuming sends the stored speed's mode rather than "normal", so a cell paused at speed 2
        // returns to "4 times faster".
        if (player.setPlayMode(pause ? "pause" : playMode(player.playState.speed)) == RSDefine.RSErrorCode.rs_success) {
            player.playState.paused = pause;
        }
        view.onPlayStateChanged();
    }

    /** Shows the next frame and stays paused. */
    @Override
    public void playSingleFrame(RemotePlaybackViewModel player) {
        if (!playing(player)) {
            return;
        }
        if (player.setPlayMode("single frame") == RSDefine.RSErrorCode.rs_success) {
            // After a single frame the cell counts as paused, so the next play/pause resumes at
            // its stored speed.
            player.playState.paused = true;
        }
        view.onPlayStateChanged();
    }

    @Override
    public void setStreamType(RemotePlaybackViewModel player, RSDefine.StreamType streamType) {
        // The view applies the type to every item, whichever cell is selected.
        view.setStreamType(streamType.ordinal());
    }

    /** Turns the cell's sound on or off. */
    @Override
    public void processSound(RemotePlaybackViewModel player) {
        if (!playing(player)) {
            return;
        }
        player.setSound(!player.playState.soundOn);
        view.onSoundStateChanged();
    }

    /** The cell plays its item again, with only that type of recordings. */
    @Override
    public void setRecordType(RemotePlaybackViewModel player, int recordType) {
        // Unlike the other controls, this works on a cell that is not playing, as long as the cell
        // has an item.
        if (player == null || player.playState.playbackInfo == null) {
            return;
        }
        player.playState.playbackInfo.recordType = recordType;
        player.restart();
        view.onRecordStateChanged();
    }

    /**
     * Turns sync play on or off for every item. The cells play again (joining the sync as they start, when on) and
     * the sync of their sessions is started.
     */
    @Override
    public void synchPlay() {
        // With nothing loaded the toggle is skipped, so syncPlay can be on only while items exist.
        if (items.isEmpty()) {
            return;
        }
        syncPlay = !syncPlay;
        for (RemotePlaybackInfo info : items) {
            info.syncPlay = syncPlay;
            // Every item's sync start is reset to its own begin time, the start of the chosen day.
            info.syncBeginTime = info.beginTime;
        }
        view.setMultiChannelMode(syncPlay);
        if (syncPlay) {
            SyncPlayback sync = SyncPlayback.getInstance();
            // startSync gets a copy of the sessions list as it is at this moment.
            sync.startSync(new ArrayList<>(sync.sessions));
        }
        view.onSynchPlayChanged();
    }

    @Override
    public void seekTo(RemotePlaybackViewModel player, long utcTime) {
        if (playing(player)) {
            player.seekTo(utcTime);
        }
    }
}
