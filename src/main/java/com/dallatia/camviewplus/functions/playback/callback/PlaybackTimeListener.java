/*
 * Single-method callback that receives the current playback position as text.
 */
package com.dallatia.camviewplus.functions.playback.callback;

/** Reports the playing time, "yyyy-MM-dd HH:mm:ss". */
public interface PlaybackTimeListener {
    void onTimeChanged(String time);
}
