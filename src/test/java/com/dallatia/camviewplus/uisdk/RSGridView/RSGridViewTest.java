/*
 * Checks RSGridView's paging and tile geometry using a minimal adapter over ten plain views.
 * tile() measures and lays the grid out again at 1000x600 before each lookup, since changing the
 * split changes the layout. The test covers a split of 4 and a swipe, then splits of 1, 6 and 10
 * with a large first tile.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Rect;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RSGridViewTest {

    /**
     * Drag, removal and double tap are all refused, so only paging and layout are exercised.
     * getPageCount is ceil(10 / split): 4 gives 9/4+1 = 3 pages, 6 gives 2, 10 gives 1, and 1
     * gives 10.
     */
    static class Adapter extends GridAdapterInterface {
        final Context context = RuntimeEnvironment.getApplication();
        public View obtainView(int position, View convertView) { return convertView != null ? convertView : new View(context); }
        public int getPageCount() { return (10 - 1) / splitNumber + 1; }
        public int getNextPage(boolean forward) { return currentPage + (forward ? 1 : -1); }
        public boolean isDragEnabled() { return false; }
        public void onRefresh() { }
        public boolean isItemRemovable(int position) { return false; }
        public boolean handleDrag(int position, DragEvent event) { return false; }
        public void swapItems(int from, int to) { }
        public void onPageRemoved(int position) { }
        public boolean removeView(int position) { return false; }
        public boolean onItemDoubleTap(int position) { return false; }
    }

    /** Lays the grid out at 1000x600 and returns the bounds of the tile at position. */
    private static String tile(RSGridView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 600);
        Rect bounds = new Rect();
        // Tiles are found by an Integer tag equal to their position, so a tile that is not loaded
        // gives null here and a NullPointerException.
        grid.findViewWithTag(position).getHitRect(bounds);
        return bounds.toShortString();
    }

    @Test
    public void pagesAndSplitsTenItemsByTheAdaptersSplit() {
        RSGridView grid = new RSGridView(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter();
        grid.setmRSGridAdapterInterface(adapter);
        adapter.setSplitNumber(4);
        // 2x2 tiles, pages side by side; the current page and the next are loaded.
        assertEquals("[1500,0][2000,300]", tile(grid, 5));
        assertNull(grid.findViewWithTag(8));

        // A swipe to the left turns to the next page and selects its first tile.
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 100, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, adapter.getCurrentPage());
        assertEquals(4, adapter.focusedIndex);
        assertEquals("[2000,0][2500,300]", tile(grid, 8));

        // One window a page: the selected item's page is shown.
        adapter.setSplitNumber(1);
        // With one window per page, the page index equals the focused index 4, so tile 4 fills x
        // 4000 to 5000.
        assertEquals(4, adapter.getCurrentPage());
        assertEquals("[4000,0][5000,600]", tile(grid, 4));

        // 6 windows: a large first tile, the others on a 3x3 grid.
        adapter.setSplitNumber(6);
        // The 3x3 cells are 333x200. The first tile spans 2x2 cells; tiles 1 and 2 fill the right
        // column and tiles 3 to 5 the bottom row, so tile 4 sits at column 1.
        assertEquals("[0,0][666,400]", tile(grid, 0));
        assertEquals("[333,400][666,600]", tile(grid, 4));

        // 10 windows: a large first tile, the others on a 5x5 grid.
        adapter.setSplitNumber(10);
        // The 5x5 cells are 200x120. The first tile spans 4x4 cells (800x480); tiles 1 to 4 fill
        // the right column, so tile 4 is in row 3, and tiles 5 to 9 fill the bottom row.
        assertEquals("[0,0][800,480]", tile(grid, 0));
        assertEquals("[800,360][1000,480]", tile(grid, 4));
        assertEquals("[800,480][1000,600]", tile(grid, 9));
    }
}
