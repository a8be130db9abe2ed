/*
 * A single callback that receives the list of channels currently picked in the device menu.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.util.List;

/** Told the channels picked in the device menu on every change of the selection. */
public interface PlaybackView {
    void requestChannels(List<RSChannel> channels);
}
