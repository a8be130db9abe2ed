/*
 * Confirm button of the first-play notice. It stores firstEnterLocalPlay as false so that
 * RecordPlayFragment.initView skips the notice from then on, then starts playback.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.view.View;

import com.dallatia.camviewplus.common.prefs.SharedPrefs;

final class RecordPlayConfirmListener implements View.OnClickListener {
    private final RecordPlayFragment fragment;

    RecordPlayConfirmListener(RecordPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SharedPrefs.putBoolean(this.fragment.getContext(), "firstEnterLocalPlay", false);
        this.fragment.playerViewModel.startPlayback();
    }
}
