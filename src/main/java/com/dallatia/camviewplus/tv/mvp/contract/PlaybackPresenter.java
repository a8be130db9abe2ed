/*
 * Declares the playback controls the page calls. Each per-cell control takes the selected cell's
 * RemotePlaybackViewModel, while loadChannels and synchPlay act on all items. loadChannels must
 * run first, because it builds the items that the other controls and sync play work on.
 */
package com.dallatia.camviewplus.tv.mvp.contract;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

import java.util.List;

/** Playback of the chosen channels; each control acts on the selected cell (player). */
public interface PlaybackPresenter {
    /** date: the day, "yyyy-MM-dd 00:00:00". */
    void loadChannels(List<RSChannel> channels, String date);

    void snapshot(RemotePlaybackViewModel player);

    void record(RemotePlaybackViewModel player);

    void playFast(RemotePlaybackViewModel player);

    void playSlow(RemotePlaybackViewModel player);

    void playPause(RemotePlaybackViewModel player);

    void playSingleFrame(RemotePlaybackViewModel player);

    void setStreamType(RemotePlaybackViewModel player, RSDefine.StreamType streamType);

    void processSound(RemotePlaybackViewModel player);

    /** recordType: 0 all, 1 normal, 2 motion, 3 alarm, 4 smart. */
    void setRecordType(RemotePlaybackViewModel player, int recordType);

    /**
     * Toggles sync play across all loaded items.
     */
    void synchPlay();

    void seekTo(RemotePlaybackViewModel player, long utcTime);
}
