/*
 * Callbacks from LiveGridAdapter and LiveVideoViewModel to the live page; clearPendingRefresh runs
 * once the selected window's stream opens.
 */
package com.dallatia.camviewplus.tv.ui.live;

/** What the live grid tells the page: the selected window, paging and the selected window's loading state. */
interface LiveControl {
    void setCurrentChannel(LiveVideoViewModel item);

    void onPageChanged(int current, int count);

    void setLoading(boolean loading);

    void clearPendingRefresh();
}
