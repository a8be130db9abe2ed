package com.dallatia.camviewplus.tv.ui.files;

import androidx.databinding.j;

final class PlaybackStateCallback extends j.a_2 {
    final PlaybackProgressModel model;

    PlaybackStateCallback(PlaybackProgressModel model) {
        this.model = model;
    }

    @Override
    public void a(j observable, int propertyId) {
        // isPlaying is set to the inverse of the player's playing flag on every notification.
        this.model.isPlaying.a(!this.model.player.playing.a);
    }
}
