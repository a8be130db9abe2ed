/*
 * Hosts remote playback, switching one child frame between a settings fragment and a playback
 * fragment. initView shows settings first. loadChannels adds or reuses the playback fragment and
 * makes it the current page, which then receives visibility changes, the playback menu and back
 * presses. A back press on the playback page closes an open menu first; otherwise it pops the
 * child back stack and returns to settings. The page field tracks whichever child was shown last.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;
import com.dallatia.camviewplus.uisdk.base.BaseFragment;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

import java.util.List;

public final class RemotePlaybackFragment extends BaseMainFragment implements RemotePlaybackCallback {
    /**
     * The child last shown by ensureSettingFragment or loadChannels; onBackPressed and showMenu
     * act only while it is a PlaybackFragment.
     */
    BasePlaybackFragment page = null;

    public static RemotePlaybackFragment newInstance() {
        RemotePlaybackFragment myFragment = new RemotePlaybackFragment();
        myFragment.setArguments(new Bundle());
        return myFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_playback, container, false);
    }

    @Override
    public void initView() {
        // Settings is the first page shown.
        ensureSettingFragment();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Becoming visible is passed on only while the current page is not hidden. Becoming
        // invisible below is passed on whenever a page exists.
        if (page != null && page.isVisible()) {
            page.onVisible();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (page != null) {
            page.onInvisible();
        }
    }

    private void ensureSettingFragment() {
        // Finds the settings child by its tag. A new one gets this fragment as callback and
        // replaces whatever fills frame_playback; a found one is only shown again and keeps its
        // callback. Either way it becomes the page.
        PlaybackSettingFragment settingFragment = (PlaybackSettingFragment) findChildFragment("SettingFragment");
        if (settingFragment == null) {
            settingFragment = PlaybackSettingFragment.newInstance();
            settingFragment.callback = this;
            FragmentUtils.replace(getChildFragmentManager(),
                    settingFragment, R.id.frame_playback, "SettingFragment");
        } else {
            FragmentUtils.show(settingFragment);
        }
        page = settingFragment;
    }

    @Override
    public void onPanelClosed(BaseFragment fragment) {
        if (fragment instanceof PlaybackSettingFragment) {
            // Hides every child fragment
            FragmentUtils.hide(getChildFragmentManager());
        } else if (fragment instanceof PlaybackFragment) {
            // Playback is popped off the child back stack, while closing settings only hides
            // children; the page field is left unchanged in both cases.
            FragmentUtils.pop(getChildFragmentManager());
        }
    }

    @Override
    public String getFragmentTag() {
        return "RemotePlaybackFragment";
    }

    @Override
    public void onSettingsRequested() {
        ensureSettingFragment();
    }

    @Override
    public boolean onBackPressed(FragmentActivity activity) {

        // Only the playback page handles back; with settings or no page the press is left to the
        // caller.
        if (page == null || !(page instanceof PlaybackFragment)) {
            return false;
        }

        BaseMenuFragment menuFragment = findMenuFragment("PlaybackMenuFragment");

        // An open playback menu is closed first and consumes the press.
        if (menuFragment != null) {
            popMenuFragment(activity, menuFragment);
            return true;
        }

        List<Fragment> playbackChildFragments = FragmentUtils.getFragmentsInStack(getChildFragmentManager());
        // Pops only when the child stack has entries, then returns to settings whether or not
        // anything was popped.
        if (!playbackChildFragments.isEmpty()) {
            FragmentUtils.pop(getChildFragmentManager());
        }

        ensureSettingFragment();

        return true;
    }

    @Override
    public void showMenu(FragmentActivity activity) {

        // The menu is only offered on the playback page.
        if (this.page == null || !(this.page instanceof PlaybackFragment)) {
            return;
        }

        PlaybackFragment page = (PlaybackFragment) this.page;

        BaseMenuFragment menuFragment = findMenuFragment("PlaybackMenuFragment");

        // Works as a toggle: an open menu is popped, otherwise one is shown.
        if (menuFragment == null) {
            Logger.debug("PlaybackFragment", "getMenuFragment");
            PlaybackMenuFragment playbackMenuFragment = null;
            if (page.getActivity() != null) {
                // An existing menu is reused as it is. A new one copies the page's selected cell,
                // timebar type and full-screen flag as they are at this moment.
                playbackMenuFragment = page.getPlaybackMenu();
                if (playbackMenuFragment == null) {
                    playbackMenuFragment = new PlaybackMenuFragment();
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("auto_expand_submenu", true);
                    playbackMenuFragment.setArguments(arguments);
                    playbackMenuFragment.player = page.player;
                    playbackMenuFragment.timebarType = page.timebar.getTimebarType();
                    playbackMenuFragment.fullScreen = page.fullScreen;
                }
            }

            // Without an activity no menu is built, so nothing is shown.
            if (playbackMenuFragment != null) {
                showMenuFragment(activity, playbackMenuFragment, "PlaybackMenuFragment");
            }
        } else {
            popMenuFragment(activity, menuFragment);
        }
    }

    @Override
    public void loadChannels(List<RSChannel> channels, String date) {
        // A found playback child gets the new channels and is shown again. A new one gets this
        // fragment as callback and its channels before it is added to frame_playback, with the
        // last two flags set false and true.
        PlaybackFragment playbackFragment = (PlaybackFragment) findChildFragment("PlaybackFragment");
        if (playbackFragment == null) {
            playbackFragment = new PlaybackFragment();
            playbackFragment.callback = this;
            playbackFragment.loadChannels(channels, date);
            FragmentUtils.add(getChildFragmentManager(), playbackFragment,
                    R.id.frame_playback, "PlaybackFragment", false, true);
        } else {
            playbackFragment.loadChannels(channels, date);
            FragmentUtils.show(playbackFragment);
        }
        // The page becomes playback even though settings may still be in the frame, so visibility,
        // menu and back handling now go to playback.
        page = playbackFragment;
    }
}
