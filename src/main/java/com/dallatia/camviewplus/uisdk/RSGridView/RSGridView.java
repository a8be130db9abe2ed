/*
 * Shows a paged grid of tiles on a FrameLayout. An adapter supplies rows, columns, tiles per page
 * and page count, and the view lays the pages side by side, one view width apart, scrolling
 * horizontally with a scroller stepped from computeScroll. Touches come either through
 * onTouchEvent and a GestureDetector or as GridEvent posts on EventBus, and both paths feed the
 * same handlers for selecting, swipe paging, long-press dragging in a WindowManager window, and
 * double taps. Children sit in childViews keyed by absolute position and tagged with it;
 * refreshChildViews keeps only the current page and its neighbours and recycles the rest. D-pad
 * keys go through dispatchKeyEvent, which times centre-key double clicks with KeyPressHelper and
 * pages at edges through focusSearch.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.FocusFinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnDragListener for platform drag-and-drop, which onDrag hands to the adapter; the
 * long-press tile drag further down is a separate path built on a WindowManager window.
 */
public class RSGridView extends FrameLayout implements View.OnDragListener {

    /**
     * Grid shape and paging state, replaced from the adapter in AdapterObserver.onChanged;
     * itemsPerPage chooses the case used in onMeasure and onLayout.
     */
    int rows = 2;
    int columns = 2;
    int itemsPerPage = 4;
    int currentPage = 0;
    int pageCount = 1;
    /**
     * Tile currently lifted into its own WindowManager window during a long-press drag; null when
     * no tile is lifted.
     */
    View dragView;
    View selectedView;
    GridAdapterInterface adapter;
    PageScroller scroller;
    /**
     * Last view reached by focusSearch; handleEnterKey compares it with selectedView to decide
     * between selecting and changing the split.
     */
    View focusedView = null;
    private Context context;
    /**
     * Children of the kept pages, keyed by absolute position (page * itemsPerPage + slot); each
     * view's tag holds the same number, set in refreshChildViews and swapped in dropDrag.
     */
    private Map<Integer, View> childViews = new HashMap<Integer, View>();
    /**
     * Set on long press and cleared on touch up or cancel; while set, scrollByPages ignores scroll
     * distances so a drag does not also move the pages.
     */
    private boolean touchLocked = false;
    private boolean dragging;
    /**
     * Difference between raw screen and view-local coordinates at drag start, added to later local
     * positions to place the drag window in screen space.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Half the dragged tile's size, subtracted so the drag window is centred under the finger.
     */
    private int dragHalfWidth;
    private int dragHalfHeight;
    private ViewRecycler viewRecycler;
    private GestureDetector gestureDetector;
    private WindowManager.LayoutParams dragLayoutParams;
    private WindowManager windowManager;
    /**
     * Layout params the dragged tile had inside the grid, restored or handed to the swap partner
     * in dropDrag.
     */
    private ViewGroup.LayoutParams savedLayoutParams = null;
    private boolean rebindPending;
    /**
     * Width at the last layout; a change makes onLayout realign the scroll to the current page.
     */
    private int lastWidth = 0;
    /**
     * X of the last touch down, which handleTouchUp measures the swipe against.
     */
    private int downX;
    private final DataSetObserver adapterObserver = new AdapterObserver();
    private KeyPressHelper keyPressHelper;
    private WindowManager.LayoutParams overlayLayoutParams;

    public RSGridView(Context context) {
        super(context);
        this.context = context;
        viewRecycler = new ViewRecycler();
        scroller = new PageScroller();
        gestureDetector = new GestureDetector(context, new GestureListener());
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.height = LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = LayoutParams.WRAP_CONTENT;
        // The drag window must take neither touches nor focus, so the grid keeps receiving the
        // move and up events that steer and end the drag.
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dragLayoutParams.format = PixelFormat.UNKNOWN;
        dragLayoutParams.windowAnimations = 0;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        dragLayoutParams.alpha = 1;

        overlayLayoutParams = new WindowManager.LayoutParams();
        overlayLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        overlayLayoutParams.x = 0;
        overlayLayoutParams.y = 50;
        overlayLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        overlayLayoutParams.width = LayoutParams.FILL_PARENT;
        overlayLayoutParams.format = PixelFormat.RGBA_8888;
        overlayLayoutParams.windowAnimations = 0;
        setOnDragListener(this);
        keyPressHelper = new KeyPressHelper(context, "RSGridView");
        // KeyPressHelper fires this when a second release of the same key comes within 500 ms of
        // the first; see dispatchKeyEvent.
        keyPressHelper.doubleClickListener = keyCode -> handleEnterKey(keyCode);
    }

