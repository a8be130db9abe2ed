/*
 * Callbacks through which the playback grid reports page changes and cell selection.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

public interface PlaybackGridListener {

    void onPageChanged(int currentPage, int pageCount);

    void onItemSelected(RemotePlaybackViewModel viewModel);
}
