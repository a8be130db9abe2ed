/*
 * Parses one file path into observable fields for the list binding. It splits the name on "%^%"
 * and cuts the time field into a date group and clock texts. The time stays private and is read
 * back through the getters; checked is the list's selection flag.
 */
package com.dallatia.camviewplus.tv.model.data;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A local snapshot or recording. Its name holds the fields joined by "%^%": category, device name, channel
 * number, channel name, time (yyyyMMddHHmmss), then sequence "." extension (see AppConstants.getFilePath).
 */
public final class FileItemData {
    public final ObservableField<String> filePath = new ObservableField<>();
    public final ObservableField<String> category = new ObservableField<>();
    public final ObservableField<String> deviceName = new ObservableField<>();
    public final ObservableField<String> channelNo = new ObservableField<>();
    public final ObservableField<String> channelName = new ObservableField<>();
    public final ObservableField<String> sequence = new ObservableField<>();
    public final ObservableField<String> extension = new ObservableField<>();
    /** yyyy-MM-dd, the group the file is listed under. */
    public final ObservableField<String> date = new ObservableField<>();
    public final ObservableField<String> displayName = new ObservableField<>();
    public final ObservableBoolean checked = new ObservableBoolean(false);
    private final String time;

    public FileItemData(String path) {
        filePath.set(path);
        String name = new File(path).getName();
        // The name must contain a dot and at least six fields, and the time field at least 14
        // characters; otherwise the parsing throws.
        int dot = name.lastIndexOf('.');
        // A limit of -1 keeps trailing empty fields, so an empty sequence still yields fields[5].
        // For example, "A%^%Dev%^%0%^%CH1%^%<time>%^%3.mp4" gives category A, displayName
        // "Dev-CH1", sequence 3 and extension mp4.
        String[] fields = name.substring(0, dot).split(Pattern.quote("%^%"), -1);
        category.set(fields[0]);
        deviceName.set(fields[1]);
        channelNo.set(fields[2]);
        channelName.set(fields[3]);
        time = fields[4];
        sequence.set(fields[5]);
        extension.set(name.substring(dot + 1));
        // Characters 0-3, 4-5 and 6-7 of the time are year, month and day, and the yyyy-MM-dd
        // result is the key the list groups by.
        date.set(time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8));
        displayName.set(getChannelString());
    }

    public boolean isVideo() {
        return "mp4".equals(extension.get());
    }

    public void setChecked(boolean checked) {
        this.checked.set(checked);
    }

    public String getTimeString() {
        return time;
    }

    public String getChannelString() {
        return deviceName.get() + "-" + channelName.get();
    }

    public String getStartTimeText() {
        // Characters 8-13 of the time give HH:mm:ss.
        return time.substring(8, 10) + ":" + time.substring(10, 12) + ":" + time.substring(12, 14);
    }

    /** A recording ends when it was last written; a picture ends where it starts. */
    public String getEndTimeText() {
        // Only mp4 counts as video. Its end time is the file's last-modified time on disk,
        // formatted in the default time zone.
        return isVideo() ? new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(new File(filePath.get()).lastModified()))
                : getStartTimeText();
    }
}
