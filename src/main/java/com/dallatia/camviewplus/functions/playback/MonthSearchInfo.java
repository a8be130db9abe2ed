/*
 * Plain mutable holder for one month search request, filled by the caller field by field with no
 * checks.
 */
package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

/** A month search on one channel; time is "yyyy-MM". */
public class MonthSearchInfo {
    public RSChannel channel;
    public RSDefine.StreamType streamType;
    public int recordType;
    public String time;
}
