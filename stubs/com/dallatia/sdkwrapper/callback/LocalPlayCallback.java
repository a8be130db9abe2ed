// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

public interface LocalPlayCallback extends LocalPlaybackCallback {
}
