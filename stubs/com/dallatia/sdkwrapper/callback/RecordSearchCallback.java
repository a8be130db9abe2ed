// Stands in for the native camera SDK (com.dallatia.sdkwrapper) and its devices: callback type of the stand-in.
package com.dallatia.sdkwrapper.callback;

/**
 * Month search: {"days": [3, 15]} (days of the month with recordings). Day search: {"records": [{"begin time":
 * "yyyy-MM-dd HH:mm:ss", "end time": "yyyy-MM-dd HH:mm:ss", "record type": bit}]}, clipped to the asked range.
 */
public interface RecordSearchCallback {
    void onSearchResult(String json);
}
