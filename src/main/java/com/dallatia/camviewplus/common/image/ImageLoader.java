/*
 * Static helper that hands an in-memory bitmap to Glide, which ties the request to the context's
 * lifecycle and draws the result into the given ImageView.
 */
package com.dallatia.camviewplus.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Glide shortcuts. */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Shows an in-memory bitmap (e.g. a QR code) in the view. */
    public static void loadImage(Context context, Bitmap bitmap, ImageView view) {
        Glide.with(context).load(bitmap).into(view);
    }
}
