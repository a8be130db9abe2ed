/*
 * Keeps the timing state for D-pad presses that RSGridView.dispatchKeyEvent drives. It posts
 * LongPressTask on a key's first down and ShortPressTask after a first release, both through the
 * Handler. The tasks set or clear the static longPressed and pendingClick flags, which the
 * dispatcher reads to tell long presses, single clicks and double clicks apart. Because the flags
 * are static, every instance shares them.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.content.Context;
import android.os.Handler;

public final class KeyPressHelper {

    /**
     * 双击状态
     */
    static Boolean pendingClick = Boolean.valueOf(false);
    /**
     * Set by LongPressTask once a press outlasts its delay; the next release clears it instead of
     * counting a click.
     */
    static Boolean longPressed = Boolean.valueOf(false);
    /**
     * key值
     */
    int lastKeyCode = 0;

    private String keyName = "";
    private Context context;
    /**
     * 定时任务的处理器
     */
    Handler handler = new Handler();

    /**
     * 长按任务
     */
    LongPressTask longPressTask = null;

    /**
     * 短按任务
     */
    ShortPressTask shortPressTask = null;

    DoubleClickListener doubleClickListener;

    public KeyPressHelper(Context context, String keyName) {
        this.context = context;
        this.keyName = keyName;
    }


    final void cancelPendingTasks() {
        if (this.longPressTask != null) {
            this.handler.removeCallbacks(this.longPressTask);
        }
    }


    final static class LongPressTask implements Runnable {
        int keyCode = 0;

        @Override
        public final void run() {
            longPressed = Boolean.valueOf(true);
        }
    }

    final static class ShortPressTask implements Runnable {
        int keyCode = 0;

        @Override
        public final void run() {
            if (pendingClick) {
            }
            pendingClick = Boolean.valueOf(false);
        }
    }
    public interface DoubleClickListener {
        void onDoubleClick(int keyCode);
    }
}
