// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/** Local playback events, e.g. {"event": "file play end"}. */
public interface LocalPlaybackCallback {
    void onPlaybackEvent(String event);
}
