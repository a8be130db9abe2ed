/*
 * Each subclass supplies only its OEM type string, which getSdkInitParams inserts without escaping
 * into a one-key JSON object.
 */
package com.dallatia.camviewplus.tv.util.flavor;

/** Per-brand configuration, chosen by package name in DallaTiaApplication. */
public abstract class Flavor {
    private final String oemType;

    protected Flavor(String oemType) {
        this.oemType = oemType;
    }

    /** The JSON handed to JniHandler.rs_sdk_wrapper_init. */
    public String getSdkInitParams() {
        return "{\"oem type\":\"" + oemType + "\"}";
    }
}
