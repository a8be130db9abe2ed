/*
 * A Glide BitmapTransformation picked by an int mode. transform chooses how to redraw the bitmap
 * into outWidth x outHeight. updateDiskCacheKey, equals and hashCode all depend on displayMode
 * alone, so Glide treats two instances with the same mode as one transformation and caches their
 * results under one key.
 */
package com.dallatia.camviewplus.common.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Redraws a snapshot for a display mode: MODE_FIT (whole picture, aspect kept), MODE_STRETCH, MODE_CROP. */
public class ImageTransformation extends BitmapTransformation {
    public static final int MODE_FIT = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CROP = 2;
    private final int displayMode;

    public ImageTransformation(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Any value other than 1 or 2 falls to fitCenter, including MODE_FIT and unknown modes.
        switch (displayMode) {
            case MODE_STRETCH:
                // Stretching ignores the aspect ratio and allocates a new bitmap outside the pool.
                return Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true);
            case MODE_CROP:
                return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            default:
                return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The mode is part of the key, so a fitted snapshot and the same snapshot cropped are
        // cached apart; for example, mode 2 hashes the text ImageTransformation2.
        messageDigest.update(("ImageTransformation" + displayMode).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation && ((ImageTransformation) o).displayMode == displayMode;
    }

    @Override
    public int hashCode() {
        return 31 + displayMode;
    }
}
