// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/** {"status": s}, s as in remote playback: "start open stream", "open stream success", "network frame arrieved". */
public interface PreviewCallback {
    void onStatus(String json);
}
