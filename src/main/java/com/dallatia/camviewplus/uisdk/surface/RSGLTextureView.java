/*
 * Runs an OpenGL ES 2 draw loop on a dedicated thread for the lifetime of the view's
 * SurfaceTexture. The thread is created when the texture becomes available and is stopped and
 * joined when it is destroyed. It sets up EGL on the texture and calls the Renderer in order:
 * onSurfaceCreated once, onSurfaceChanged whenever the size flag is set, then onDraw each pass.
 * Size changes and the stop request reach the thread through volatile fields written on the UI
 * thread.
 */
package com.dallatia.camviewplus.uisdk.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.SystemClock;
import android.view.TextureView;

/**
 * A TextureView drawn by its Renderer with OpenGL ES 2 on a thread of its own, from when the
 * surface is available until it is destroyed. Set the renderer before the view is attached.
 */
public class RSGLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface Renderer {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        /** Returns true when a frame was drawn and is to be shown. */
        boolean onDraw();
    }

    private Renderer renderer;
    private RenderThread renderThread;

    public RSGLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The renderer is read on the new thread, so it must already be set at this point or the
        // thread fails on its first call.
        renderThread = new RenderThread(surface, width, height);
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderThread.width = width;
        renderThread.height = height;
        // The flag is written after width and height, so by the time the thread sees it set, it
        // also sees both new values.
        renderThread.sizeChanged = true;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The thread lets go of the surface before the texture is released.
        renderThread.running = false;
        try {
            // Waits until the thread has released its EGL surface, because returning true below
            // lets the TextureView release the SurfaceTexture.
            renderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        renderThread = null;
        // True tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private final class RenderThread extends Thread {
        private final SurfaceTexture texture;
        volatile int width;
        volatile int height;
        /**
         * Starts true so the first loop pass reports the initial size before the first onDraw.
         */
        volatile boolean sizeChanged = true;
        volatile boolean running = true;

        RenderThread(SurfaceTexture texture, int width, int height) {
            super("RSGLTextureView");
            this.texture = texture;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            // All EGL objects are created and destroyed on this thread, so the context is current
            // only here and every Renderer call runs on this thread.
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            // Asks for one config with 8 bits each of red, green and blue that supports ES 2.
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], texture,
                    new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            // Called with the context already current, so the renderer can create GL objects here.
            renderer.onSurfaceCreated();
            while (running) {
                if (sizeChanged) {
                    // Cleared before the callback, so a resize that arrives during
                    // onSurfaceChanged sets the flag again and is handled on the next pass.
                    sizeChanged = false;
                    renderer.onSurfaceChanged(width, height);
                }
                // When onDraw returns false, no buffer is swapped and the previous frame stays on
                // screen.
                if (renderer.onDraw()) {
                    EGL14.eglSwapBuffers(display, surface);
                }
                // At most 50 frames a second.
                SystemClock.sleep(20);
            }
            // The context is unbound before the surface and context are destroyed.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
        }
    }
}
