/*
 * Adds a sync-play switch and its start time to the PlaybackInfo fields.
 */
package com.dallatia.camviewplus.functions.playback;

/** A playback request; in sync play it starts at syncBeginTime. */
public class RemotePlaybackInfo extends PlaybackInfo {
    public boolean syncPlay;
    public String syncBeginTime;
}
