/*
 * Builds the TV main screen: a row of seven titles above a ViewPager of seven fragments. A title
 * click moves the pager, and a fragment that reports itself shown moves focus back onto its own
 * title. keyHandler and backPressHandler hold the fragment that last registered or was shown, and
 * are set to null when a fragment unregisters; D-pad keys, the touch back button and back presses
 * go to that fragment first. onCreate opens the Devices page when no devices are known and reloads
 * the local file list. While resumed, the activity takes EventBus events that toggle the title row
 * or start a live preview, and it may show a rating dialog based on a stored install date.
 */
package com.dallatia.camviewplus.tv.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.AppUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.common.task.TaskQueue;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.listener.OnTitleFocusListener;
import com.dallatia.camviewplus.tv.model.Title;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.FileManagerRepository;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.tv.adapter.TitlePresenter;
import com.dallatia.camviewplus.tv.ui.about.AboutsFragment;
import com.dallatia.camviewplus.tv.ui.about.RateDialog;
import com.dallatia.camviewplus.tv.ui.files.FileManagerFragment;
import com.dallatia.camviewplus.tv.ui.helps.HelpsFragment;
import com.dallatia.camviewplus.tv.ui.live.LiveFragment;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;
import com.dallatia.camviewplus.tv.ui.main.DeviceManagerFragment;
import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackFragment;
import com.dallatia.camviewplus.tv.ui.setting.SettingsFragment;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;
import com.dallatia.camviewplus.uisdk.fragment.BackPressHandler;
import com.dallatia.camviewplus.uisdk.fragment.RemoteKeyHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the seven main pages under a row of titles. Each title's position in the row must equal its
 * page's index in fragments, because selectTab uses the page index as the child index of
 * titleGrid.
 */
public class MainActivity extends FragmentActivity implements BaseMainFragment.OnFragmentInteractionListener {

    private final static String TAG = "MainActivity";

    /**
     * Ids for the seven titles. This class only compares them, in findPageIndex and through
     * onTitleClick, so each must stay distinct. With a duplicate, two titles would open the first
     * page that matches.
     */
    private static final long MAIN_TITLE_ABOUT_ID = 2131362042L;
    private static final long MAIN_TITLE_DEVICES_ID = 2131362043L;
    private static final long MAIN_TITLE_FILES_ID = 2131362044L;
    private static final long MAIN_TITLE_HELPS_ID = 2131362045L;
    private static final long MAIN_TITLE_LIVE_ID = 2131362046L;
    private static final long MAIN_TITLE_PLAYBACK_ID = 2131362047L;
    private static final long MAIN_TITLE_SETTINGS_ID = 2131362048L;

    ViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    /**
     * Set by whichever fragment last registered or was shown. The null checks before each use
     * cover the time before any fragment registers and after one unregisters.
     */
    private RemoteKeyHandler keyHandler;
    private BackPressHandler backPressHandler;

    private HorizontalGridView titleGrid;
    /**
     * Page list read by both the pager adapter and findPageIndex; it is filled once in onCreate
     * and is not changed afterwards.
     */
    private List<BaseMainFragment> fragments = new ArrayList<>();
    /**
     * Shared queue that selectTab uses to retry later. onDestroy releases it and sets it to null,
     * after which selectTab stops retrying.
     */
    private TaskQueue taskQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        taskQueue = TaskQueue.getInstance();

        titleGrid = findViewById(R.id.hg_title);
        titleGrid.setHorizontalSpacing(20);

