package com.dallatia.camviewplus.tv.ui.files;

import androidx.databinding.Observable;

final class PlaybackStateCallback extends Observable.OnPropertyChangedCallback {
    final PlaybackProgressModel model;

    PlaybackStateCallback(PlaybackProgressModel model) {
        this.model = model;
    }

    @Override
    public void onPropertyChanged(Observable observable, int propertyId) {
        // offNormalPlay is set to the inverse of the player's playing flag on every notification.
        this.model.offNormalPlay.set(!this.model.player.playing.get());
    }
}
