/*
 * Flavor whose SDK init JSON carries the oem type "default".
 */
package com.dallatia.camviewplus.tv.util.flavor;

public final class FlavorDefault extends Flavor {
    public FlavorDefault() {
        super("default");
    }
}
