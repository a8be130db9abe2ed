/*
 * Steers D-pad focus in the live device menu. Up and down move one item, scrolling forward when
 * needed, and at either end keep focus on the current view. Left and right look up the focused
 * MenuItem in the DeviceExpandAdapter and pass it to the DPadListener. Left is always consumed
 * when a listener exists; right is consumed only when onDpadRight returns true. Every other case
 * falls to the default search.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dallatia.camviewplus.tv.adapter.DeviceExpandAdapter;
import com.dallatia.camviewplus.uisdk.menu.DPadListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

public class LiveMenuItemLinearLayoutManager extends LinearLayoutManager {

    /**
     * Both fields are set from outside; when either is null, left and right presses fall through
     * to the default search.
     */
    DeviceExpandAdapter adapter;
    DPadListener dPadListener;

    public LiveMenuItemLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final View onInterceptFocusSearch(View focused, final int direction) {
        int currentPosition = getPosition(getFocusedChild());
        if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
            final int itemCount = getItemCount();
            final int lastVisiblePos = findLastVisibleItemPosition();      // 最后一个可见项的下标（position）
            if (direction == View.FOCUS_UP) {
                --currentPosition;
            } else if (direction == View.FOCUS_DOWN) {
                ++currentPosition;
            }
            if (currentPosition < 0 || currentPosition >= itemCount) {
                // Returning the current view keeps focus in place; for example, with 10 items and
                // focus on 9, pressing down gives 10, which is not below 10, so focus stays.
                return focused;
            }

            // Only forward moves past the last visible item scroll, so the target row exists
            // before the search runs.
            if (currentPosition > lastVisiblePos) {
                scrollToPosition(currentPosition);
            }
        } else if (direction == View.FOCUS_LEFT) {
            if (adapter != null) {
                // The cast assumes every adapter item is a MenuItem.
                final MenuItem menuItem = (MenuItem) adapter.getItem(currentPosition);
                if (null != dPadListener) {
                    dPadListener.onDpadLeft(menuItem);
                    return focused;
                }
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (adapter != null) {
                final MenuItem menuItem = (MenuItem) adapter.getItem(currentPosition);
                if (null != dPadListener) {
                    if(dPadListener.onDpadRight(menuItem)){
                        return focused;
                    }
                }

            }

        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
