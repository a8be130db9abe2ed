/*
 * Focusable video tile for the live view. It inflates live_video_view into itself through data
 * binding, binds a LiveVideoViewModel created for this view, and uses selector_video as its
 * background. The OpenGLSurfaceView is held here but only set from outside through
 * setOpenGLSurfaceView, and stays null until then.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.LiveVideoViewBinding;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

public class LiveVideoView extends RelativeLayout {

    LiveVideoViewBinding binding;
    OpenGLSurfaceView openGLSurfaceView;

    private LiveVideoViewModel viewModel;

    public LiveVideoView(final Context context) {
        this(context, null);
    }

    public LiveVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil
                .inflate(LayoutInflater.from(context), R.layout.live_video_view, this, true);
        setBackgroundResource(R.drawable.selector_video);

        // The view model is created after inflation and receives this view, then is handed to the
        // binding.
        viewModel = new LiveVideoViewModel(context, this);
        binding.setItem(viewModel);

        // Focusable so that D-pad navigation can land on the tile.
        setFocusable(true);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public LiveVideoViewModel getVideoViewModel() {
        return viewModel;
    }

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return openGLSurfaceView;
    }

    public void setOpenGLSurfaceView(final OpenGLSurfaceView openGLSurfaceView) {
        this.openGLSurfaceView = openGLSurfaceView;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void getFocusedRect(final Rect r) {
        super.getFocusedRect(r);
    }
}
