/*
 * Click handler that flips the audio alarm setting of whichever channel the live view model
 * currently holds.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.view.View;

final class ChannelClickListener implements View.OnClickListener {
    final LiveChannelViewModel viewModel;

    ChannelClickListener(LiveChannelViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        // Passing false takes the AudioAlarmSwitch branch, not the flood light one. A channel must
        // be held when this runs.
        viewModel.toggleChannelSetting(viewModel.channelHolder.get().channel, false);
    }
}