    /**
     * The isRegistered check makes this a no-op for a grid that is not registered.
     */
    public final void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, as the view handlers require. Type 1 is down, 2 up, 3 move, 4 a
     * horizontal scroll distance carried in value as a Float, 5 double tap and 6 long press; other
     * types are ignored, and the result of handleTouchDown is dropped here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(GridEvent gridEvent) {
        int type = gridEvent.type;
        MotionEvent motionEvent = (MotionEvent) gridEvent.motionEvent;
        switch (type) {
            case 1:
               handleTouchDown(motionEvent);
                break;
            case 2:
                handleTouchUp(motionEvent);
                break;
            case 3:
                handleTouchMove(motionEvent);
                break;
            case 4:
                scrollByPages((Float) gridEvent.value);
                break;
            case 5:
                handleDoubleTap();
                break;
            case 6:
                handleLongPress(motionEvent);
                break;
        }
    }

    /**
     * The observer's onChanged pulls the grid shape from this adapter and rebuilds the children.
     */
    public void setmRSGridAdapterInterface(GridAdapterInterface adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(adapterObserver);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        switch (itemsPerPage) {
            case 1:
            case 4:
            case 9:
            case 16:
                //measure all children
                measureChildren(
                        MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));

                break;

            case 6:
                // childViews holds up to three pages of children, so the slot within a page is
                // position modulo itemsPerPage.
                for (int childPosition : childViews.keySet()) {
                    View childView = childViews.get(childPosition);

                    if (childPosition % itemsPerPage == 0) {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(
                                        width / columns * 2, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(
                                        height / rows * 2, MeasureSpec.EXACTLY));
                    } else {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
                    }
                }
                break;

            case 8:
                for (int childPosition : childViews.keySet()) {
                    View childView = childViews.get(childPosition);

                    if (childPosition % itemsPerPage == 0) {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(
                                        width / columns * 3, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(
                                        height / rows * 3, MeasureSpec.EXACTLY));
                    } else {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
                    }
                }
                break;

            case 10:
                for (int childPosition : childViews.keySet()) {
                    View childView = childViews.get(childPosition);

                    if (childPosition % itemsPerPage == 0) {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(
                                        width / columns * 4, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(
                                        height / rows * 4, MeasureSpec.EXACTLY));
                    } else {
                        measureChild(childView,
                                MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY));
                    }
                }
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left;
        View childView;
        for (int childPosition : childViews.keySet()) {
            childView = childViews.get(childPosition);
            int l = 1, t = 1, r = 1, b = 1;

            int positionInPage = childPosition % itemsPerPage;
            int page = childPosition / itemsPerPage;
            int lengthX = getWidth() / columns;
            int lengthY = getHeight() / rows;
            switch (itemsPerPage) {
                case 1:
                case 4:
                case 9:
                case 16:

                    // For square grids slot / rows and slot % columns give the cell; slot 3 on 2x2
                    // is row 1, column 1.
                    int row = positionInPage / rows;
                    int column = positionInPage % columns;

                    l = page * getWidth() + (lengthX * column);
                    t = 0 + (lengthY * row);
                    r = l + lengthX;
                    b = t + lengthY;


                    break;

                // Slot 0 covers 2x2 cells at top left, slots 1 and 2 stack in the third column,
                // and slots 3 to 5 map to grid indexes 6 to 8, which on a 3x3 grid are row 2,
                // columns 0 to 2.
                case 6:
                    if(positionInPage == 0){
                        l = page * getWidth() + 0;
                        t = 0 + 0;
                        r = l + lengthX*2;
                        b = t + lengthY*2;
                    }else if(positionInPage < 3){
                        l = page * getWidth() + (lengthX *2);
                        t = 0 + (lengthY *(positionInPage-1));
                        r = l + lengthX;
                        b = t + lengthY;
                    }else{

                        row = (positionInPage+3) / rows;
                        column = (positionInPage+3) % columns;

                        l = page * getWidth() + (lengthX * column);
                        t = 0 + (lengthY * row);
                        r = l + lengthX;
                        b = t + lengthY;
                    }
                    break;
                // Slot 0 covers 3x3 cells, slots 1 to 3 fill the fourth column, and slots 4 to 7
                // map to indexes 12 to 15, which on a 4x4 grid are row 3, columns 0 to 3.
                case 8:
                    if(positionInPage == 0){
                        l = page * getWidth() + 0;
                        t = 0 + 0;
                        r = l + lengthX*3;
                        b = t + lengthY*3;
                    }else if(positionInPage < 4){
                        l = page * getWidth() + (lengthX *3);
                        t = 0 + (lengthY *(positionInPage-1));
                        r = l + lengthX;
                        b = t + lengthY;

                    }else{

                        row = (positionInPage+8) / rows;
                        column = (positionInPage+8) % columns;

                        l = page * getWidth() + (lengthX * column);
                        t = 0 + (lengthY * row);
                        r = l + lengthX;
                        b = t + lengthY;

                    }
                        break;
                case 10:
                    // Tile 0 covers 4x4 cells at the page's top-left, and tiles 1 to 4 stack in
                    // the fifth column beside it.
                    if(positionInPage == 0){
                        l = page * getWidth() + 0;
                        t = 0 + 0;
                        r = l + lengthX*4;
                        b = t + lengthY*4;
                    }else if(positionInPage < 5){
                        l = page * getWidth() + (lengthX *4);
                        t = 0 + (lengthY *(positionInPage-1));
                        r = l + lengthX;
                        b = t + lengthY;

                    }else{

                        // With a 5x5 grid, tiles 5 to 9 fill the bottom row: tile 5 maps to index
                        // 20, which is row 4, column 0, and tile 9 maps to index 24, which is row
                        // 4, column 4.
                        row = (positionInPage+15) / rows;
                        column = (positionInPage+15) % columns;

                        l = page * getWidth() + (lengthX * column);
                        t = 0 + (lengthY * row);
                        r = l + lengthX;
                        b = t + lengthY;

                    }
                        break;

            }
                    // With an itemsPerPage outside the handled cases, l, t, r and b keep their
                    // value of 1 and the child gets an empty rect.
                    childView.layout(l, t, r, b);
        }

