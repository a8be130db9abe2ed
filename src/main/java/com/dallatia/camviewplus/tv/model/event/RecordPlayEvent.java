/*
 * Carries a control code, the same number the playback menu uses as its menuId.
 */
package com.dallatia.camviewplus.tv.model.event;

/**
 * A control of local playback: 1 single frame, 2 slower, 3 faster, 4 play/pause, 5 snapshot,
 * 6 sound, 7 full screen.
 */
public final class RecordPlayEvent {
    public final int type;

    public RecordPlayEvent(int type) {
        this.type = type;
    }
}
