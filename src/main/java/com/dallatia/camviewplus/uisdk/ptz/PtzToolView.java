/*
 * Builds the PTZ control panel from a data-bound layout and turns button input into listener
 * commands. Direction, zoom, focus and iris buttons go through hold, which sends a start when
 * pressed and a stop when released, both carrying the current speed. The speed and preset counters
 * are clamped, shown in their text fields, and read at the moment each command is sent. With no
 * listener set, commands are dropped.
 */
package com.dallatia.camviewplus.uisdk.ptz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.dallatia.camviewplus.uisdk.R;
import com.dallatia.camviewplus.uisdk.databinding.PtzToolBinding;

/**
 * The PTZ panel: direction, zoom/focus/iris, speed and preset. Each command goes to the control
 * listener of the shown channel.
 */
public class PtzToolView extends FrameLayout {

    public enum Command {
        UP, DOWN, LEFT, RIGHT, ZOOM_IN, ZOOM_OUT, FOCUS_NEAR, FOCUS_FAR, IRIS_OPEN, IRIS_CLOSE,
        PRESET_SET, PRESET_CALL, PRESET_CLEAR
    }

    /**
     * A move or adjust command starts (start true) when its button is pressed and stops when it is
     * released, with the speed as value; a preset command is sent once, with the preset number.
     */
    public interface PtzControlListener {
        void onPtzControl(Command command, boolean start, int value);
    }

    private final PtzToolBinding binding;
    private PtzControlListener listener;
    /**
     * Read on every press and release, so changing the speed while a button is held makes the stop
     * command carry the new value.
     */
    private int speed = 4;
    private int preset = 1;

    public PtzToolView(Context context) {
        super(context);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.ptz_tool, this, true);
        hold(binding.ptzDirection.ptzUp, Command.UP);
        hold(binding.ptzDirection.ptzDown, Command.DOWN);
        hold(binding.ptzDirection.ptzLeft, Command.LEFT);
        hold(binding.ptzDirection.ptzRight, Command.RIGHT);
        hold(binding.ptzAdjust.ptzZoomIn, Command.ZOOM_IN);
        hold(binding.ptzAdjust.ptzZoomOut, Command.ZOOM_OUT);
        hold(binding.ptzAdjust.ptzFocusNear, Command.FOCUS_NEAR);
        hold(binding.ptzAdjust.ptzFocusFar, Command.FOCUS_FAR);
        hold(binding.ptzAdjust.ptzIrisOpen, Command.IRIS_OPEN);
        hold(binding.ptzAdjust.ptzIrisClose, Command.IRIS_CLOSE);
        // At the limits the clamp in setSpeed keeps the value, so pressing down at 1 leaves it at
        // 1.
        binding.ptzSpeed.ptzSpeedDown.setOnClickListener(v -> setSpeed(speed - 1));
        binding.ptzSpeed.ptzSpeedUp.setOnClickListener(v -> setSpeed(speed + 1));
        binding.ptzPreset.ptzPresetDown.setOnClickListener(v -> setPreset(preset - 1));
        binding.ptzPreset.ptzPresetUp.setOnClickListener(v -> setPreset(preset + 1));
        // The preset buttons send start set to true once per click; they are never followed by a
        // stop.
        binding.ptzPreset.ptzPresetSet.setOnClickListener(v -> send(Command.PRESET_SET, true, preset));
        binding.ptzPreset.ptzPresetCall.setOnClickListener(v -> send(Command.PRESET_CALL, true, preset));
        binding.ptzPreset.ptzPresetClear.setOnClickListener(v -> send(Command.PRESET_CLEAR, true, preset));
        // Called through the setters so the text fields show the starting values of 4 and 1.
        setSpeed(speed);
        setPreset(preset);
    }

    public void setPtzControlListener(PtzControlListener listener) {
        this.listener = listener;
    }

    /** Speed 1..8. */
    private void setSpeed(int value) {
        // Example: 8 + 1 gives min(8, 9) = 8, and 1 - 1 gives max(1, 0) = 1.
        speed = Math.max(1, Math.min(8, value));
        binding.ptzSpeed.ptzSpeedValue.setText(String.valueOf(speed));
    }

    /** Preset 1..255. */
    private void setPreset(int value) {
        preset = Math.max(1, Math.min(255, value));
        binding.ptzPreset.ptzPresetValue.setText(String.valueOf(preset));
    }

    /** Press (touch down, or the centre key down) starts the command, release stops it. */
    @SuppressLint("ClickableViewAccessibility")
    private void hold(View button, Command command) {
        button.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            // A down gives start true; up and cancel both give a stop, so a gesture taken over by
            // a parent still ends the movement.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                send(command, action == MotionEvent.ACTION_DOWN, speed);
            }
            // Returning false lets the button keep its normal touch handling, such as pressed
            // state and clicks.
            return false;
        });
        button.setOnKeyListener((v, keyCode, event) -> {
            // The repeat-count check lets through only the first key down and the key up, so
            // holding the key sends one start and one stop rather than a start per repeat.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && event.getRepeatCount() == 0) {
                send(command, event.getAction() == KeyEvent.ACTION_DOWN, speed);
            }
            return false;
        });
    }

    /**
     * Only place commands leave the view; the null check lets buttons be pressed before a listener
     * is set.
     */
    private void send(Command command, boolean start, int value) {
        if (listener != null) {
            listener.onPtzControl(command, start, value);
        }
    }
}
