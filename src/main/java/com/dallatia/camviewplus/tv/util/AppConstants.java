/*
 * Keeps the app's storage folders in static fields set by init, and builds names for snapshots,
 * recordings and their thumbnails. getFilePaths builds the name prefix from a channel, getFilePath
 * appends time, sequence and extension, and the thumbnail path is derived from the result. init
 * must run first, or the folder fields are null.
 */
package com.dallatia.camviewplus.tv.util;

import android.os.Environment;

import com.dallatia.camviewplus.tv.model.data.RSChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Storage folders and local file names. A picture or video name is its fields joined by "%^%":
 * category, device name, channel number, channel name, time (yyyyMMddHHmmss), then sequence "." extension.
 */
public final class AppConstants {
    public static String logDir;
    public static String snapshotDir;
    public static String recordDir;
    public static String SHARE_PATH;
    private static String thumbDir;
    /**
     * Counts up for the life of the process, so two files made in the same second still get
     * different names.
     */
    private static int sequence;

    private AppConstants() {
    }

    /** Sets and creates the folders under external storage; needs the storage permission. */
    public static void init() {
        String root = Environment.getExternalStorageDirectory().getPath() + "/CamViewTV/";
        // logDir is the only folder without a trailing slash.
        logDir = root + "log";
        snapshotDir = root + "snapshot/";
        recordDir = root + "record/";
        thumbDir = root + "thumb/";
        SHARE_PATH = root + "share/";
        for (String dir : new String[]{logDir, snapshotDir, recordDir, thumbDir, SHARE_PATH}) {
            // The mkdirs result is ignored; a folder that already exists is left as it is.
            new File(dir).mkdirs();
        }
    }

    /**
     * A new file path for namePrefix (the first four fields, each followed by "%^%"): a .mp4 in recordDir
     * for kind "VIDEO", else a .jpg in snapshotDir.
     */
    public static synchronized String getFilePath(String namePrefix, String kind) {
        // Any kind other than "VIDEO", including null, yields a .jpg in snapshotDir; synchronized
        // keeps each ++sequence unique across threads.
        boolean video = "VIDEO".equals(kind);
        return (video ? recordDir : snapshotDir) + namePrefix
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + "%^%" + (++sequence)
                + (video ? ".mp4" : ".jpg");
    }

    /**
     * {file path, picture path} for a channel, category kind: the file as getFilePath names it and its
     * picture, a .jpg of the same name in the thumbnail folder.
     */
    public static String[] getFilePaths(RSChannel channel, String kind) {
        String path = getFilePath(kind + "%^%" + channel.device.model.address + "%^%" + channel.model.channelNo
                + "%^%" + channel.model.name + "%^%", kind);
        // The thumbnail keeps the file's base name and swaps its extension, so a .mp4 and its
        // picture share one name.
        String name = new File(path).getName();
        return new String[]{path, thumbDir + name.substring(0, name.lastIndexOf('.')) + ".jpg"};
    }

    /** The grid split (1, 4, 9 or 16 windows) that shows itemCount items. */
    public static int getSplitNumber(int itemCount) {
        // For example, 5 items need the 9 split; any count above 9 returns 16, and 0 or a negative
        // count returns 1.
        return itemCount <= 1 ? 1 : itemCount <= 4 ? 4 : itemCount <= 9 ? 9 : 16;
    }
}
