/*
 * A process-wide singleton holding one LiveMenuListener; each new assignment replaces the previous
 * page.
 */
package com.dallatia.camviewplus.tv.ui.setting;

/** Holds the live page created last, so that other pages can reach its menu. */
public final class LiveMenuManager {
    private static final LiveMenuManager INSTANCE = new LiveMenuManager();
    public LiveMenuListener liveMenuListener;

    public static LiveMenuManager getInstance() {
        return INSTANCE;
    }
}
