/*
 * Draws two concentric rings and, while running is true, a sweep line that advances each frame by
 * asking for another draw. Redrawing stops on its own once running is cleared, because onDraw only
 * posts the next frame while it is set.
 */
package com.dallatia.camviewplus.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar rings with a sweeping line. start() sets scanning and running; the sweep turns while
 * running is true.
 */
public class ScanRadarView extends View {
    public boolean scanning;
    public boolean running;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int angle;

    public ScanRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xFF1E88E5);
    }

    public void start() {
        scanning = true;
        running = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two pixels are kept clear so the stroke is not cut at the view edge.
        float radius = Math.min(cx, cy) - 2;
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius / 2, paint);
        if (running) {
            double rad = Math.toRadians(angle);
            // Angle 0 points right, and because canvas y grows downward, increasing angles turn
            // clockwise.
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), paint);
            // Advancing 4 degrees per frame gives one full turn every 90 frames.
            angle = (angle + 4) % 360;
            postInvalidateOnAnimation();
        }
    }
}
