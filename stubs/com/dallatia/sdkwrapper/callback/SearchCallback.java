// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/** One {"device name","device type","p2p id","ip","media port"} per device found, then null. */
public interface SearchCallback {
    void onSearchResult(String json);
}
