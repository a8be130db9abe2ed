/*
 * Turns a local file into a content URI under a fixed FileProvider authority, which must match the
 * provider declared in the app manifest.
 */
package com.dallatia.camviewplus.tv.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** content:// URIs for sharing local files through the app's FileProvider. */
public final class FileUriHelper {
    public static final String AUTHORITY = "com.dallatia.camviewplus.tv.fileprovider";

    private FileUriHelper() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
