/*
 * Draws a horizontal time axis in milliseconds that is centred on the course time, with the view's
 * width covering the current mode's span. The recorded range and colour cells are drawn beneath
 * tick marks labelled with the time. Touch drags and left/right keys set moving, shift the course
 * within the start and end values, and report the final time on release. While moving is set,
 * outside setCourseTime calls are ignored so playback does not fight the user.
 */
package com.dallatia.camviewplus.uisdk.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A time axis (ms) around the course, which stays in the middle: the width shows the mode's span.
 * Dragging the axis, or the left/right keys, move the course within [start, end]; the new time is
 * reported on release.
 */
public class ScalerTimebar extends View {

    public enum TimebarMode {
        HOUR_24(86400000L), HOUR_6(21600000L), HOUR_1(3600000L), MINUTE_10(600000L);

        public final long span;

        TimebarMode(long span) {
            this.span = span;
        }
    }

    public interface OnCourseMoveListener {
        void onCourseMove(long utcTime);
    }

    /** A recorded range [start, end] drawn in color. */
    public static class ColorCell {
        public final long start;
        public final long end;
        public final int color;

        public ColorCell(long start, long end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Uses the default locale and time zone, so the tick labels show local clock time for the UTC
     * millisecond values.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private long startValue;
    private long endValue;
    private long courseTime;
    private TimebarMode mode = TimebarMode.HOUR_1;
    private List<ColorCell> colorCells;
    private OnCourseMoveListener listener;
    /** While the user moves the course, playback time updates do not move it. */
    private boolean moving;
    private float downX;
    private long downCourse;

    public ScalerTimebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCourseMoveListener(OnCourseMoveListener listener) {
        this.listener = listener;
    }

    public TimebarMode getTimebarType() {
        return mode;
    }

    public void setTimebarMode(TimebarMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setStartValue(long startValue) {
        // Neither bound setter redraws or re-clamps the current course; the clamp applies only on
        // the next move.
        this.startValue = startValue;
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue;
    }

    public void setColorCells(List<ColorCell> colorCells) {
        this.colorCells = colorCells;
    }

    public void setCourseTime(long time) {
        if (!moving) {
            courseTime = time;
            // Uses postInvalidate, which can be called from a thread other than the UI thread.
            postInvalidate();
        }
    }

    private void moveCourse(long time) {
        // Clamps to [startValue, endValue]; if start is greater than end, the result is always
        // startValue.
        courseTime = Math.max(startValue, Math.min(endValue, time));
        invalidate();
    }

    private void report() {
        // Cleared before notifying, so the listener may call setCourseTime and have it take
        // effect.
        moving = false;
        if (listener != null) {
            listener.onCourseMove(courseTime);
        }
    }

    private float xOf(long time) {
        // Example: with width 600, HOUR_1 span 3600000 and a time 600000 after the course, x = 300
        // + 600000 * 600 / 3600000 = 400.
        return getWidth() / 2f + (time - courseTime) * getWidth() / (float) mode.span;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moving = true;
                downX = event.getX();
                // The drag is measured from the course at touch down, not accumulated per move
                // event.
                downCourse = courseTime;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging the axis left by the whole width moves the course one span later.
                moveCourse(downCourse + (long) ((downX - event.getX()) * mode.span / getWidth()));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    report();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without reporting and leaves the course where the last
                // move put it, not back at downCourse.
                moving = false;
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyDown(keyCode, event);
        }
        // Each repeat of a held key moves the course again; HOUR_1 steps by 60000 ms and HOUR_24
        // by 1440000 ms.
        moving = true;
        // A key press moves one sixtieth of the span.
        moveCourse(courseTime + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1) * mode.span / 60);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return super.onKeyUp(keyCode, event);
        }
        // One report per key release, however many repeats moved the course.
        report();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        paint.setColor(Color.DKGRAY);
        // The full range is clipped to the view width; the colour cells are drawn unclipped and
        // rely on the canvas bounds.
        canvas.drawRect(Math.max(0, xOf(startValue)), h / 3, Math.min(w, xOf(endValue)), h, paint);
        if (colorCells != null) {
            for (ColorCell cell : colorCells) {
                paint.setColor(cell.color);
                canvas.drawRect(xOf(cell.start), h / 3, xOf(cell.end), h * 2 / 3, paint);
            }
        }
        // A tick with its time every sixth of the span.
        paint.setColor(Color.WHITE);
        long step = mode.span / 6;
        // The first tick rounds down to a multiple of step. Example: course 5000000 with HOUR_1
        // gives step 600000 and a first tick at 3200000 / 600000 * 600000 = 3000000, then ticks
        // every 600000 up to 6800000.
        for (long t = (courseTime - mode.span / 2) / step * step; t <= courseTime + mode.span / 2; t += step) {
            float x = xOf(t);
            canvas.drawLine(x, h * 2 / 3, x, h, paint);
            canvas.drawText(format.format(new Date(t)), x, h / 3 - 4, paint);
        }
        paint.setColor(Color.RED);
        // A 2-pixel marker at the centre marks the course time.
        canvas.drawRect(w / 2 - 1, 0, w / 2 + 1, h, paint);
    }
}
