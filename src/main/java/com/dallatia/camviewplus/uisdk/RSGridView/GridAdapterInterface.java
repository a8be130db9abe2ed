/*
 * Base adapter for RSGridView. Subclasses supply views, paging, and drag and removal handling,
 * while this class keeps the split, the current page and the focused index. Layout changes go
 * through dataObservable, which setSplitNumber notifies, and the grid's selection and page
 * callbacks update focusedIndex and currentPage.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.DragEvent;
import android.view.View;

/**
 * Adapter of RSGridView. splitNumber is the number of windows per page (1, 4, 6, 8, 9, 10 or 16);
 * dataObservable.notifyChanged() makes the grid re-read split, pages and selection.
 */
public abstract class GridAdapterInterface {
    public final DataSetObservable dataObservable = new DataSetObservable();
    public int splitNumber = 4;
    /** The multi-window split to return to from a single window. */
    public int lastSplitNumber = 4;
    protected int currentPage;
    /**
     * An index over all items, not within the page; setSplitNumber divides it by the split to find
     * the page.
     */
    public int focusedIndex;

    public void registerDataSetObserver(DataSetObserver observer) {
        dataObservable.registerObserver(observer);
    }

    /** Returns the view for position, reusing convertView when it is not null. */
    public abstract View obtainView(int position, View convertView);

    public abstract boolean isDragEnabled();

    public abstract void onRefresh();

    public abstract boolean isItemRemovable(int position);

    public abstract int getPageCount();

    public abstract boolean handleDrag(int position, DragEvent event);

    public abstract void swapItems(int from, int to);

    public abstract void onPageRemoved(int position);

    public abstract boolean removeView(int position);

    public abstract boolean onItemDoubleTap(int position);

    /** The page after (forward) or before the current one; RSGridView ignores pages out of range. */
    public abstract int getNextPage(boolean forward);

    public void onSelected(int position) {
        focusedIndex = position;
    }

    public void onPageChanged(int currentPage, int pageCount) {
        // Only the page is stored; pageCount is not kept.
        this.currentPage = currentPage;
    }

    public void onItemTouch(int position) {
    }

    public void onTouchUp() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** 6, 8 and 10 windows use a 3x3, 4x4 and 5x5 grid with one large window; the others are square. */
    public int getRows() {
        // Square splits take the rounded-up square root: 4 gives 2 and 16 gives 4, and 6 also
        // reaches 3 through the ceiling.
        return splitNumber == 8 ? 4 : splitNumber == 10 ? 5 : (int) Math.ceil(Math.sqrt(splitNumber));
    }

    public int getColumns() {
        // The grid is always square, so there are as many columns as rows.
        return getRows();
    }

    /** Changes the split, keeping the focused window on the shown page. */
    public void setSplitNumber(int split) {
        // Leaving the single window does not overwrite lastSplitNumber, so it keeps the split to
        // return to.
        if (splitNumber != 1) {
            lastSplitNumber = splitNumber;
        }
        splitNumber = split;
        // For example, focusedIndex 5 with split 4 shows page 1; split must be positive.
        currentPage = focusedIndex / split;
        dataObservable.notifyChanged();
    }
}
