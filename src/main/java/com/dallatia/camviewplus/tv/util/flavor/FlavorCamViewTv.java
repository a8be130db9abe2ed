/*
 * Flavor whose SDK init JSON carries the oem type "camviewplus".
 */
package com.dallatia.camviewplus.tv.util.flavor;

public final class FlavorCamViewTv extends Flavor {
    public FlavorCamViewTv() {
        super("camviewplus");
    }
}
