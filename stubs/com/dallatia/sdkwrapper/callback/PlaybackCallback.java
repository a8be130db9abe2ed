// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/** Remote playback: {"status": s} while opening, onFinished() when the played range ends. */
public interface PlaybackCallback {
    void onFinished();

    default void onStatus(String json) {
    }
}
