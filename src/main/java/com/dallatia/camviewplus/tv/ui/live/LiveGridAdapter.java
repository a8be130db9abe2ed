/*
 * Drives the live grid by mapping each window index both to a channel and to the LiveVideoView
 * drawn there. bind() makes a view play its window's channel when that window is on the current
 * page, and stop otherwise. The superclass's grid callbacks (view creation, selection, paging,
 * swapping, removal) update the two maps and then rebind, and selection and page changes are
 * passed on to the page through LiveControl. While ptzMode is set, the split is held at one
 * window.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.view.DragEvent;
import android.view.View;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.uisdk.RSGridView.GridAdapterInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The live grid: liveChannels holds the channel of each window (by window index); the windows of the shown page
 * play theirs, the others are stopped.
 */
final class LiveGridAdapter extends GridAdapterInterface {
    Map<Integer, RSChannel> liveChannels = new HashMap<>();
    /** 1 while the PTZ panel is open: the grid then stays at one window. */
    int ptzMode;
    /**
     * Only windows whose views currently exist; bind() does nothing for a window missing here.
     */
    private final Map<Integer, LiveVideoView> views = new HashMap<>();
    private final Context context;
    private final LiveControl control;

    LiveGridAdapter(Context context, List<RSChannel> channels, LiveControl control) {
        this.context = context;
        this.control = control;
        // Window i gets channels.get(i), so a list of three fills windows 0, 1 and 2.
        for (int i = 0; i < channels.size(); i++) liveChannels.put(i, channels.get(i));
    }

    /** Puts the channels in windows 0, 1, ... in place of all others, with a split that shows them all. */
    void previewChannels(List<RSChannel> channels) {
        liveChannels.clear();
        for (int i = 0; i < channels.size(); i++) liveChannels.put(i, channels.get(i));
        focusedIndex = 0;
        setSplitNumber(AppConstants.getSplitNumber(channels.size()));
    }

    /** Takes channel out of the windows other than the selected one, so that it plays in one window only. */
    void prepareChannel(RSChannel channel) {
        // Channels are compared by identity. For example, with one channel in windows 1 and 3 and
        // window 3 selected, window 1 is emptied, and the rebind below stops its view.
        liveChannels.entrySet().removeIf(e -> e.getValue() == channel && e.getKey() != focusedIndex);
        for (int window : views.keySet()) bind(window);
    }

    void playChannel(int window, RSChannel channel) {
        liveChannels.put(window, channel);
        bind(window);
    }

    void stopPreview(int window) {
        liveChannels.remove(window);
        bind(window);
    }

    /** Stops every window; clear also empties them, otherwise they play again on the next refresh. */
    void stopAll(boolean clear) {
        // play(null) stops only the views; liveChannels still holds the channels, so the next bind
        // plays them again.
        for (LiveVideoView view : views.values()) view.getVideoViewModel().play(null);
        if (clear) {
            liveChannels.clear();
            dataObservable.notifyChanged();
        }
    }

    /** "channelId:window;" for each window with a channel. */
    String getChannelNos() {
        StringBuilder nos = new StringBuilder();
        for (Map.Entry<Integer, RSChannel> e : liveChannels.entrySet()) {
            // For example, channel id 7 in window 2 adds "7:2;". Entries follow HashMap iteration
            // order, not window order.
            if (e.getValue() != null) nos.append(e.getValue().model.id).append(':').append(e.getKey()).append(';');
        }
        return nos.toString();
    }

    private void bind(int window) {
        LiveVideoView view = views.get(window);
        // The page is window / splitNumber. With split 4, window 5 is on page 1, so it plays only
        // while currentPage is 1 and is stopped on every other page.
        if (view != null) view.getVideoViewModel().play(window / splitNumber == currentPage ? liveChannels.get(window) : null);
    }

    @Override
    public void setSplitNumber(int split) {
        // With the PTZ panel open, only a change to one window is accepted.
        if (ptzMode == 0 || split == 1) super.setSplitNumber(split);
    }

    @Override
    public View obtainView(int position, View convertView) {
        LiveVideoView view = convertView != null ? (LiveVideoView) convertView : new LiveVideoView(context);
        // A reused view leaves the window it had.
        views.values().remove(view);
        views.put(position, view);
        // Set before bind so that the status callbacks of the stream started there can already
        // reach the page.
        view.getVideoViewModel().control = control;
        bind(position);
        return view;
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        LiveVideoView view = views.get(position);
        if (view != null) {
            // The page gets the newly selected window's model and its opening flag, so its loading
            // state matches that window.
            control.setCurrentChannel(view.getVideoViewModel());
            control.setLoading(view.getVideoViewModel().opening);
        }
    }

    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        super.onPageChanged(currentPage, pageCount);
        // Rebinding starts the windows of the new page and stops the ones that left view.
        for (int window : views.keySet()) bind(window);
        control.onPageChanged(currentPage, pageCount);
    }

    /** Enough pages for the last window with a channel and the selected one. */
    @Override
    public int getPageCount() {
        int last = focusedIndex;
        // For example, selected window 2, channels in windows 0 and 9, split 4: last is 9, so 9 /
        // 4 + 1 = 3 pages.
        for (int window : liveChannels.keySet()) last = Math.max(last, window);
        return last / splitNumber + 1;
    }

    @Override
    public void swapItems(int from, int to) {
        // Views move with their channels, so each view keeps playing the stream it already had and
        // needs no rebind.
        swap(liveChannels, from, to);
        swap(views, from, to);
    }

    private static <T> void swap(Map<Integer, T> map, int from, int to) {
        // Both entries are removed before either is put back, so a side with no entry stays empty:
        // swapping 0 (channel A) with an empty window 3 leaves A in 3 and window 0 empty.
        T a = map.remove(from);
        T b = map.remove(to);
        if (a != null) map.put(to, a);
        if (b != null) map.put(from, b);
    }

    @Override
    public boolean onItemDoubleTap(int position) {
        // Toggles between one window and lastSplitNumber; in PTZ mode the way back to several
        // windows is refused by setSplitNumber.
        setSplitNumber(splitNumber == 1 ? lastSplitNumber : 1);
        return true;
    }

    @Override
    public int getNextPage(boolean forward) {
        // One page after or before the current one; for example, page 2 going back gives 1.
        return getCurrentPage() + (forward ? 1 : -1);
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemRemovable(int position) {
        // Only windows that hold a channel entry can be removed.
        return liveChannels.containsKey(position);
    }

    @Override
    public boolean removeView(int position) {
        stopPreview(position);
        return true;
    }

    @Override
    public boolean handleDrag(int position, DragEvent event) {
        return false;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPageRemoved(int position) {
    }
}
