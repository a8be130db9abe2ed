/*
 * Attaches an OpenGLRenderer at construction, and setRenderHandle swaps the native handle it draws
 * while keeping state in step.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import android.content.Context;

import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;

/** A GL texture view that draws one native render handle (a preview or playback id) through its OpenGLRenderer. */
public final class OpenGLSurfaceView extends RSGLTextureView {
    /** 1 while a render handle is set, else 0. */
    int state;
    /**
     * Created with the view and passed to setRenderer in the constructor; setRenderHandle writes
     * to it directly.
     */
    private final OpenGLRenderer renderer = new OpenGLRenderer();

    public OpenGLSurfaceView(Context context) {
        super(context);
        setRenderer(renderer);
    }

    /** 0 stops drawing. */
    public void setRenderHandle(long handle) {
        renderer.nativeRenderHandle = handle;
        state = handle != 0 ? 1 : 0;
    }
}
