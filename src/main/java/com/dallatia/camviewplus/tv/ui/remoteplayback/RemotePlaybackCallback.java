/*
 * Requests a child panel can make of its host: close itself, show settings again, or load channels
 * for a date.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.uisdk.base.BaseFragment;

import java.util.List;

public interface RemotePlaybackCallback {

    void onPanelClosed(BaseFragment fragment);

    void onSettingsRequested();

    void loadChannels(List<RSChannel> channels, String date);
}
