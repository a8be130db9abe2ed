/*
 * Cancel button of the first-play notice. It starts playback but leaves the stored flag alone, so
 * the notice shows again next time.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

final class RecordPlayCancelListener implements View.OnClickListener {
    private final RecordPlayFragment fragment;

    RecordPlayCancelListener(final RecordPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.playerViewModel.startPlayback();
    }
}
