/*
 * Checks how ScalerTimebar moves its course over a 1000px-wide bar with a range of 0 to 2 hours in
 * HOUR_1 mode, where 1000px spans one hour. Dragging left moves the time later: 600 to 100 is
 * 500px, giving 1.5 h. Each 0 to 1000 drag moves one hour earlier, 1.5 h to 0.5 h, then clamps at
 * 0. DPAD_RIGHT adds one minute. The listener receives one value per drag and one for the key.
 */
package com.dallatia.camviewplus.uisdk.timebar;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScalerTimebarTest {
    private static final long HOUR = 3600000L;

    /**
     * No ACTION_MOVE is sent, so each move is computed from the up event alone.
     */
    private static void drag(ScalerTimebar timebar, float fromX, float toX) {
        timebar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        timebar.setCourseTime(5 * HOUR); // ignored while the user moves the course
        timebar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void movesTheCourseWithinItsRangeAndReportsIt() {
        ScalerTimebar timebar = new ScalerTimebar(RuntimeEnvironment.getApplication(), null);
        // layout without measure still gives the bar its 1000px width, which the pixel-to-time
        // arithmetic depends on.
        timebar.layout(0, 0, 1000, 50);
        List<Long> moves = new ArrayList<>();
        timebar.setOnCourseMoveListener(moves::add);
        timebar.setStartValue(0);
        timebar.setEndValue(2 * HOUR);
        timebar.setTimebarMode(ScalerTimebar.TimebarMode.HOUR_1);
        timebar.setCourseTime(HOUR);

        drag(timebar, 600, 100); // half the width to the left: half an hour later
        drag(timebar, 0, 1000); // one hour earlier
        drag(timebar, 0, 1000); // stops at the start
        timebar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        timebar.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(List.of(HOUR + HOUR / 2, HOUR / 2, 0L, HOUR / 60), moves);
    }
}
