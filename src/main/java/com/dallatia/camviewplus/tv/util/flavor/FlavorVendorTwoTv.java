/*
 * Flavor whose SDK init JSON carries the oem type "vendortwo".
 */
package com.dallatia.camviewplus.tv.util.flavor;

public final class FlavorVendorTwoTv extends Flavor {
    public FlavorVendorTwoTv() {
        super("vendortwo");
    }
}
