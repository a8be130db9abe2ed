/*
 * Passes a LAN search straight to the native SDK through JniHandler with only the callback; the
 * three string arguments are not used.
 */
package com.dallatia.camviewplus.functions;

import com.dallatia.sdkwrapper.callback.SearchCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

/** Searches the LAN for devices. */
public final class SearchClient {
    /** The callback gets one JSON per device found, then null. The SDK's search takes no parameters. */
    public void searchOnline(String oemType, String ddnsIdServerAddr, String p2pType, SearchCallback callback) {
        JniHandler.rs_search_device(callback);
    }
}