        TitlePresenter presenter = new TitlePresenter();
        // Focus changes are only logged. A click turns the title id into a page index, and an
        // unknown id (-1) leaves the pager where it is.
        presenter.listener = new OnTitleFocusListener() {
            @Override
            public void onTitleFocusChange(boolean hasFocus, Title title) {
                Logger.debug(TAG, title.name + " has Focus: " + hasFocus);
            }

            @Override
            public void onTitleClick(Title title) {
                int page = findPageIndex(title.id);
                if (page != -1) {
                    viewPager.setCurrentItem(page);
                }
            }
        };
        // ArrayObjectAdapter holds the Title objects, and ItemBridgeAdapter lets the presenter
        // turn them into child views of the grid.
        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter);
        titleGrid.setAdapter(bridgeAdapter);

        List<Title> titles = new ArrayList<>();
        titles.add(new Title(MAIN_TITLE_LIVE_ID, getString(R.string.header_title_live)));
        titles.add(new Title(MAIN_TITLE_PLAYBACK_ID, getString(R.string.header_title_playback)));
        titles.add(new Title(MAIN_TITLE_DEVICES_ID, getString(R.string.header_title_devices)));
        titles.add(new Title(MAIN_TITLE_FILES_ID, getString(R.string.header_title_files)));
        titles.add(new Title(MAIN_TITLE_SETTINGS_ID, getString(R.string.header_title_settings)));
        titles.add(new Title(MAIN_TITLE_HELPS_ID, getString(R.string.header_title_helps)));
        titles.add(new Title(MAIN_TITLE_ABOUT_ID, getString(R.string.header_title_about)));

        // Titles go in as Live, Playback, Devices, Files, Settings, Help, About. That matches the
        // fragments added below, so index 2 is Devices in both.
        arrayObjectAdapter.addAll(0, titles);

        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // The add order sets the page indices. findPageIndex looks pages up by fragment type, not
        // by position.
        fragments.add(LiveFragment.newInstance());
        fragments.add(RemotePlaybackFragment.newInstance());
        fragments.add(DeviceManagerFragment.newInstance());
        fragments.add(FileManagerFragment.newInstance());
        fragments.add(SettingsFragment.newInstance());
        fragments.add(new HelpsFragment());
        fragments.add(AboutsFragment.newInstance());

        // The limit equals the page count, so with seven pages every fragment stays created while
        // swiping and none of them is rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The adapter is attached only after fragments is filled, so the first count the pager
        // reads is already final. Adding pages later would need notifyDataSetChanged.
        viewPager.setAdapter(pagerAdapter);
        // With no known devices the Devices page opens first, instead of page 0 (Live).
        if (DeviceRepository.INSTANCE.devices.isEmpty()) {
            int page = findPageIndex(MAIN_TITLE_DEVICES_ID);
            if (page != -1) {
                viewPager.setCurrentItem(page);
            }
        }

        // Reload the local file list from both directories
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        repository.fileList.clear();
        // Both listFiles calls run here on the main thread, while the arguments are built. Only
        // the flatMap work done by FolderLister runs on the io scheduler, and FileAdder receives
        // the results on the main thread. Because fileList was cleared just above, the list is
        // rebuilt rather than added to.
        Observable.fromArray(FileManagerRepository.snapshotDir.listFiles(FileManagerRepository.fileFilter),
                FileManagerRepository.recordDir.listFiles(FileManagerRepository.fileFilter))
                .flatMap(new FileManagerRepository.FolderLister(repository))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FileManagerRepository.FileAdder(repository));
    }

    /**
     * The framework resends DPAD_CENTER with a growing repeat count while the key is held.
     * keyLongPressed lets onMenuKeyClicked fire once per hold.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.debug(TAG, "keyCode: " + keyCode + ", keyEvent: " + KeyEvent.keyCodeToString(keyEvent.getKeyCode()));

        // DPAD_LEFT goes to the handler on every down event, repeats included.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (null != keyHandler) keyHandler.onMenuLeftFocused(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // A repeat count of 0 is the first down event of a press, so a short tap never calls
            // onMenuKeyClicked; only a hold does.
            if (keyEvent.getRepeatCount() > 0) {
                if (null != keyHandler && !keyLongPressed) {
                    keyHandler.onMenuKeyClicked(this);
                    keyLongPressed = true;
                }
            }
        }
        // The result of super is returned in every case, so passing a key to keyHandler never
        // consumes it.
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Cleared by onKeyUp for DPAD_CENTER and by onBackPressed, so the next hold can fire
     * onMenuKeyClicked again.
     */
    private boolean keyLongPressed = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            Logger.debug(TAG, "onKeyUp isKeyLongPress: " + keyLongPressed);
            if (keyLongPressed) {
                keyLongPressed = false;
            }
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check is an exact match, so it passes only when the back button is the sole pressed
        // button; with any other button also held, the event goes to super. The event is consumed
        // only when a handler exists.
        if (event.getButtonState() == MotionEvent.BUTTON_BACK) {
            if (null != keyHandler) {
                keyHandler.onMenuKeyClicked(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        keyLongPressed = false;
        // Back is offered in this order: the current fragment, then showing a hidden title row,
        // then the fragment back stack. Only when that stack is empty does the exit confirmation
        // appear.
        if (null != backPressHandler) {
            if (backPressHandler.onBackPressed(this)) return;
        }
        if (titleGrid.getVisibility() == View.GONE) {
            titleGrid.setVisibility(View.VISIBLE);
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // FragmentManager refuses to pop after state is saved, so in that state back does nothing.
        // Confirm exits through AppUtils.exitApp; cancel passes a null listener.
        if (!fragmentManager.isStateSaved() && !fragmentManager.popBackStackImmediate()) {
            DialogUtils.showDialog(this, getString(R.string.AUTHORITY_NOTICE_TITLE), getString(R.string.PERMISSION_EXIT_APP),
                    getString(R.string.IDS_CONFIRM),
                    view -> AppUtils.exitApp(), getString(R.string.IDS_CANCEL), null);
        }
    }

    /**
     * Matches each fragment type together with its title id, so a title maps to wherever its
     * fragment sits in fragments. Example: for MAIN_TITLE_DEVICES_ID, indices 0 and 1 do not match
     * and it returns 2 (DeviceManagerFragment). An id outside the seven, or a type missing from
     * fragments, returns -1, which every caller checks.
     */
    private int findPageIndex(long titleId) {
        for (int i = 0; i < fragments.size(); i++) {
            BaseMainFragment baseMainFragment = fragments.get(i);
            if (baseMainFragment instanceof LiveFragment && titleId == MAIN_TITLE_LIVE_ID) {
                return i;
            }
            if (baseMainFragment instanceof RemotePlaybackFragment && titleId == MAIN_TITLE_PLAYBACK_ID) {
                return i;
            }
            if (baseMainFragment instanceof DeviceManagerFragment && titleId == MAIN_TITLE_DEVICES_ID) {
                return i;
            }
            if (baseMainFragment instanceof FileManagerFragment && titleId == MAIN_TITLE_FILES_ID) {
                return i;
            }
            if (baseMainFragment instanceof SettingsFragment && titleId == MAIN_TITLE_SETTINGS_ID) {
                return i;
            }
            if (baseMainFragment instanceof HelpsFragment && titleId == MAIN_TITLE_HELPS_ID) {
                return i;
            }
            if (baseMainFragment instanceof AboutsFragment && titleId == MAIN_TITLE_ABOUT_ID) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so onEvent runs only while the
        // activity is in the foreground. The isRegistered checks avoid a second register, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on every resume, so the rating check repeats each time the activity comes back to
        // the foreground.
        showRateDialogIfDue();
    }

    private void showRateDialogIfDue() {
        // evaluateState becomes true only through the confirm button, and from then on the dialog
        // never shows.
        boolean evaluateState = SharedPrefs.getBoolean(getApplicationContext(), "evaluateState", false);
        if (!evaluateState) {
            long installDate = SharedPrefs.getLong(getApplicationContext(), "installDate");
            // With no stored date (a first start that did not come through StartupActivity), the
            // count starts now.
            if (installDate == 0) {
                installDate = System.currentTimeMillis();
                SharedPrefs.putLong(getApplicationContext(), "installDate", installDate);
            }

            // 14 days in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000. The L suffix
            // makes the product a long.
            long ratingDelay = 14 * 24 * 60 * 60 * 1000L;
            // Example: with installDate at day 0, the dialog shows on the first resume at or after
            // day 14.
            if (installDate + ratingDelay <= System.currentTimeMillis()) {
                RateDialog rateDialog = new RateDialog(MainActivity.this);
                rateDialog.title = getString(R.string.ABOUT_RATE_DIALOG_TITLE);
                rateDialog.setConfirmButton(getString(R.string.ABOUT_RATE_DIALOG_CONFIRM), () -> {
                    SharedPrefs.putBoolean(getApplicationContext(), "evaluateState", true);
                    rateDialog.dismiss();
                });
                // Cancelling postpones the dialog by another 14 days.
                rateDialog.setCancelButton(getString(R.string.ABOUT_RATE_DIALOG_CANCEL), () -> {
                    SharedPrefs.putLong(getApplicationContext(), "installDate", System.currentTimeMillis());
                    rateDialog.dismiss();
                });
                rateDialog.show();
                // Called after show(), so it acts on a dialog that is already showing.
                RateDialog.adjustWindow(rateDialog, MainActivity.this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called when a page becomes visible. That page takes over key and back handling, and its
     * title gets focus, so the row follows swipes. A type not listed here still gets the handlers
     * but leaves the row unchanged.
     */
    @Override
    public final void onFragmentShown(BaseMainFragment mainFragment) {
        this.keyHandler = mainFragment;
        this.backPressHandler = mainFragment;
        if (mainFragment instanceof LiveFragment) {
            selectTab(MAIN_TITLE_LIVE_ID);
            return;
        }
        if (mainFragment instanceof RemotePlaybackFragment) {
            selectTab(MAIN_TITLE_PLAYBACK_ID);
            return;
        }
        if (mainFragment instanceof DeviceManagerFragment) {
            selectTab(MAIN_TITLE_DEVICES_ID);
            return;
        }
        if (mainFragment instanceof FileManagerFragment) {
            selectTab(MAIN_TITLE_FILES_ID);
            return;
        }
        if (mainFragment instanceof SettingsFragment) {
            selectTab(MAIN_TITLE_SETTINGS_ID);
            return;
        }
        if (mainFragment instanceof HelpsFragment) {
            selectTab(MAIN_TITLE_HELPS_ID);
            return;
        }
        if (mainFragment instanceof AboutsFragment) {
            selectTab(MAIN_TITLE_ABOUT_ID);
        }
    }

    /**
     * Hands over the handlers without touching the title row.
     */
    @Override
    public final void onFragmentRegistered(BaseMainFragment mainFragment) {
        this.keyHandler = mainFragment;
        this.backPressHandler = mainFragment;
    }

    @Override
    public final void onFragmentUnregistered(BaseMainFragment mainFragment) {
        // Both handlers are cleared whichever fragment unregisters. Until another fragment
        // registers or is shown, keys and back fall through to the activity's own handling.
        Logger.debug(TAG, "onDetachFragment: " + mainFragment.toString());
        this.keyHandler = null;
        this.backPressHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the queue released and the field null, a selectTab retry that runs later stops at
        // its null check.
        if (null != taskQueue) taskQueue.release();
        taskQueue = null;
    }

    /**
     * The grid creates its child views during layout, so right after onCreate getChildAt(page) can
     * be null. The method then reposts itself on taskQueue and tries again until the child exists
     * or the queue is released.
     */
    private void selectTab(long titleId) {
        if (null == titleGrid) {
            return;
        }
        int page = findPageIndex(titleId);
        if (page == -1) {
            return;
        }

        if (titleGrid.getChildAt(page) != null) {
            titleGrid.getChildAt(page).requestFocus();
            // performClick runs onTitleClick, which sets the pager to the page that is already
            // current.
            titleGrid.getChildAt(page).performClick();
        } else {
            if (null == taskQueue) return;
            taskQueue.post(() -> selectTab(titleId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent event) {
        // The toggle sends GONE to VISIBLE and any other state, INVISIBLE included, to GONE.
        if (RSDefine.ActionEventType.ProcessMainTitle.equals(event.type)) {
            if (titleGrid.getVisibility() == View.GONE) {
                titleGrid.setVisibility(View.VISIBLE);
            } else {
                titleGrid.setVisibility(View.GONE);
            }
        } else if (RSDefine.ActionEventType.StartDevicesPreview.equals(event.type)) {
            int page = findPageIndex(MAIN_TITLE_LIVE_ID);
            if (page == -1) {
                return;
            }
            // The cast holds because findPageIndex returns this index only for a LiveFragment.
            LiveFragment liveFragment = (LiveFragment) fragments.get(page);
            Bundle bundle = new Bundle();
            // event.data must be a Long. Any other type throws ClassCastException, and null throws
            // NullPointerException when it is unboxed.
            bundle.putLong("start_devices_preview", (Long) event.data);
            // Replaces any arguments the fragment already held, then switches to the Live page.
            liveFragment.setArguments(bundle);
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Serves the list built in onCreate. FragmentPagerAdapter calls getItem only when the manager
     * has no fragment yet for a position.
     */
    final class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public final Fragment getItem(int position) {
            // Returns the instance held in fragments, so onEvent sets arguments on the same object
            // the pager shows.
            return fragments.get(position);
        }

        @Override
        public final int getCount() {
            // fragments is set when it is declared, so this returns its size, which is seven after
            // onCreate.
            if (null != fragments) {
                return fragments.size();
            } else {
                return 0;
            }
        }
    }
}
