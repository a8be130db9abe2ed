/*
 * Layout manager for the help picture list that moves D-pad focus one item at a time and hands
 * left presses back to the topic menu. Up and down shift the focused index by one, scrolling when
 * the new index is past the last visible item. A left press asks the SubFocusCallback whether
 * focus should return to the menu, and keeps the current view when it agrees. HelpsSubFragment
 * sets both package fields before the list is used.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dallatia.camviewplus.tv.listener.SubFocusCallback;

import java.util.Objects;

public class HelpsRecyclerLayoutManager extends LinearLayoutManager {

    /**
     * Null means left presses are never intercepted.
     */
    SubFocusCallback focusCallback;
    HelpsListAdapter adapter;

    /**
     * A horizontal list.
     */
    public HelpsRecyclerLayoutManager() {
        // Context is null here; this is the constructor HelpsSubFragment uses.
        super(null, LinearLayoutManager.HORIZONTAL, false);
    }

    public HelpsRecyclerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        // requireNonNull throws when no child has focus, so this method assumes an item in the
        // list is focused.
        int currentPosition = getPosition(Objects.requireNonNull(getFocusedChild()));
        switch (direction) {
            case View.FOCUS_DOWN:
            case View.FOCUS_UP:
                final int itemCount = getItemCount();
                final int lastVisiblePos = findLastVisibleItemPosition();      // 最后一个可见项的下标（position）
                if (direction == View.FOCUS_UP) {
                    --currentPosition;
                } else if (direction == View.FOCUS_DOWN) {
                    ++currentPosition;
                }
                // Returning null leaves the move to RecyclerView's normal focus search.
                if (currentPosition < 0 || currentPosition >= itemCount) {
                    return null;
                }
                // For example, with items 0 to 4 visible and focus on 4, pressing down gives 5,
                // which is greater than 4, so position 5 is scrolled in before the search runs.
                if (currentPosition > lastVisiblePos) {
                    scrollToPosition(currentPosition);
                }
                break;
            case View.FOCUS_LEFT:
                if (adapter != null) {
                    adapter.getItem(currentPosition);
                    if (null != focusCallback) {
                        // A true result means the callback has already moved focus to the menu,
                        // and returning focused stops the list from moving it again.
                        if (focusCallback.requestInitialFocus()) {
                            return focused;
                        }
                    }
                }
                break;
            case View.FOCUS_RIGHT:
                if (adapter != null) {
                    adapter.getItem(currentPosition);
                }
                break;
            default:
                break;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

}
