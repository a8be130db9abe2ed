/*
 * Groups the enums passed between the app and the camera SDK: native result codes, stream and
 * device types, and the action kinds carried by ActionEvent.
 */
package com.dallatia.camviewplus.tv.model.data;

/** Codes and types shared with the camera SDK. */
public final class RSDefine {

    /** Native return codes; 0 is success, unknown codes map to rs_fail. */
    public enum RSErrorCode {
        rs_success(0), rs_fail(-1), rs_user_or_password_error(-2), rs_unknown_device(-3);

        public final int value;

        RSErrorCode(int value) {
            this.value = value;
        }

        /**
         * Scans the values in order. For example, -2 gives rs_user_or_password_error, while 5
         * matches nothing and gives rs_fail.
         */
        public static RSErrorCode fromCode(int code) {
            for (RSErrorCode c : values()) {
                if (c.value == code) {
                    return c;
                }
            }
            return rs_fail;
        }
    }

    /**
     * PlaybackView.setStreamType receives this enum's ordinal, so the order of the constants here
     * is their numbering.
     */
    public enum StreamType { MainStream, SubStream, MobileStream }

    /**
     * Matched with valueOf against the type text the device reports, so the spelling must be
     * exact.
     */
    public enum RSDeviceType { DVR, NVR, IPC }

    /** What an ActionEvent asks for; the comment gives its data. */
    public enum ActionEventType {
        ProcessMainTitle,
        StartDevicesPreview, // Long device id
        OpenOrClosePTZView,
        StartPreviewDevice, // Long device id
        StartPreviewChannel, // Long channel id
        SplitPlayWindows, // Integer split count
        ProcessLiveRecord,
        ProcessFloodLight,
        ProcessAlert,
        ProcessLiveSnapshot,
        ProcessSound, // Boolean sound on (live)
        ProcessFullScreen,
        StopPreviewChannel,
        StopAllPreviewChannel,
        ProcessPlaybackSnapshot,
        ProcessPlaybackRecord,
        ProcessPlayFast,
        ProcessPlaySlow,
        ProcessPlayPause,
        ProcessPlaySingleFrame,
        ProcessPlayMainStream,
        ProcessPlaySubStream,
        ProcessRecordType, // Integer record type
        ProcessTimeUnit, // ScalerTimebar.TimebarMode
        ProcessSynchPlay
    }
}
