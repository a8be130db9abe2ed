/*
 * Holds the parameters of one horizontal scroll. startScroll records the start, the distance and
 * the time and clears finished, and the grid reads these values to step the position.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.os.SystemClock;

/** Linear horizontal scroll, stepped by RSGridView.computeScroll. */
final class PageScroller {
    boolean finished = true;
    long startTime;
    long duration;
    int startX, startY, deltaX, deltaY;
    long currX, currY;

    void startScroll(int startX, int dx, boolean animate) {
        this.startX = startX;
        deltaX = dx;
        // The uptime clock is used, which does not jump when the wall clock is changed.
        startTime = SystemClock.uptimeMillis();
        // Without animation the duration is 0, so the next computeScroll lands on the target.
        duration = animate ? 300 : 0;
        finished = false;
    }
}
