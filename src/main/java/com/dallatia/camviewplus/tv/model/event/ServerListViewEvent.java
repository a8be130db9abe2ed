/*
 * Carries a kind code fixed at creation and an optional payload that the sender may set
 * afterwards.
 */
package com.dallatia.camviewplus.tv.model.event;

/**
 * Device list news: 0 the list changed, 5 import data arrived (data is an
 * ArrayList&lt;DeviceImportBean&gt;), 6 a phone paired.
 */
public final class ServerListViewEvent {
    public final int type;
    public Object data;

    public ServerListViewEvent(int type) {
        this.type = type;
    }
}
