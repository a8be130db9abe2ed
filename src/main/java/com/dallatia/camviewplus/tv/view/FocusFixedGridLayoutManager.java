/*
 * Stops D-pad focus from leaving a RecyclerView grid at its edges. onInterceptFocusSearch uses the
 * focused child's adapter position, the span count, the orientation and reverseLayout to decide
 * whether a move points out of the grid. On such an edge move, resolveFocusSearch first reports
 * the direction to boundaryCallback, then asks focusEdgeCallback whether to keep the current
 * focus. Both callbacks are public fields that may stay null; with no focusEdgeCallback, every
 * edge move keeps the current focus. onRequestChildFocus separately suppresses the default scroll
 * when a Button takes focus.
 */
package com.dallatia.camviewplus.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 焦点到达网格边缘时拦截焦点搜索，由回调决定是否保留当前焦点。
 */
public class FocusFixedGridLayoutManager extends GridLayoutManager {

    /**
     * Consulted only for edge moves; returning true keeps focus on the current view, false hands
     * the move back to the normal search. Down moves never call it.
     */
    public interface FocusEdgeCallback {
        boolean isLeftEdge();

        boolean isTopEdge();

        boolean isRightEdge(View focusedView);
    }

    /**
     * Told the direction whenever the focused item is on an edge in that direction.
     */
    public interface BoundaryCallback {
        /**
         * Fires on every edge move, before the focus decision and even when no FocusEdgeCallback
         * is set.
         */
        void onBoundaryCallback(int direction);
    }

    /**
     * Null means edge moves always keep the current focus.
     */
    public FocusEdgeCallback focusEdgeCallback;

    public BoundaryCallback boundaryCallback;

    /**
     * A vertical grid of 3 columns.
     */
    public FocusFixedGridLayoutManager() {
        super(null, 3);
    }

    public FocusFixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public final View onInterceptFocusSearch(View focused, int direction) {
        int orientation = getOrientation();
        int spanCount = getSpanCount();
        boolean reverseLayout = getReverseLayout();
        int position = getPosition(getFocusedChild());
        int itemCount = getItemCount();

        // In a horizontal grid a span line runs top to bottom, so up and down use the slot tests
        // and left and right use the line tests. reverseLayout swaps which horizontal direction
        // faces the first line.
        if (orientation == RecyclerView.HORIZONTAL) {
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    if (position % spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_DOWN) {
                    if ((position + 1) % spanCount == 0 || position == itemCount - 1)
                        return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_LEFT) {
                    if (((itemCount - 1) / spanCount) == (position / spanCount) || position + spanCount >= itemCount)
                        return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_RIGHT) {
                    if (position / spanCount == 0) return resolveFocusSearch(focused, direction);
                }
            } else {
                if (direction == View.FOCUS_UP) {
                    if (position % spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_DOWN) {
                    if ((position + 1) % spanCount == 0 || position == itemCount - 1)
                        return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_LEFT) {
                    if (position / spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_RIGHT) {
                    if (((itemCount - 1) / spanCount) == (position / spanCount) || position + spanCount >= itemCount)
                        return resolveFocusSearch(focused, direction);
                }
            }
        } else if (orientation == RecyclerView.VERTICAL) {
            if (reverseLayout) {
                if (direction == View.FOCUS_UP) {
                    if (((itemCount - 1) / spanCount) == (position / spanCount) || (position + spanCount) >= itemCount)
                        return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_DOWN) {
                    if (position / spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_LEFT) {
                    if (position % spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((position + 1) % spanCount == 0 || position == itemCount - 1) return resolveFocusSearch(focused, direction);
                }
            } else {
                if (direction == View.FOCUS_UP) {
                    if (position / spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_DOWN) {
                    if (((itemCount - 1) / spanCount) == (position / spanCount) || (position + spanCount) >= itemCount)
                        return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_LEFT) {
                    if (position % spanCount == 0) return resolveFocusSearch(focused, direction);
                } else if (direction == View.FOCUS_RIGHT) {
                    if ((position + 1) % spanCount == 0 || position == itemCount - 1) return resolveFocusSearch(focused, direction);
                }
            }
        }

        // Reached for non-edge moves and for directions other than the four arrows, such as
        // FOCUS_FORWARD.
        return super.onInterceptFocusSearch(focused, direction);
    }

    /**
     * Returning true for a focused Button skips the layout manager's default scroll that would
     * bring that child into view.
     */
    @Override
    public final boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (focused instanceof Button) {
            return true;
        }

        return super.onRequestChildFocus(parent, state, child, focused);
    }

    /**
     * Returning focused makes the focus search end on the same view, so focus stays put. Returning
     * the superclass result lets the normal search continue.
     */
    private View resolveFocusSearch(View focused, int direction) {
        if (boundaryCallback != null) {
            boundaryCallback.onBoundaryCallback(direction);
        }
        if (focusEdgeCallback != null) {
            boolean needIntercept = false;

            // Only the four arrow directions reach this method, so needIntercept is always set by
            // one of these cases.
            switch (direction) {
                case View.FOCUS_LEFT:
                    needIntercept = focusEdgeCallback.isLeftEdge();
                    break;
                case View.FOCUS_RIGHT:
                    needIntercept = focusEdgeCallback.isRightEdge(focused);
                    break;
                case View.FOCUS_UP:
                    needIntercept = focusEdgeCallback.isTopEdge();
                    break;
                case View.FOCUS_DOWN:
                    // 向下方向始终拦截
                    needIntercept = true;
                    break;
            }

            if (needIntercept) {
                return focused;
            }
            return super.onInterceptFocusSearch(focused, direction);
        }
        // 未设置回调时保留当前焦点
        return focused;
    }
}
