/*
 * Lists the callbacks the playback presenter makes to the page. Toasts and results carry an
 * RSErrorCode, the on...Changed methods ask the page to refresh a control's state, and
 * setPlaybackItems hands over the cells to play.
 */
package com.dallatia.camviewplus.tv.mvp.contract;

import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

import java.util.List;

/** The playback page, as the presenter reports to it. */
public interface PlaybackView {
    /** Snapshot saved or not. */
    void showSaveToast(RSDefine.RSErrorCode error);

    /** Recording started or not. */
    void onPlaybackResult(RSDefine.RSErrorCode error);

    /** Recording stopped and saved, or not. */
    void onSaveFinished(RSDefine.RSErrorCode error);

    /** The channel lacks the right: 7 record, 8 snapshot. */
    void showPermissionError(int error);

    /**
     * Called after every snapshot attempt on a playing, permitted cell, whether or not the picture
     * was saved.
     */
    void onSnapshotTaken();

    void onRecordStateChanged();

    void onSoundStateChanged();

    void onSpeedChanged();

    void onPlayStateChanged();

    void onSynchPlayChanged();

    /** Sync play on or off: the cells play again, sharing one title while on. */
    void setMultiChannelMode(boolean multiChannel);

    /** streamType: a RSDefine.StreamType ordinal, for every item; the cells play again in it. */
    void setStreamType(int streamType);

    void setPlaybackItems(List<PlaybackInfo> items, boolean hasTitle);
}
