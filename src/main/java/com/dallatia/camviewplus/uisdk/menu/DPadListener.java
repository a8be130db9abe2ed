/*
 * Callback for horizontal remote presses on a menu row; each call carries that row's MenuItem.
 */
package com.dallatia.camviewplus.uisdk.menu;

/**
 * Left and right presses on a menu row; onDpadRight returns true when it consumed the press.
 */
public interface DPadListener {
    void onDpadLeft(MenuItem item);

    boolean onDpadRight(MenuItem item);
}
