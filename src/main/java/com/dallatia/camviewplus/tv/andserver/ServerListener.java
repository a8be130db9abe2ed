package com.dallatia.camviewplus.tv.andserver;

/**
 * Lifecycle callbacks of the HTTPS server.
 */
public interface ServerListener {
    void onError(String error);

    /**
     * hostAddress receives a textual host address, not a resolved name.
     */
    void onStarted(String hostAddress, int port);

    void onStopped();
}
