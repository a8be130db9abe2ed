/*
 * Focusable playback panel that inflates record_play_videoviewer into itself with a selector
 * background and binds a RecordPlayPlayer to that layout. When only the width is exact it derives
 * its height from a fixed ratio. It does not create an OpenGL surface: getOpenGLSurfaceView
 * returns null until setOpenGLSurfaceView supplies one. A D-pad center press posts a
 * RecordPlayEvent on EventBus.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.RecordPlayVideoviewerBinding;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.view.opengl.OpenGLSurfaceView;

import org.greenrobot.eventbus.EventBus;

public class RecordPlayVideoView extends RelativeLayout {
    RecordPlayVideoviewerBinding binding;
    OpenGLSurfaceView surfaceView;
    private RecordPlayPlayer videoViewModel;

    public RecordPlayVideoView(Context context) {
        this(context, null);
    }

    public RecordPlayVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecordPlayVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Uses the four-argument RelativeLayout constructor with no default style resource.
        super(context, attributeSet, defStyleAttr, 0);
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.record_play_videoviewer, this, true);
        setBackgroundResource(R.drawable.selector_video);
        setFocusable(true);
        // The player is given this view and is created after inflation, so the binding exists when
        // the player is set on it.
        this.videoViewModel = new RecordPlayPlayer(context, this);
        this.binding.setItem(this.videoViewModel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The height is only derived when the width is exact and the height is not.
        boolean fitToWidth = heightMode != MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY;
        // With only the width fixed, the height follows a 1.5555 aspect ratio
        if (fitToWidth) {
            // A width of 1400 px gives (int) (1400 / 1.5555) = 900 px, passed as EXACTLY so the
            // parent's height limit is replaced.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (widthSize / 1.5555d), MeasureSpec.EXACTLY));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecordPlayPlayer getVideoViewModel() {
        return this.videoViewModel;
    }

    public OpenGLSurfaceView getOpenGLSurfaceView() {
        return this.surfaceView;
    }

    public void setOpenGLSurfaceView(OpenGLSurfaceView openGLSurfaceView) {
        this.surfaceView = openGLSurfaceView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // The RecordPlayEvent is posted with its code as given, and the key is not consumed
            // because super still receives it.
            EventBus.getDefault().post(new RecordPlayEvent(4));
        }
        return super.onKeyDown(keyCode, event);
    }
}
