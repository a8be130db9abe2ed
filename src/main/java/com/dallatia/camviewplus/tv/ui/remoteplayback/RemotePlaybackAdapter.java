/*
 * Grid adapter that maps grid positions to playback cells and keeps the current page's cells
 * playing. obtainView records each cell's view model by position. The bounds splitNumber * page up
 * to splitNumber * (page + 1) decide which cells bindPage starts and which onPageChanged stops.
 * Before stopping a cell, refreshItems and onPageChanged copy its shown title back into the stored
 * item. Every started cell reports to one shared listener, which tells the adapter's Listener once
 * all cells with playback info have opened and closed. Selection and page changes go on to the
 * PlaybackGridListener given at construction.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.content.Context;
import android.util.ArrayMap;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.uisdk.RSGridView.GridAdapterInterface;

import java.util.Map;

public final class RemotePlaybackAdapter extends GridAdapterInterface {

    /**
     * Cell view models keyed by grid position, filled by obtainView and emptied per position by
     * removeView.
     */
    ArrayMap<Integer, RemotePlaybackViewModel> viewModels = new ArrayMap<>();
    /**
     * Stored playback items keyed by grid position; bindPage starts cells from them and
     * getPageCount counts them.
     */
    ArrayMap<Integer, PlaybackInfo> playbackItems = new ArrayMap<>();
    LayoutInflater inflater;
    private Context context;
    private PlaybackGridListener callback;

    /**
     * Told by viewModelListener when every cell with playback info has both opened and closed.
     */
    Listener listener;

    /**
     * Used by bindPage only while hasTitle is true; setTitle ignores calls otherwise.
     */
    private String title;
    boolean hasTitle;

    /**
     * Passed to every startPlayback call in bindPage, so each started cell reports its changes
     * here.
     */
    RemotePlaybackViewModel.ViewModelListener viewModelListener = new RemotePlaybackViewModel.ViewModelListener() {
        @Override
        public void onChanged() {
            // Fires only when every cell that has playbackInfo is both opened and closed. Cells
            // without playbackInfo are skipped, so it also fires when no cell has any.
            boolean allFinished = true;

            for (RemotePlaybackViewModel viewModel : viewModels.values()) {

                if (viewModel == null) {
                    continue;
                }
                if (viewModel.playState.playbackInfo == null) {
                    continue;
                }
                allFinished = allFinished && viewModel.opened && viewModel.closed;

                // Once one unfinished cell is found, allFinished cannot become true again, so the
                // scan stops.
                if (!allFinished) {
                    break;
                }
            }

            if (allFinished && listener != null) {
                listener.onChanged();
            }
        }
    };

    public RemotePlaybackAdapter(Context context, PlaybackGridListener callback) {
        inflater = LayoutInflater.from(context);
        // New cells in obtainView are built with this application context, while inflater uses the
        // context passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Copies each playing item's title back to its stored item and stops its playback.
     */
    public void refreshItems() {

        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {

            RemotePlaybackViewModel viewModel = entry.getValue();

            Integer position = entry.getKey();

            if (viewModel != null) {

                PlaybackInfo playbackInfo = viewModel.playState.playbackInfo;

                if (playbackInfo != null) {

                    PlaybackInfo item = playbackItems.get(position);

                    if (item != null) {

                        // Keeps the cell's title in the stored item, from which bindPage takes
                        // titles when it restarts the cell.
                        item.title = playbackInfo.title;

                        viewModel.stopPlayback();
                    }
                }
            }
        }

    }

    @Override
    public View obtainView(int position, View convertView) {
        // A new cell is built only when no view is given for reuse; either way its view model is
        // recorded under this position for selection, paging and removal.
        if (convertView == null) {
            RemotePlaybackVideoView view = new RemotePlaybackVideoView(context);
            convertView = view;
            viewModels.put(position, view.getVideoViewModel());
        } else {
            RemotePlaybackVideoView videoView = (RemotePlaybackVideoView) convertView;
            viewModels.put(position, videoView.getVideoViewModel());
        }
        return convertView;
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isItemRemovable(int position) {
        return true;
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);

        // Positions that never got a view through obtainView have no view model and are ignored.
        RemotePlaybackViewModel viewModel = viewModels.get(position);

        if (viewModel == null) {
            return;
        }

        if (callback != null) {
            callback.onItemSelected(viewModel);
        }
    }

    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        super.onPageChanged(currentPage, pageCount);
        // These bounds belong to the page bound below. With splitNumber 4 and currentPage 2, indexes
        // 8 to 11 are kept and all others are stopped.
        int pageStart = splitNumber * currentPage;
        int pageEnd = splitNumber * (currentPage + 1);

        // Stops the items outside the page, keeping their titles
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {

            int index = entry.getKey();

            if (index < pageStart || index >= pageEnd) {
                RemotePlaybackViewModel viewModel = entry.getValue();

                if (viewModel != null) {

                    PlaybackInfo playbackInfo = viewModel.playState.playbackInfo;

                    if (playbackInfo != null) {

                        PlaybackInfo item = playbackItems.get(index);

                        if (item != null) {

                            item.title = playbackInfo.title;

                            viewModel.stopPlayback();
                        }
                    }
                }
            }
        }

        // bindPage then starts the cells of the new page that are not already playing.
        bindPage(currentPage);

        if (callback != null) {
            callback.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public int getPageCount() {

        // A null or empty item map still reports one page.
        if (playbackItems == null || playbackItems.isEmpty()) {
            return 1;
        }

        // Ceiling division: 9 items with splitNumber 4 give (8 / 4) + 1 = 3 pages, and 8 items
        // give (7 / 4) + 1 = 2.
        return ((playbackItems.size() - 1) / splitNumber) + 1;
    }

    @Override
    public boolean handleDrag(int position, DragEvent dragEvent) {
        return false;
    }

    @Override
    public void swapItems(int from, int to) {

    }

    @Override
    public void onPageRemoved(int position) {

    }

    @Override
    public boolean removeView(int position) {
        // Returns false when the position has no view model; otherwise the entry is dropped before
        // stopping, so later paging, selection and completion checks skip it.
        RemotePlaybackViewModel viewModel = viewModels.get(position);
        if (viewModel == null) {
            return false;
        }
        viewModels.remove(position);
        viewModel.stopPlayback();
        return true;
    }

    @Override
    public boolean onItemDoubleTap(int position) {
        int newSplitNumber;

        // Toggles between a split of 1 and lastSplitNumber; any split other than 1 goes to 1, and
        // the tap always counts as handled.
        if (splitNumber == 1) {
            newSplitNumber = lastSplitNumber;
        } else {
            newSplitNumber = 1;
        }

        setSplitNumber(newSplitNumber);

        return true;
    }

    /**
     * Starts each cell on the given page that has a view model, is not playing and has a stored
     * item; the bounds match onPageChanged, so page 1 with split 4 covers positions 4 to 7.
     */
    void bindPage(int page) {
        int pageStart = splitNumber * page;
        int pageEnd = splitNumber * (page + 1);

        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            int index = entry.getKey();

            if (index < pageStart || index >= pageEnd) {
                continue;
            }

            RemotePlaybackViewModel viewModel = entry.getValue();

            if (viewModel != null && !viewModel.isPlaying()) {

                PlaybackInfo playbackInfo = playbackItems.get(index);
                if (playbackInfo != null) {
                    // A cell that still holds playback info restarts with it; otherwise the stored
                    // item itself becomes its channel.
                    PlaybackInfo channel = viewModel.playState.playbackInfo;

                    if (channel == null) {
                        channel = playbackInfo;
                    }

                    // With hasTitle, the adapter's title wins and the stored item's title is the
                    // fallback; without it, the stored title is written onto the channel before
                    // starting.
                    if (hasTitle) {
                        String title = this.title;
                        if (title == null)
                            title = playbackInfo.title;
                        viewModel.startPlayback(channel, title, viewModelListener);
                    } else {
                        channel.title = playbackInfo.title;

                        viewModel.startPlayback(channel, viewModelListener);
                    }
                }
            }
        }
    }

    @Override
    public int getNextPage(boolean forward) {
        // Steps one page from getCurrentPage, e.g. page 2 gives 3 forward and 1 backward.
        if (forward) {
            return getCurrentPage() + 1;
        }
        return getCurrentPage() - 1;
    }

    final void resetPaging() {
        // Returns to the first page and first cell, then lets AppConstants.getSplitNumber choose
        // the split for the item count, using 0 when the map is null.
        currentPage = 0;
        focusedIndex = 0;

        int itemCount = playbackItems != null ? playbackItems.size() : 0;
        int newSplitNumber = AppConstants.getSplitNumber(itemCount);

        setSplitNumber(newSplitNumber);
    }

    public void setTitle(String title) {

        // The title is stored only while hasTitle is set, the same case in which bindPage reads
        // it.
        if (!hasTitle) {
            return;
        }

        this.title = title;
    }

    final void setStreamType(int streamType) {
        for (Map.Entry<Integer, RemotePlaybackViewModel> entry : viewModels.entrySet()) {
            int index = entry.getKey();

            RemotePlaybackViewModel viewModel = entry.getValue();

            // The bounds follow bindPage, e.g. split 4 on page 1 covers positions 4 to 7.
            int startIndex = splitNumber * currentPage;
            int endIndex = splitNumber * (currentPage + 1);

            // Only cells on the current page get the new stream type.
            if (index >= startIndex && index < endIndex) {
                viewModel.setStreamType(streamType);
            }
        }
    }


    /**
     * Implemented by the adapter's owner, which sets it through the package-private listener
     * field.
     */
    public interface Listener {
        void onChanged();
    }

}
