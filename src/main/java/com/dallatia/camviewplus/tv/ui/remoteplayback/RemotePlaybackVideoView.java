/*
 * Video tile for remote playback. It binds a RemotePlaybackViewModel to its layout and hosts a
 * pooled OpenGL surface for rendering. startRender returns any held surface to the pool, takes one
 * back, places it beneath the other children and gives it the render handle. recycleSurface
 * returns the surface without taking a new one.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.RemotePlaybackVideoViewBinding;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceViewPool;

public class RemotePlaybackVideoView extends RelativeLayout implements VideoRenderer {
    /**
     * Created in the constructor and given a back reference to this view.
     */
    RemotePlaybackViewModel viewModel;

    RemotePlaybackVideoViewBinding binding;
    private OpenGLSurfaceView glSurfaceView;

    public RemotePlaybackVideoView(Context context) {
        this(context, null);
    }

    public RemotePlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout and attaches it to this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context)
                , R.layout.remote_playback_video_view, this, true);
        setBackgroundResource(R.drawable.selector_video);
        setFocusable(true);
        // The view model gets the application context, not the view's own context.
        this.viewModel = new RemotePlaybackViewModel(context.getApplicationContext());
        viewModel.videoView = this;
        binding.setItem(viewModel);
    }

    public RemotePlaybackViewModel getVideoViewModel() {
        return viewModel;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void recycleSurface() {
        recycleGLSurfaceView();
    }

    private void recycleGLSurfaceView() {
        Logger.log("RemotePlaybackVideoView", "***************************    recycleGLSurfaceView ");
        // Does nothing when no surface is held. Otherwise the surface is removed from this view
        // before going back to the pool.
        if (glSurfaceView != null) {
            removeView(glSurfaceView);
            OpenGLSurfaceViewPool.release(glSurfaceView);
            glSurfaceView = null;
        }
    }

    @Override
    public void startRender(long handle) {
        Logger.log("RemotePlaybackVideoView", "***************************    startVideoViewerRender ");
        // Recycling first leaves glSurfaceView null, so the check below passes and each call takes
        // a surface from the pool.
        recycleGLSurfaceView();
        if (glSurfaceView == null) {
            glSurfaceView = glSurfaceView == null ? OpenGLSurfaceViewPool.obtain(getContext()) : glSurfaceView;
            // A pooled surface may still be attached to another parent, so it is detached before
            // being added here.
            if (glSurfaceView.getParent() != null) {
                ((ViewGroup) glSurfaceView.getParent()).removeView(glSurfaceView);
            }
            glSurfaceView.setAlpha(1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 places the surface beneath the other children.
            addView(glSurfaceView, 0, params);
        }
        glSurfaceView.setRenderHandle(handle);
        // A handle of 0 hides the surface, and any other handle shows it.
        glSurfaceView.setVisibility(handle == 0 ? View.GONE : View.VISIBLE);
    }
}
