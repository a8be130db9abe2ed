/*
 * A global slot for the active Flavor; it stays null until something assigns it.
 */
package com.dallatia.camviewplus.tv.util.flavor;

/** The flavor this build runs as. */
public final class FlavorHolder {
    public static Flavor currentFlavor;

    private FlavorHolder() {
    }
}