        // After a width change the old scroll offset was measured in old page widths, so the
        // scroller is restarted toward currentPage * width.
        if (width != lastWidth) {
            scroller.startScroll(getScrollX(), (currentPage * width) - getScrollX(), false);
            lastWidth = width;
        }
    }

    @Override
    public boolean onDrag(View origin, DragEvent event) {
        View view = findViewAt((int) event.getX(), (int) event.getY());
        if (view != null && adapter != null) {
            int position = (int) view.getTag();
            return adapter.handleDrag(position, event);
        }
        return false;
    }

    /**
     * Keeps pages currentPage-1 to currentPage+1, clamped to 0 and pageCount; page 3 of 10 with 4
     * per page keeps positions 8 to 19. Views outside that range are hidden, tagged -1 and
     * scrapped. Missing positions in range take the first scrap view, if any, and the adapter
     * fills it or returns another view; views already present are rebound in place.
     */
    final void refreshChildViews() {

        int minChild = (currentPage > 0 ? currentPage - 1 : 0) * itemsPerPage;
        int maxChild =
                (currentPage + 2 < pageCount ? currentPage + 2 : pageCount) * itemsPerPage;

        Iterator<Map.Entry<Integer, View>> iterator = childViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, View> childEntry = iterator.next();
            if (childEntry.getKey() < minChild || childEntry.getKey() >= maxChild) {
                // views outside the kept pages go to the scrap list
                View cachedView = childEntry.getValue();
                ((Integer) cachedView.getTag()).intValue();
                cachedView.setVisibility(GONE);
                // -1 marks the view as bound to no position.
                cachedView.setTag(-1);
                viewRecycler.scrapViews.add(cachedView);
                iterator.remove();
            }
        }

        for (int childPosition = 0; childPosition < pageCount * itemsPerPage; childPosition++) {
            View childView = childViews.get(childPosition);
            if (childPosition >= minChild && childPosition < maxChild) {
                if (childView == null) {
                    View scrapView = null;
                    if (viewRecycler.scrapViews.size() > 0) {
                        scrapView = viewRecycler.scrapViews.get(0);
                        scrapView.setVisibility(VISIBLE);
                        viewRecycler.scrapViews.remove(0);
                        scrapView.getParent();
                    }
                    childView = scrapView;
                    if (adapter != null) {
                        childView = adapter
                                .obtainView(childPosition, scrapView);
                    }
                    // Scrapped views stay children of the grid (only hidden), so a reused scrap
                    // view already has this parent and is not added twice.
                    if (childView.getParent() == null) {
                        addView(childView);
                    }
                    // Map key and tag are set together so that findViewAt, indexOfView and the tag
                    // readers agree on the position.
                    childViews.put(childPosition, childView);
                    childView.setTag(childPosition);
                } else {
                    if (adapter != null) {
                        getParent();
                        adapter.obtainView(childPosition, childView);
                    }
                }
            }
        }
    }

    /**
     * Asks the adapter using the selected tile's position tag; it is false with no selection and
     * true with no adapter.
     */
    private boolean isSelectedRemovable() {
        if (selectedView == null) {
            return false;
        }

        if (adapter == null) {
            return true;
        }

        int position = (int) selectedView.getTag();
        return adapter.isItemRemovable(position);
    }

    /**
     * Lifts the selected tile out of the grid into its own window. Local x and y plus the
     * raw-minus-local offset give screen coordinates, and subtracting half the tile size centres
     * it. Example: a touch at local (100, 80) and raw (100, 330) on a 200x160 tile gives offsets
     * (0, 250) and a window at (0, 250). With a null event, the offsets from the previous drag are
     * reused.
     */
    private void startDrag(int x, int y, MotionEvent motionEvent) {
        dragging = true;
        if (selectedView != null) {
            if (motionEvent != null) {
                dragOffsetX = (int) (motionEvent.getRawX() - x);
                dragOffsetY = (int) (motionEvent.getRawY() - y);
            }

            dragHalfWidth = selectedView.getWidth() / 2;
            dragHalfHeight = selectedView.getHeight() / 2;

            dragLayoutParams.x = x + dragOffsetX - dragHalfWidth;
            dragLayoutParams.y = y + dragOffsetY - dragHalfHeight;

            dragView = selectedView;
            // Size and params are read from the tile before and after removeView; getWidth and
            // getHeight keep their last layout values, so the window matches the tile's size.
            savedLayoutParams = dragView.getLayoutParams();
            removeView(selectedView);
            if (dragView != null && dragView.getParent() == null) {
                dragLayoutParams.width = dragView.getWidth();
                dragLayoutParams.height = dragView.getHeight();
                windowManager.addView(dragView, dragLayoutParams);
            }
        }
    }

    /**
     * Uses the same screen mapping as startDrag with the offsets captured there; moves are ignored
     * when no tile is lifted.
     */
    private void moveDrag(int x, int y) {
        if (dragView != null) {
            dragLayoutParams.x = x + dragOffsetX - dragHalfWidth;
            dragLayoutParams.y = y + dragOffsetY - dragHalfHeight;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * Removes the drag window and hit-tests the release point on the current page. When the point
     * is on another tile and the window's top is below the screen top, the adapter swaps the items
     * and the two views trade tags, map keys and layout params. Layout positions views by map key,
     * so the swap moves them at the next layout. Otherwise the tile is re-added with its saved
     * params.
     */
    private void dropDrag(int x, int y) {
        if (dragView != null) {
            windowManager.removeViewImmediate(dragView);
            //定位目标view
            View view = findViewAt(x, y);
            if (view != null && view != selectedView && dragLayoutParams.y > 0) {
                View droppedView = selectedView;
                int droppedPosition = indexOfView(droppedView);
                int destPosition = indexOfView(view);

                if (adapter != null) {
                    adapter.swapItems(droppedPosition, destPosition);
                    adapter.onSelected(destPosition);
                }
                droppedView.setTag(destPosition);
                view.setTag(droppedPosition);

                childViews.put(droppedPosition, view);
                childViews.put(destPosition, droppedView);

                ViewGroup.LayoutParams toLp = view.getLayoutParams();
                // remove old view
                if (droppedView.getParent() != null) {
                    removeView(droppedView);
                }
                addView(droppedView, toLp);
                view.setLayoutParams(savedLayoutParams);
            } else {
                addView(dragView, savedLayoutParams);
            }
            dragging = false;
            dragView = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(!handleTouchDown(event)){
                    return  false;
                }
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag puts the tile back in its slot, as a drop outside every tile does,
                // and the touch lock ends as on release.
                touchLocked = false;
                if (dragging) {
                    dropDrag(-1, -1);
                }
                break;
        }
        gestureDetector.onTouchEvent(event);
        gestureDetector.setIsLongpressEnabled(true);
        return true;
    }

    /**
     * Rebinds children around the new page before scrolling, so the target page has views as it
     * scrolls in. It then scrolls by the gap between scrollX and page * width and reports the page
     * to the adapter; callers check that page is in range.
     */
    private void goToPage(int page) {
        currentPage = page;
        refreshChildViews();
        int dx = (currentPage * getWidth()) - getScrollX();
        scroller.startScroll(getScrollX(), dx, true);
        invalidate();
        if(adapter != null) {
            adapter.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        PageScroller pageScroller = scroller;
        boolean scrolling;
        if (pageScroller.finished) {
            scrolling = false;
        } else {
            long elapsed = SystemClock.uptimeMillis() - pageScroller.startTime;
            if (elapsed < pageScroller.duration) {
                pageScroller.currX = pageScroller.startX + pageScroller.deltaX * elapsed / pageScroller.duration;
                pageScroller.currY = pageScroller.startY + pageScroller.deltaY * elapsed / pageScroller.duration;
            } else {
                pageScroller.currX = pageScroller.startX + pageScroller.deltaX;
                pageScroller.currY = pageScroller.startY + pageScroller.deltaY;
                pageScroller.finished = true;
            }
            scrolling = true;
        }
        if (scrolling) {
            scrollTo((int) scroller.currX, 0);
            invalidate();
        }
    }

    /**
     * Tests only the current page's positions. Child rects are in content coordinates that include
     * the page offset, so x is shifted by scrollX; y is not, because the grid scrolls only
     * horizontally. Hidden children, including scrapped ones, are skipped.
     */
    private View findViewAt(int x, int y) {
        Rect bounds = new Rect();
        int pageStart = currentPage * itemsPerPage;
        for (int childPosition = pageStart; childPosition < itemsPerPage + pageStart; childPosition++) {
            View childView = childViews.get(childPosition);
            if (childView != null && childView.getVisibility() == View.VISIBLE) {
                childView.getHitRect(bounds);
                if (bounds.contains(getScrollX() + x, y)) {
                    return childView;
                }
            }
        }
        return null;
    }

    /**
     * 将view设置成选择
     * @param victim
     */
    public void setVideoViewSelected(View victim) {
        // Does nothing for null or for the view already selected, so the adapter's onSelected
        // fires only on a change of selection.
        if (selectedView != victim && victim != null) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedView = victim;
            selectedView.setSelected(true);

            selectedView.requestFocus();

            if(adapter != null){
                adapter.onSelected(((int)selectedView.getTag()));
            }

        }
    }

    /**
     * 将int选择的view根据位置设置选择
     * @param position
     */
    public void setVideoViewSelected(int position) {

        // Unlike the View overload, this reselects and notifies the adapter even when the position
        // is already selected; positions not in childViews are ignored.
        View victim = childViews.get(position);
        if(victim == null){
            return;
        }
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = victim;
        if (selectedView != null) {
            selectedView.setSelected(true);

            selectedView.requestFocus();

            if(adapter != null){
                adapter.onSelected(((int)selectedView.getTag()));
            }
        }

    }

    /**
     * Identity search over childViews that returns the map key, or -1 when the view is not a kept
     * child.
     */
    private int indexOfView(View view) {
        for (int childPosition : childViews.keySet()) {
            if (view == childViews.get(childPosition)) {
                return childPosition;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(itemsPerPage == 1){
            return false;
        }
        if(adapter != null){
            View view = findViewAt((int)ev.getX(), (int)ev.getY());
            if(view == null) {
                return false;
            }
            adapter.onItemTouch((int) view.getTag());
            return true;
        }
        return true;
    }

    /**
     * Records downX for swipe detection and selects the tile under the finger; returns false when
     * the touch misses every tile, which onTouchEvent uses to decline the gesture.
     */
    private boolean handleTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        downX = ((int) event.getX());
        View victimView = findViewAt((int) x, (int) y);
        if (victimView == null) {
            return false;
        }
        setVideoViewSelected(victimView);
        return true;
    }

    /**
     * Ends a drag if one is running; otherwise a move of more than one eighth of the width since
     * downX counts as a swipe. For example, width 1080 gives a 135 px threshold, so a finger
     * ending 200 px left of downX goes to the next page and selects that page's first tile.
     */
    private boolean handleTouchUp(MotionEvent event) {
        touchLocked = false;
        if(itemsPerPage == 1) {
            adapter.onTouchUp();
        }
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (dragging) {
            dropDrag(x, y);
            if (rebindPending) {
                isSelectedRemovable();
            }
        } else {
            boolean rightToLeft = false;
            boolean leftToRight = false;

            if(event.getX() - downX > getWidth()/8){
                leftToRight = true;
            }else if(downX - event.getX() > getWidth()/8){
                rightToLeft = true;
            }

            // A target outside 0 to pageCount-1 leaves the scroll where it is; a short move on a
            // page that onScroll left part-way scrolled snaps back to currentPage * width.
            int targetPage = (rightToLeft ? currentPage + 1 : (leftToRight? currentPage - 1 : currentPage));
            if (targetPage >= 0 && targetPage < pageCount) {
                if (targetPage != currentPage) {
                    goToPage(targetPage);
                    setVideoViewSelected(targetPage * itemsPerPage);
                } else if (getScrollX() % getWidth() != 0) {
                    scroller.startScroll(getScrollX(), (currentPage * getWidth()) - getScrollX(), true);
                    invalidate();
                }
            }
        }

        return true;
    }

    /**
     * Only moves the drag window, which moveDrag ignores when no tile is lifted; page scrolling
     * during moves comes from the GestureDetector's onScroll.
     */
    private boolean handleTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        moveDrag((int) x, (int) y);return true;
    }

    /**
     * Moves the content by the detector's distance, which is positive when the finger moves left,
     * only while a page exists in that direction. On the first or last page, or while touchLocked
     * is set, nothing moves. Every path returns true.
     */
    private boolean scrollByPages(float distanceX) {
        if(touchLocked){
            return true;
        }
        if (distanceX > 0) {
            if (currentPage < pageCount - 1) {
                scrollBy((int) distanceX, 0);
            } else {
                return true;
            }
        } else if (distanceX < 0) {
            if (currentPage > 0) {
                scrollBy((int) distanceX, 0);
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Reports the selected tile's position to the adapter; returns false when nothing is selected.
     */
    private boolean handleDoubleTap() {
        if(selectedView == null){
            return false;
        }
        if(adapter != null) {
            adapter.onItemDoubleTap((int) selectedView.getTag());
        }
        return true;
    }

    private void handleLongPress(MotionEvent event) {
        // touchLocked is set before the drag starts so that scroll events from the same gesture
        // stop moving the pages.
        touchLocked = true;
        startDrag((int) event.getX(), (int) event.getY(), event);
    }

    /**
     * The return values here do not reach the caller, because onTouchEvent ignores the detector's
     * result and returns true itself.
     */
    final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        final public boolean onDown(MotionEvent event){
            return false;
        }

        @Override
        final public boolean onSingleTapUp(MotionEvent event){
            return false;
        }

        @Override
        final public void onShowPress(MotionEvent event){
            //空函数
        }

        @Override
        final public void onLongPress(MotionEvent event){
            handleLongPress(event);
            super.onLongPress(event);
        }

        @Override
        final public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY){
            /*
            * distanceX：手指水平移动距离，向右移动为负数，向左移动为正数
            * */
            return scrollByPages(distanceX);
        }

        @Override
        final public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY){
            return false;
        }

        @Override
        final public boolean onDoubleTap(MotionEvent event){
            return handleDoubleTap();
        }

    }

    /**
     * Scrap list for refreshChildViews: views stay children of the grid, hidden with tag -1, and
     * are reused from the front.
     */
    final class ViewRecycler {

        final ArrayList<View> scrapViews = new ArrayList<>();
    }

    /**
     * onChanged reloads shape and paging from the adapter, rebinds children, realigns the scroll
     * to the current page, requests layout, reports the page and reselects the adapter's
     * focusedIndex, which then becomes focusedView. refreshChildViews runs before
     * setVideoViewSelected because that call looks the position up in childViews and does nothing
     * when it is absent.
     */
    protected final class AdapterObserver extends DataSetObserver {

        @Override
        final public void onChanged() {
            rows = adapter.getRows();
            columns = adapter.getColumns();
            itemsPerPage = adapter.splitNumber;
            pageCount = adapter.getPageCount();
            currentPage = adapter.getCurrentPage();
            refreshChildViews();
            scroller.startScroll(getScrollX(),
                    (currentPage * getWidth()) - getScrollX(), false);
            requestLayout();
            invalidate();
            if(adapter != null) {
                adapter.onPageChanged(currentPage, pageCount);
            }
            setVideoViewSelected(adapter.focusedIndex);
            focusedView = selectedView;
        }

        @Override
        final public void onInvalidated() {
        }
    }

    /**
     * Records D-pad focus among the tiles and pages at the edges, then returns super's result.
     * LEFT pages back when nothing focusable lies to the left or the found tile's position is at
     * or before currentPage * itemsPerPage - 1 (0 on page 0). RIGHT pages forward when nothing is
     * found or the position is past the page's last one; on page 0 with 4 per page, reaching
     * position 4 pages forward. UP and DOWN only record the found view.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if(adapter != null){
            View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
            if (direction == View.FOCUS_LEFT) {
                if(nextFocus == null){
                    moveFocusPage(false);
                }else{
                    focusedView = nextFocus;
                    focusedView.requestFocus();
                    int indexOf = indexOfView(focusedView);
                    if(indexOf <= (currentPage > 0?currentPage*itemsPerPage-1:0)){
                         moveFocusPage(false);
                    }
                }
            } else if (direction == View.FOCUS_RIGHT) {
                if(nextFocus == null){
                    moveFocusPage(true);
                }else{
                    focusedView = nextFocus;
                    focusedView.requestFocus();
                    int indexOf = indexOfView(focusedView);
                    if(indexOf > (currentPage * itemsPerPage + itemsPerPage - 1)){
                        moveFocusPage(true);
                    }
                }
            } else {// up down
                if (nextFocus != null) {
                    focusedView = nextFocus;
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * The adapter chooses the target page, and out-of-range results are ignored. A new page is
     * scrolled to with its first tile selected; the same page left part-way scrolled snaps back.
     */
    private void moveFocusPage(boolean isAdd) {
        int page = adapter.getNextPage(isAdd);
        if(page < 0 || page >= pageCount){
            return;
        }
        if (page != currentPage) {
            goToPage(page);
            setVideoViewSelected(page * itemsPerPage);
        } else if (getScrollX() % getWidth() != 0) {
            scroller.startScroll(getScrollX(), (currentPage * getWidth()) - getScrollX(), true);
            invalidate();
        }
    }

    @Override
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
    }

    @Override
    protected boolean dispatchGenericFocusedEvent(MotionEvent event) {
        return super.dispatchGenericFocusedEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //按住不放
        if(KeyEvent.KEYCODE_DPAD_CENTER == event.getKeyCode() && event.getAction()==KeyEvent.ACTION_DOWN && event.getRepeatCount()>0){
            return false;
        }

        // another key cancels the pending long press and double click
        if (keyPressHelper.lastKeyCode != event.getKeyCode()) {
            keyPressHelper.cancelPendingTasks();
            KeyPressHelper.pendingClick = Boolean.FALSE;
        }

        if (KeyEvent.ACTION_DOWN == event.getAction()) {
            int repeatCount = event.getRepeatCount();
            int keyCode = event.getKeyCode();
            if (repeatCount == 0) {
                // Only the first down of a press records the key and arms the long-press timer;
                // auto-repeat downs do not post it again.
                keyPressHelper.lastKeyCode = keyCode;
                if (keyPressHelper.longPressTask == null) {
                    keyPressHelper.longPressTask = new KeyPressHelper.LongPressTask();
                }
                keyPressHelper.longPressTask.keyCode = event.getKeyCode();
                keyPressHelper.handler.postDelayed(keyPressHelper.longPressTask, 1000L);
            }
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            keyPressHelper.cancelPendingTasks();
            if (KeyPressHelper.longPressed) {
                KeyPressHelper.longPressed = Boolean.FALSE;
            } else if (!KeyPressHelper.pendingClick) {
                KeyPressHelper.pendingClick = Boolean.TRUE;
                int keyCode = event.getKeyCode();
                if (keyPressHelper.shortPressTask == null) {
                    keyPressHelper.shortPressTask = new KeyPressHelper.ShortPressTask();
                }
                keyPressHelper.shortPressTask.keyCode = keyCode;
                // pendingClick stays true until this task runs, so a second release within 500 ms
                // takes the double-click branch below.
                keyPressHelper.handler.postDelayed(keyPressHelper.shortPressTask, 500L);
            } else {
                KeyPressHelper.pendingClick = Boolean.FALSE;
                int keyCode = event.getKeyCode();
                if (keyPressHelper.doubleClickListener != null) {
                    keyPressHelper.doubleClickListener.onDoubleClick(keyCode);
                }
            }
        }
        // LEFT and RIGHT move through focusSearch here, so that it pages at a page's edge before
        // a pager around the grid moves the focus with a search of its own. Where the grid keeps
        // the focus, the key goes on as before.
        int keyCode = event.getKeyCode();
        if (KeyEvent.ACTION_DOWN == event.getAction() && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            View focused = findFocus();
            focusSearch(focused, keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? FOCUS_LEFT : FOCUS_RIGHT);
            if (findFocus() != focused) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /*
    * 双击响应
    * */
    private void handleEnterKey(int keyCode){
        // Ignores double clicks of any key other than the centre key. On a focused tile that is
        // not the selected one, the double click selects it. On the selected tile it switches the
        // adapter to one tile per page, or from one back to lastSplitNumber.
        if(KeyEvent.KEYCODE_DPAD_CENTER != keyCode){
            return;
        }
        if(focusedView != null) {
            if(indexOfView(focusedView) != indexOfView(selectedView)){
                setVideoViewSelected(focusedView);
                return;
            }
            if(itemsPerPage != 1){
                adapter.setSplitNumber(1);
            }else{
                adapter.setSplitNumber(adapter.lastSplitNumber);
            }
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }
}
