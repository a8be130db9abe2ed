/*
 * Drives the remote playback screen: a paged grid of playback channels, a scalable timebar, a page
 * indicator and a separate menu fragment kept in step with them. Channels given to loadChannels
 * are held until the fragment becomes visible or resumes, and are then passed to
 * PlaybackPresenterImpl. The presenter reports back through the PlaybackView callbacks, which fill
 * the grid, show toasts and refresh the menu. Menu actions arrive as EventBus ActionEvents and are
 * routed to the presenter against the grid player currently selected. Selecting a grid cell
 * releases the previous player and wires time and state listeners to the new one.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.functions.playback.callback.PlaybackTimeListener;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.mvp.contract.PlaybackPresenter;
import com.dallatia.camviewplus.tv.mvp.contract.PlaybackView;
import com.dallatia.camviewplus.tv.mvp.presenter.PlaybackPresenterImpl;
import com.dallatia.camviewplus.tv.util.TimeUtils;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.fragment.FragmentTagProvider;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PlaybackFragment extends BasePlaybackFragment implements PlaybackView, PlaybackGridListener, FragmentTagProvider {

    /**
     * Only rs_success counts as success; any other code, null included, shows the failure toast.
     */
    @Override
    public void showSaveToast(RSDefine.RSErrorCode error) {
        if (RSDefine.RSErrorCode.rs_success == error) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }
    }

    /**
     * The toast is shown first; refreshMenu then lets the menu reflect the new play state.
     */
    @Override
    public void onPlaybackResult(RSDefine.RSErrorCode error) {
        if (RSDefine.RSErrorCode.rs_success == error) {
            ToastUtils.showShort(R.string.PLAYBACK_START);
        } else {
            ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
        }
        refreshMenu();
    }

    @Override
    public void onSaveFinished(RSDefine.RSErrorCode error) {
        if (RSDefine.RSErrorCode.rs_success == error) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
        } else {
            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        }
        refreshMenu();
    }

    /**
     * Only codes 7 and 8 produce a toast; every other value is ignored without feedback.
     */
    @Override
    public void showPermissionError(int error) {
        switch (error) {
            case 7:
            case 8:
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                break;
        }
    }

    /**
     * These presenter notifications carry no data; each one just copies the current state into the
     * menu through refreshMenu.
     */
    @Override
    public void onSnapshotTaken() {
        refreshMenu();
    }

    @Override
    public void onRecordStateChanged() {
        refreshMenu();
    }

    @Override
    public void onSoundStateChanged() {
        refreshMenu();
    }

    @Override
    public void onSpeedChanged() {
        refreshMenu();
    }

    @Override
    public void onPlayStateChanged() {
        refreshMenu();
    }

    @Override
    public void onSynchPlayChanged() {
        refreshMenu();
    }

    /**
     * The title is read before the adapter is touched, and a missing playbackInfo gives an empty
     * title. Rebinding the current page applies the new hasTitle flag and title without changing
     * page.
     */
    @Override
    public void setMultiChannelMode(boolean multiChannel) {
        final RemotePlaybackViewModel rpvm = player;
        final String channelTitle = rpvm.playState.playbackInfo == null ? "" : rpvm.playState.playbackInfo.title;
        gridAdapter.refreshItems();
        gridAdapter.hasTitle = multiChannel;
        gridAdapter.setTitle(channelTitle);
        gridAdapter.bindPage(gridAdapter.getCurrentPage());
        refreshMenu();
    }

    /**
     * Writes the enum constant at index streamType into every non-null playback item, so
     * streamType must be a valid ordinal of RSDefine.StreamType (0 selects the first constant). An
     * out-of-range value throws ArrayIndexOutOfBoundsException before the adapter is updated.
     */
    @Override
    public void setStreamType(int streamType) {
        RemotePlaybackAdapter rsGridAdapter = this.gridAdapter;
        for (PlaybackInfo item : rsGridAdapter.playbackItems.values()) {
            if (item != null) {
                item.streamType = RSDefine.StreamType.values()[streamType];
            }
        }
        rsGridAdapter.setStreamType(streamType);
    }

    /**
     * The menu is looked up by tag on every call rather than kept in a field. If the activity is
     * gone or the menu is not added, nothing happens. The fields must be copied before updateMenu,
     * which reads them.
     */
    private void refreshMenu() {
        PlaybackMenuFragment playbackMenu = getPlaybackMenu();
        if (playbackMenu != null) {
            playbackMenu.player = player;
            playbackMenu.timebarType = timebar.getTimebarType();
            playbackMenu.fullScreen = fullScreen;
            playbackMenu.updateMenu();
        }
    }

    /**
     * Replaces the map as a whole, keyed by list position: three items become keys 0, 1 and 2.
     * Paging goes back to the start before observers are notified. The call does nothing if
     * setupGridView has not yet created the adapter.
     */
    @Override
    public void setPlaybackItems(List<PlaybackInfo> items, boolean hasTitle) {
        RemotePlaybackAdapter gridAdapter = this.gridAdapter;
        if (gridAdapter != null) {
            gridAdapter.hasTitle = hasTitle;
            gridAdapter.refreshItems();
            gridAdapter.playbackItems.clear();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                gridAdapter.playbackItems.put(i, items.get(i));
            }
            gridAdapter.resetPaging();
            this.gridAdapter.dataObservable.notifyChanged();
        }
    }

    /**
     * Grid cell currently selected; presenter actions, the timebar and the menu all act on it.
     * Null when nothing is selected.
     */
    RemotePlaybackViewModel player;
    ScalerTimebar timebar;
    /**
     * Flipped by ProcessFullScreen events and copied into the menu.
     */
    boolean fullScreen;
    /**
     * Receives the panel-close and settings requests from adapterListener; when null, adapter
     * changes are ignored.
     */
    RemotePlaybackCallback callback;

    private RSGridView gridView;
    private FrameLayout gridContainer;
    private TextView indicator;

    private RemotePlaybackAdapter gridAdapter;

    private List<RSChannel> channels;
    private String date;
    /**
     * Set by loadChannels and cleared by whichever of onVisible or onResume runs first, so
     * each loadChannels call reaches the presenter only once.
     */
    private boolean pendingLoad = false;

    private PlaybackPresenter presenter;

    /**
     * Only stores the arguments and raises pendingLoad, so it can be called before the fragment is
     * shown. A second call before the load runs replaces the first call's channels and date.
     */
    public void loadChannels(List<RSChannel> channels, String date) {
        this.channels = channels;
        this.date = date;
        pendingLoad = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playback, container, false);
    }

    /**
     * gridContainer must be found before setupGridView, which adds the grid to it. The presenter
     * is created here, so onVisible and onResume depend on initView having run.
     */
    @Override
    public void initView() {
        super.initView();
        registerEventBus();
        presenter = new PlaybackPresenterImpl(this);
        gridContainer = getView().findViewById(R.id.playback_grideview);
        indicator = getView().findViewById(R.id.playback_indicator);
        timebar = getView().findViewById(R.id.playback_scalertimebar);
        timebar.setOnCourseMoveListener(courseMoveListener);
        setupGridView();
        // The tip is shown until the user confirms it. Cancelling leaves the flag unset, so the
        // tip appears again on the next entry.
        if (SharedPrefs.getBoolean(getContext(), "firstEnterPlayback", true)) {
            String content = "1. " + getString(R.string.USER_OPERATOR_TIP1) + "\n2. " + getString(R.string.USER_OPERATOR_TIP2);
            DialogUtils.showDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE), content,
                    GravityCompat.START, getString(R.string.IDS_CONFIRM), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPrefs.putBoolean(getContext(), "firstEnterPlayback", false);
                        }
                    }, getString(R.string.IDS_CANCEL), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        registerEventBus();
        // The page may be told it is visible twice (by its own resume and by its parent).
        if (gridView != null && !EventBus.getDefault().isRegistered(gridView)) {
            EventBus.getDefault().register(gridView);
        }
        gridAdapter.dataObservable.notifyChanged();
        getView().requestFocus();
        if (pendingLoad) {
            // Load the channels passed in before the fragment was shown
            presenter.loadChannels(channels, date);
            pendingLoad = false;
        } else {
            gridAdapter.dataObservable.notifyChanged();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        gridAdapter.refreshItems();
        unregisterEventBus();
        if (gridView != null) {
            gridView.unregisterBus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        gridAdapter.refreshItems();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            // Load the channels passed in before the fragment was shown
            presenter.loadChannels(channels, date);
            pendingLoad = false;
        } else {
            gridAdapter.dataObservable.notifyChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An existing grid view is reused but detached from its old parent first, because addView
     * throws for a view that already has a parent. A new adapter is built on every call and gets
     * the listener before the grid is added.
     */
    private void setupGridView() {
        if (null == gridView) {
            gridView = new RSGridView(getContext());
        } else {
            if (gridView.getParent() != null) {
                ((ViewGroup) gridView.getParent()).removeView(gridView);
            }
        }
        Logger.d("PlaybackFragment", "setupGridView: " + gridView);
        gridAdapter = new RemotePlaybackAdapter(getContext(), this);
        gridView.setmRSGridAdapterInterface(gridAdapter);
        gridAdapter.listener = adapterListener;
        gridContainer.addView(gridView);
    }

    /**
     * Runs on the main thread. Each event type maps to one presenter call on the selected player,
     * while the time-unit and full-screen events are handled here. Unknown types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        Logger.d("PlaybackFragment", "onEvent: " + event.type);
        if (RSDefine.ActionEventType.ProcessPlaybackSnapshot.equals(event.type)) {
            // Take snapshot
            presenter.snapshot(player);
        } else if (RSDefine.ActionEventType.ProcessPlaybackRecord.equals(event.type)) {
            // Record
            presenter.record(player);
        } else if (RSDefine.ActionEventType.ProcessPlayFast.equals(event.type)) {
            // fast
            presenter.playFast(player);
        } else if (RSDefine.ActionEventType.ProcessPlaySlow.equals(event.type)) {
            // slow
            presenter.playSlow(player);
        } else if (RSDefine.ActionEventType.ProcessPlayPause.equals(event.type)) {
            // Play & Pause
            presenter.playPause(player);
        } else if (RSDefine.ActionEventType.ProcessPlaySingleFrame.equals(event.type)) {
            // Single frame
            presenter.playSingleFrame(player);
        } else if (RSDefine.ActionEventType.ProcessPlayMainStream.equals(event.type)) {
            presenter.setStreamType(player, RSDefine.StreamType.MainStream);
        } else if (RSDefine.ActionEventType.ProcessPlaySubStream.equals(event.type)) {
            // sub-stream
            presenter.setStreamType(player, RSDefine.StreamType.SubStream);
        } else if (RSDefine.ActionEventType.ProcessSound.equals(event.type)) {
            // Enable/Disable audio
            presenter.processSound(player);
        } else if (RSDefine.ActionEventType.ProcessRecordType.equals(event.type)) {
            // Record type
            presenter.setRecordType(player, ((Integer) event.data).intValue());
        } else if (RSDefine.ActionEventType.ProcessTimeUnit.equals(event.type)) {
            // Set the timebar mode
            ScalerTimebar.TimebarMode mode = (ScalerTimebar.TimebarMode) event.data;
            timebar.setTimebarMode(mode);
            refreshMenu();
        } else if (RSDefine.ActionEventType.ProcessSynchPlay.equals(event.type)) {
            presenter.synchPlay();
        } else if (RSDefine.ActionEventType.ProcessFullScreen.equals(event.type)) {
            // Toggle full screen
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
            fullScreen = !fullScreen;
            refreshMenu();
        }
    }

    /**
     * Returns null when detached from an activity or when no fragment holds the tag; the tag
     * matches getMenuTag.
     */
    PlaybackMenuFragment getPlaybackMenu() {
        return getActivity() == null ? null : (PlaybackMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PlaybackMenuFragment");
    }

    @Override
    public void onPageChanged(int currentPage, int pageCount) {
        // currentPage is zero-based, so page 0 of 3 shows "1/3".
        indicator.setText(String.format("%d/%d", currentPage + 1, pageCount));
    }

    /**
     * Selecting the same player again returns early, so it is not released and rewired. The old
     * player's listeners are cleared before release so its late callbacks cannot move the timebar
     * or menu. A null selection releases the old player and leaves nothing selected.
     */
    @Override
    public void onItemSelected(RemotePlaybackViewModel info) {
        if (player == info) {
            return;
        }

        // Detach the listeners from the previously selected player
        RemotePlaybackViewModel old = player;
        if (old != null) {
            old.stateListener = null;
            old.timeListener = null;
            old.release();
        }
        player = info;
        if (player == null) {
            return;
        }

        presenter.processSound(player);
        // Each time string updates both the grid title and the timebar cursor, using the same
        // parse as updateTimebar.
        player.timeListener = new PlaybackTimeListener() {
            @Override
            public void onTimeChanged(String buffer) {
                gridAdapter.setTitle(buffer);
                timebar.setCourseTime(TimeUtils.parseTime(buffer));
            }
        };
        // Start and stop both reload the timebar range and colour cells, since these come from the
        // player's current playbackInfo.
        player.stateListener = new RemotePlaybackViewModel.StateListener() {
            @Override
            public void onStarted() {
                updateTimebar();
                refreshMenu();
            }

            @Override
            public void onStopped() {
                updateTimebar();
                refreshMenu();
            }
        };
        updateTimebar();
        refreshMenu();
    }

    /**
     * Sets the timebar range from the recording's begin and end strings and its colour cells.
     * Skipped when nothing is selected or the player has no playbackInfo yet. postInvalidate also
     * works when called off the UI thread.
     */
    private void updateTimebar() {
        if (player == null) {
            return;
        }
        PlaybackInfo playbackInfo = player.playState.playbackInfo;
        if (playbackInfo != null) {
            long startTime = TimeUtils.parseTime(playbackInfo.beginTime);
            long endTime = TimeUtils.parseTime(playbackInfo.endTime);
            timebar.setStartValue(startTime);
            timebar.setEndValue(endTime);
            timebar.setColorCells(player.colorCells);
            timebar.postInvalidate();
        }
    }

    /**
     * Dragging the timebar cursor seeks the selected player to the chosen UTC time.
     */
    ScalerTimebar.OnCourseMoveListener courseMoveListener = new ScalerTimebar.OnCourseMoveListener() {

        @Override
        public void onCourseMove(long utcTime) {
            presenter.seekTo(player, utcTime);
        }
    };

    /**
     * When the grid adapter reports a change, the panel is closed and settings are requested, in
     * that order.
     */
    RemotePlaybackAdapter.Listener adapterListener = new RemotePlaybackAdapter.Listener() {
        @Override
        public void onChanged() {
            if (null != callback) {
                callback.onPanelClosed(PlaybackFragment.this);
                callback.onSettingsRequested();
            }
        }
    };

    /**
     * Same tag that getPlaybackMenu looks up.
     */
    @Override
    public String getMenuTag() {
        return "PlaybackMenuFragment";
    }
}
