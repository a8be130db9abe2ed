/*
 * Runs the live-view screen: a grid of video windows for channels, an optional PTZ control panel
 * beside it, and a pop-up menu. Each time the screen is shown it either previews the channels of a
 * device named in its arguments or rebuilds the last grid from shared preferences. It writes that
 * grid back when it is hidden or stopped. While visible, it acts on ActionEvent messages from the
 * event bus by driving the grid adapter and the view model. The grid view, adapter, view model and
 * PTZ panel are created in onCreateView and initView, and later callbacks rely on them.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.databinding.FragmentLiveBinding;
import com.dallatia.camviewplus.tv.util.AppConstants;
import com.dallatia.camviewplus.tv.utils.RecordManager;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;
import com.dallatia.camviewplus.tv.ui.setting.LiveMenuListener;
import com.dallatia.camviewplus.tv.ui.setting.LiveMenuManager;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.RSGridView.RSGridView;
import com.dallatia.camviewplus.uisdk.ptz.PtzToolView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType.*;

public final class LiveFragment extends BaseMainFragment implements LiveMenuListener {
    /**
     * Keys for the values saveLiveSettings writes and onVisible reads back; onVisible parses the
     * channel value as entries of two numbers joined by ':' and separated by ';'.
     */
    private static final String SHARE_LIVE_SPLIT = "liveSplitMode";
    private static final String SHARE_LIVE_PREVIOUSSHOW = "livePreviousShowView";
    private static final String SHARE_LIVE_CHANNELNOS = "liveChannelNos";
    private static final String SHARE_LIVE_PAGE_NO = "liveCurrentPage";
    private static final String SHARE_LIVE_INDEX = "liveCurrentIndex";

    private FragmentLiveBinding binding;
    private FrameLayout liveFrame, contentFrame;
    private RSGridView gridView;
    private LiveGridAdapter gridAdapter;
    private LiveChannelViewModel presenter;
    private PtzToolView ptzToolView;
    /**
     * Rebuilt from the saved channel string on each restore and then handed to the adapter as its
     * liveChannels, keyed by the second number of each entry.
     */
    private Map<Integer, RSChannel> channelMap = new HashMap<>();
    /**
     * Toggled by ProcessFullScreen events and copied into each LiveMenuFragment that showMenu
     * creates.
     */
    private boolean fullScreen = false;
    /**
     * The empty Bundle means onVisible finds no preview request and restores the saved layout
     * instead.
     */
    public static LiveFragment newInstance() {
        LiveFragment liveFragment = new LiveFragment();
        liveFragment.setArguments(new Bundle());
        return liveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the shared LiveMenuManager singleton; onDestroy clears the
        // field only if it still points here, so a newer fragment's registration survives.
        LiveMenuManager.getInstance().liveMenuListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false);
        // One view model per created view; it is bound to the layout and also given to the grid
        // adapter and to each menu, as both its viewModel and its menuListener.
        presenter = new LiveChannelViewModel(getActivity());
        binding.setViewModel(presenter);
        return binding.getRoot();
    }

    @Override
    public void initView() {
        // Uses getView, so this must run after onCreateView has returned a view.
        liveFrame = (FrameLayout) getView().findViewById(R.id.frame_live);
        gridView = new RSGridView(getActivity());
        // Posted so it runs once the frame is attached and laid out. In landscape the grid is
        // added at full size, and it is removed first because a view with a parent cannot be added
        // again. In portrait nothing is attached here.
        liveFrame.post(new Runnable() {
            @Override
            public void run() {
                int orientation = Utils.getApp().getResources().getConfiguration().orientation;
                boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (isLandscape) {
                    // 横版适配
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    if (gridView != null && gridView.getParent() != null) {
                        liveFrame.removeView(gridView);
                    }
                    liveFrame.addView(gridView, layoutParams);
                }
            }
        });

        contentFrame = (FrameLayout) getView().findViewById(R.id.frame_content);
        // Created once and attached only on demand; throughout the class, a non-null parent on
        // this view is what means the PTZ panel is showing.
        ptzToolView = new PtzToolView(getActivity());
        DeviceRepository repository = DeviceRepository.INSTANCE;
        // Each known device is asked to log in if it is offline, before any channel is previewed.
        if (repository.devices != null) {
            for (RSDevice device : repository.devices) {
                device.loginIfOffline();
            }
        }

        // adapter
        gridAdapter = new LiveGridAdapter(getActivity(), new ArrayList<>(), presenter);
        gridView.setmRSGridAdapterInterface(gridAdapter);

        // The tip appears on every initView until the user confirms it; only the confirm button
        // clears the flag, so cancelling shows it again next time.
        if (SharedPrefs.getBoolean(getContext(), "firstEnterLive", true)) {
            String text1 = getString(R.string.USER_OPERATOR_TIP1);
            String text2 = getString(R.string.USER_OPERATOR_TIP2);
            String message = "1. " + text1 + "\n2. " + text2;
            DialogUtils.showDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE), message, Gravity.START,
                    getString(R.string.IDS_CONFIRM), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPrefs.putBoolean(getContext(), "firstEnterLive", false);
                        }
                    }, getString(R.string.IDS_CANCEL), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Registers this fragment for the action events handled in Event.
        registerEventBus();

        // The grid view also subscribes to the bus, so it receives the same events directly.
        if (gridView != null)
            EventBus.getDefault().register(gridView);


        Bundle arguments = getArguments();
        // An empty argument Bundle, as newInstance supplies, gives false here, so only a Bundle
        // with at least one entry leads to a preview.
        boolean startPreview = arguments != null && arguments.size() > 0;
        // 判断是否需要预览设备
        if (startPreview) {
            // startPreview
            Bundle bundle = getArguments();
            // Cleared so the next onVisible falls through to restoring the saved settings.
            setArguments(null);
            if (bundle != null) {
                // get device by deviceid
                long deviceid = bundle.getLong("start_devices_preview", -1);
                if (deviceid != -1) {
                    RSDevice rsDevice = DeviceRepository.INSTANCE.getDevice(deviceid);
                    gridAdapter.previewChannels(rsDevice.channels);
                }
            }
            // Returning here stops the saved layout from being applied over the channels just
            // previewed.
            return;
        }

        // Defaults when nothing is saved: split 1, previous split 1, page 0, focused index 0.
        int liveSplit = SharedPrefs.getInt(getActivity(), SHARE_LIVE_SPLIT, 1);
        int livePreShowView = SharedPrefs.getInt(getActivity(), SHARE_LIVE_PREVIOUSSHOW, 1);
        int liveCurrentPage = SharedPrefs.getInt(getActivity(), SHARE_LIVE_PAGE_NO, 0);
        int liveCurrentIndex = SharedPrefs.getInt(getActivity(), SHARE_LIVE_INDEX, 0);
        String liveChannels = "";
        Context context = getActivity();
        if (context != null) {
            liveChannels = context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(SHARE_LIVE_CHANNELNOS, "");
        }

        // Set before the split is applied, so pressing back from a single window returns to this
        // count.
        gridAdapter.lastSplitNumber = livePreShowView;

        boolean channelEmpty = ("".equals(liveChannels)) || (liveChannels == null);
        // Only what is saved now is restored; entries from earlier shows go.
        channelMap.clear();
        // 预览LiveChannels
        if (!channelEmpty) {
            // Example: "12:3;;15:0" splits into "12:3", "" and "15:0"; the empty entry is skipped,
            // and the map becomes {3: getChannel(12), 0: getChannel(15)}.
            String[] channelNoArray = liveChannels.split(";");
            if (channelNoArray.length > 0) {
                for (int i = 0; i < channelNoArray.length; i++) {
                    if ("".equals(channelNoArray[i]) || channelNoArray[i] == null) {
                        continue;
                    }
                    String[] channelParts = channelNoArray[i].split(":");

                    try {
                        long deviceid = Long.parseLong(channelParts[0]);
                        int channelno = Integer.parseInt(channelParts[1]);
                        // Keyed by the second number, so a repeated number keeps the last entry.
                        channelMap.put(channelno, DeviceRepository.INSTANCE.getChannel(deviceid));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // When at least one channel was restored, the adapter gets the map, the saved focus and
        // the saved split. Otherwise it falls back to a single window.
        if (channelMap != null && channelMap.size() > 0) {
            gridAdapter.liveChannels = channelMap;
            gridView.setVideoViewSelected(liveCurrentIndex);
            gridAdapter.setSplitNumber(liveSplit);
        } else {
            gridAdapter.setSplitNumber(1);
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // The adapter exists only after initView, so this also stops a fragment hidden before its
        // views were built from writing empty settings.
        if (gridAdapter != null) {
            saveLiveSettings();
            gridAdapter.stopAll(false);
            hidePtzView();
            // Marks audio as muted, so the next menu opened reports sound as off, since showMenu
            // passes the opposite of this flag.
            presenter.audioMuted = true;
        }
        // Pairs with registerEventBus in onVisible, so a hidden fragment receives no action events.
        unregisterEventBus();
        if (gridView != null)
            gridView.unregisterBus();
    }

    /**
     * Writes the adapter's current split, previous split, channel string, page and focused index
     * under the keys that onVisible reads.
     */
    private void saveLiveSettings() {
        SharedPrefs.putInt(getActivity(), SHARE_LIVE_SPLIT, gridAdapter.splitNumber);
        SharedPrefs.putInt(getActivity(), SHARE_LIVE_PREVIOUSSHOW, gridAdapter.lastSplitNumber);
        SharedPrefs.putString(getActivity(), SHARE_LIVE_CHANNELNOS, gridAdapter.getChannelNos());
        SharedPrefs.putInt(getActivity(), SHARE_LIVE_PAGE_NO, gridAdapter.getCurrentPage());
        SharedPrefs.putInt(getActivity(), SHARE_LIVE_INDEX, gridAdapter.focusedIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always detaches the PTZ panel and restores the grid's full-size layout.
        hidePtzView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves and stops here as well as in onInvisible, so stopping the activity also persists the
        // layout.
        if (gridAdapter != null) {
            saveLiveSettings();
            gridAdapter.stopAll(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared field lets go of this fragment once it is gone.
        if (LiveMenuManager.getInstance().liveMenuListener == this) {
            LiveMenuManager.getInstance().liveMenuListener = null;
        }
    }

    @Override
    public void showMenu(FragmentActivity activity) {
        // No menu opens while the PTZ panel is attached.
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            return;
        }

        // Acts as a toggle: when a menu with this tag already exists, it is popped instead of
        // being opened again.
        LiveMenuFragment menuFragment = (LiveMenuFragment) findMenuFragment("LiveFragmentMenu");
        if (menuFragment == null) {
            // The id of the selected window's channel, or 0 when no window is selected or it has
            // no channel.
            long channelId = presenter.channelHolder.get() != null && presenter.channelHolder.get().channel != null ?
                    presenter.channelHolder.get().channel.model.id.longValue() : 0L;
            int showView = gridAdapter.splitNumber;
            boolean soundOn = !presenter.audioMuted;

            menuFragment = new LiveMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_expand_submenu", true);
            bundle.putLong("arg_rschannel", channelId);
            bundle.putInt("arg_show_view", showView);
            bundle.putBoolean("arg_sound_on", soundOn);
            menuFragment.setArguments(bundle);
            menuFragment.currentItem = presenter.channelHolder.get();
            menuFragment.viewModel = presenter;
            menuFragment.menuListener = presenter;
            menuFragment.fullScreen = fullScreen;
            showMenuFragment(activity, menuFragment, "LiveFragmentMenu");
        } else {
            popMenuFragment(activity, menuFragment);
        }
    }

    /**
     * Places the grid either at full size or at 5/7 of the screen width, leaving room for the PTZ
     * panel. The full-size case is posted and applies only in landscape, the same way initView
     * does it.
     */
    private void layoutGridView(Boolean full) {
        int screenWidth = ScreenUtils.getScreenWidth();
        if (full) {
            liveFrame.post(new Runnable() {
                @Override
                public void run() {
                    int orientation = Utils.getApp().getResources().getConfiguration().orientation;
                    boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (isLandscape) {
                        // 横版适配
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        if (gridView != null && gridView.getParent() != null) {
                            liveFrame.removeView(gridView);
                        }
                        liveFrame.addView(gridView, layoutParams);
                    }
                }
            });
        } else {
            // Example: on a 1920-pixel screen the grid gets 1920*5/7 = 1371 and the PTZ panel
            // 1920*2/7 = 548, because integer division drops the remainders.
            FrameLayout.LayoutParams liveLayoutParams = new FrameLayout.LayoutParams(screenWidth * 5 / 7, ViewGroup.LayoutParams.MATCH_PARENT);
            if (gridView != null && gridView.getParent() != null) {
                liveFrame.removeView(gridView);
            }
            liveFrame.addView(gridView, liveLayoutParams);
        }
    }

    /**
     * Does nothing unless the panel is attached, so onPause, onInvisible and back handling can all call
     * it without checking first.
     */
    private void hidePtzView() {
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            contentFrame.removeView(ptzToolView);
            layoutGridView(true);
            // 切换模式时重置
            gridAdapter.ptzMode = 0;
        }
    }

    /**
     * Handles UI action events on the main thread. They are delivered only between
     * registerEventBus in onVisible and unregisterEventBus in onInvisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ActionEvent event) {
        // PTZ按钮
        if (RSDefine.ActionEventType.OpenOrClosePTZView.equals(event.type)) {
            // Opening or closing the panel depends only on whether it is attached right now, so
            // repeated events alternate between the two.
            if (ptzToolView == null) return;
            if (ptzToolView.getParent() != null) {
                hidePtzView();
            } else {
                if (ptzToolView != null && ptzToolView.getParent() != null)
                    contentFrame.removeView(ptzToolView);

                int screenWidth = ScreenUtils.getScreenWidth();
                // The panel takes 2/7 of the screen width, matching the 5/7 left to the grid by
                // layoutGridView(false).
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 2 / 7, ViewGroup.LayoutParams.MATCH_PARENT);
                contentFrame.addView(ptzToolView, layoutParams);
                layoutGridView(false);

                // PTZ control works on one window, so the grid drops to a single view and enters
                // PTZ mode, and focus moves to the panel.
                gridAdapter.setSplitNumber(1);
                gridAdapter.ptzMode = 1;
                ptzToolView.requestFocus();

                // The panel controls whichever window is selected at the moment it opens; changing
                // the selection later does not rebind it.
                ptzToolView.setPtzControlListener(presenter.channelHolder.get());
            }
        } else if (StartPreviewDevice.equals(event.type)) { // 预览设备
            // The event data must be a boxed Long; any other type throws ClassCastException at
            // this cast.
            long deviceid = (long) event.data;
            RSDevice rsDevice = DeviceRepository.INSTANCE.getDevice(deviceid);
            gridAdapter.previewChannels(rsDevice.channels);
            showMenu(getActivity());
            // Saved at once rather than waiting for onInvisible or onStop.
            saveLiveSettings();
        } else if (StartPreviewChannel.equals(event.type)) { // 预览通道
            long channelid = (long) event.data;
            RSChannel rsChannel = DeviceRepository.INSTANCE.getChannel(channelid);
            // Only an online channel is prepared, but playChannel runs in every case, putting the
            // channel into the focused window.
            if (rsChannel.online.get()) {
                gridAdapter.prepareChannel(rsChannel);
            }
            gridAdapter.playChannel(gridAdapter.focusedIndex, rsChannel);
            showMenu(getActivity());
            saveLiveSettings();
        } else if (SplitPlayWindows.equals(event.type)) { // 分屏
            // A new split count is not saved here; it is written later by onInvisible or onStop.
            int mode = (int) event.data;
            gridAdapter.setSplitNumber(mode);
            showMenu(getActivity());
        } else if (ProcessLiveRecord.equals(event.type)) { // 即时录像
            LiveChannelViewModel vm = presenter;
            if (vm.channelHolder.get() == null)
                return;
            RSChannel channel = vm.channelHolder.get().channel;
            if (channel == null)
                return;
            // Recording requires privilege code 7 on the channel; without it the user sees a toast
            // and nothing starts.
            if (!channel.privilege.hasPermission(7)) {
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                return;
            }

            // The channel's recording flag decides the direction: a channel already recording is
            // stopped through the selected window.
            if (channel.recording.get()) {
                vm.channelHolder.get().stopRecord();
            } else {
                LiveVideoViewModel item = vm.channelHolder.get();
                if (item.player == null)
                    return;

                // Start record
                String[] filePaths = AppConstants.getFilePaths(item.channel, "VIDEO");
                String path = filePaths[0];
                String url = filePaths[1];
                RSDefine.RSErrorCode result = RecordManager.INSTANCE.startRecord(item.player, path, url);
                // 开始录像
                if (result == RSDefine.RSErrorCode.rs_success) {
                    ToastUtils.showShort(R.string.PLAYBACK_START);
                    item.channel.recording.set(true);
                    item.recording.set(true);
                } else {
                    item.channel.recording.set(false);
                    ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
                }
            }

        } else if (ProcessFloodLight.equals(event.type)) {
            LiveChannelViewModel vm = presenter;
            if (vm.channelHolder.get() == null || vm.channelHolder.get().channel == null)
                return;
            RSChannel channel = vm.channelHolder.get().channel;
            // Channels that do not support flood light ignore the event.
            if (channel.supportFloodLight()) {
                vm.toggleChannelSetting(channel, true);
            }
        } else if (ProcessAlert.equals(event.type)) { // 报警按钮
            final LiveChannelViewModel vm = presenter;
            if (vm.channelHolder.get() == null || vm.channelHolder.get().channel == null)
                return;
            RSChannel channel = vm.channelHolder.get().channel;
            if (!channel.supportSiren())
                return;

            // The siren turns on only after the user confirms the dialog; the cancel button has no
            // listener.
            DialogUtils.showDialog(vm.activity,
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_TITLE),
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_INFORM),
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CONFIRM), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vm.turnOnSiren();
                        }
                    },
                    Utils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CANCEL), null, true);

        } else if (ProcessLiveSnapshot.equals(event.type)) { // 即时抓图
            LiveChannelViewModel vm = presenter;
            if (vm.channelHolder.get() == null)
                return;
            RSChannel channel = vm.channelHolder.get().channel;
            if (channel == null || !channel.online.get())
                return;
            // Snapshots require privilege code 8 and an online channel; a channel that is offline
            // returns silently, with no toast.
            if (!channel.privilege.hasPermission(8)) {
                ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                return;
            }

            // A null path means no snapshot was taken, so nothing is added to the file list.
            String snapshotPath = vm.channelHolder.get().snapshot();
            if (snapshotPath != null) {
                FileManagerRepository.INSTANCE.addFile(new FileItemData(snapshotPath));
            }
        } else if (ProcessSound.equals(event.type)) {
            boolean soundon = (boolean) event.data;
            presenter.applyAudioOpen(soundon);
        } else if (ProcessFullScreen.equals(event.type)) {
            // The flag reaches only a menu created after this, through menuFragment.fullScreen.
            fullScreen = !fullScreen;
            // Asks whatever handles ProcessMainTitle to update for the new full-screen state.
            EventBus.getDefault().post(new ActionEvent(ProcessMainTitle));
        } else if (StopPreviewChannel.equals(event.type)) {
            if (gridAdapter != null) {
                // Stops only the focused window; the StopAllPreviewChannel event below stops every
                // window.
                gridAdapter.stopPreview(gridAdapter.focusedIndex);
            }
        } else if (StopAllPreviewChannel.equals(event.type)) {
            if (gridAdapter != null) {
                gridAdapter.stopAll(true);
            }
        }

    }

    @Override
    public boolean onBackPressed(FragmentActivity activity) {
        // Back is handled in priority order: close the open menu, then hide the PTZ panel, then
        // leave single view for the previous split count. Only when none of these applies is back
        // passed to the base class.
        LiveMenuFragment menuFragment = (LiveMenuFragment) findMenuFragment("LiveFragmentMenu");
        boolean ptzShown = gridAdapter != null && (ptzToolView != null && ptzToolView.getParent() != null);
        if (menuFragment != null) {
            popMenuFragment(activity, menuFragment);
            return true;
        } else if (ptzShown) {
            hidePtzView();
            return true;
        } else if (gridAdapter != null && gridAdapter.splitNumber == 1) {
            // Example: from four windows the user narrows to one, with lastSplitNumber holding 4;
            // back restores four windows and consumes the key.
            gridAdapter.setSplitNumber(gridAdapter.lastSplitNumber);
            return true;
        } else {
            return super.onBackPressed(activity);
        }
    }

    @Override
    public String getFragmentTag() {
        // The class's simple name serves as the tag by which this fragment is identified.
        return LiveFragment.class.getSimpleName();
    }
}
