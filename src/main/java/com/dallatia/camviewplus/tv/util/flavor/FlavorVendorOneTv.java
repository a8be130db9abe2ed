/*
 * Flavor whose SDK init JSON carries the oem type "vendorone".
 */
package com.dallatia.camviewplus.tv.util.flavor;

public final class FlavorVendorOneTv extends Flavor {
    public FlavorVendorOneTv() {
        super("vendorone");
    }
}
