/*
 * Hands out and takes back OpenGLSurfaceView instances through a thread-safe androidx
 * Pools.SynchronizedPool that holds up to 16 views. obtain always constructs a new view, and
 * release resets a view's state to 0 before pooling it.
 */
package com.dallatia.camviewplus.tv.view.opengl;

import android.content.Context;

import androidx.core.util.Pools;

/**
 * OpenGLSurfaceView的回收池
 */
public final class OpenGLSurfaceViewPool {

    private static final Pools.SynchronizedPool<OpenGLSurfaceView> pool = new Pools.SynchronizedPool<>(16);

    /**
     * 获取一个OpenGLSurfaceView
     *
     * @return OpenGLSurfaceView
     */
    public static OpenGLSurfaceView obtain(Context context) {
        pool.acquire();
        return new OpenGLSurfaceView(context);
    }

    /**
     * 释放一个OpenGLSurfaceView
     */
    public static void release(OpenGLSurfaceView view) {
        if (view != null) {
            view.state = 0;
            // Pools.release throws IllegalStateException if this instance is already pooled, and
            // does not store the view once 16 are held.
            pool.release(view);
        }
    }
}
