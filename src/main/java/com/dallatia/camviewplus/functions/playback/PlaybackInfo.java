/*
 * Plain mutable holder for a search or playback request. Its fields are public and unchecked, and
 * they stay null, 0 or false until set.
 */
package com.dallatia.camviewplus.functions.playback;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;

/** What to search or play back on one channel; times are "yyyy-MM-dd HH:mm:ss". */
public class PlaybackInfo {
    public RSChannel channel;
    public RSDefine.StreamType streamType;
    public int recordType;
    public String beginTime;
    public String endTime;
    public boolean detailInfo;
    public String title;
}
