/*
 * Bridges an RSGLTextureView's render callbacks to a native surface through JniHandler.
 * onSurfaceCreated replaces any earlier native surface, and onSurfaceChanged forwards real size
 * changes together with nativeRenderHandle. onDraw draws only while nativeRenderHandle is nonzero,
 * and onMouseEvent turns pixel coordinates into fractions of the surface size. nativeRenderHandle
 * is package-visible and starts at 0.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import com.dallatia.camviewplus.uisdk.surface.RSGLTextureView;
import com.dallatia.sdkwrapper.functions.JniHandler;

public final class OpenGLRenderer implements RSGLTextureView.Renderer {
    private static String logTag = "OpenGLRender";
    private long nativeSurfaceHandle = 0L;
    long nativeRenderHandle = 0L;
    private int surfaceWidth;
    private int surfaceHeight;

    public OpenGLRenderer() {
    }

    @Override
    public void onSurfaceCreated() {
        // Frees the previous native surface before a new one is created, so a recreated surface
        // does not leave the old handle alive.
        if (nativeSurfaceHandle != 0L) {
            JniHandler.rs_android_surface_destory(nativeSurfaceHandle);
        }
        nativeSurfaceHandle = JniHandler.rs_android_surface_create();
        // The new surface has no size yet, so the next onSurfaceChanged passes its size on.
        surfaceWidth = 0;
        surfaceHeight = 0;
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Repeated calls with an unchanged size are dropped. For example, 1920x1080 twice reaches
        // native code once.
        if (width != surfaceWidth || height != surfaceHeight) {
            JniHandler.rs_android_surface_change(nativeSurfaceHandle, width, height, nativeRenderHandle);
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    @Override
    public boolean onDraw() {
        if (nativeRenderHandle != 0) {
            JniHandler.rs_android_surface_draw(nativeSurfaceHandle, nativeRenderHandle);
        }
        // Reports true on every frame, including frames where nothing was drawn.
        return true;
    }

    public void onMouseEvent(float x, float y, float scrollY, int action) {
        // The zero-size checks keep the division from producing infinite or NaN values. For
        // example, x=960 on a 1920-wide surface is sent as 0.5.
        if (nativeRenderHandle != 0 && surfaceWidth != 0 && surfaceHeight != 0)
            JniHandler.rs_video_mouse_event(x / surfaceWidth, y / surfaceHeight, scrollY, action, nativeRenderHandle);
    }
}
