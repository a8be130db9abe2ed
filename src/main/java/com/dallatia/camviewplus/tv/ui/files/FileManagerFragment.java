/*
 * Hosts the files screen and swaps its children inside fl_content: the file list, a snapshot
 * viewer and a recording player. The list goes in with replace under the tag FileListFragment.
 * Each viewer is added over it with a back-stack entry while the list is hidden. currentFragment
 * tracks the child last shown, and visibility changes, back presses and menu requests are routed
 * to it. Back from a viewer first closes an open player menu, otherwise pops the viewer and shows
 * the list again. Back inside the list is left to the list fragment.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.menu.FileListMenuFragment;
import com.dallatia.camviewplus.tv.menu.RecordPlayMenuFragment;
import com.dallatia.camviewplus.tv.model.data.FileItemData;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

public final class FileManagerFragment extends BaseMainFragment implements FileOpenListener {
    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }

    /**
     * Child now in front. It is null until initView calls showFileList, is set by each show method
     * and is never cleared.
     */
    private FileBaseFragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_manager, container, false);
    }

    @Override
    public final void initView() {
        super.initView();
        // Shows the list as the first child, so currentFragment is non-null from here on.
        this.showFileList();
    }

    @Override
    public final void onInvisible() {
        super.onInvisible();
        // Forwards visibility only to the child in front; hidden children get no call.
        if (currentFragment != null) {
            this.currentFragment.onInvisible();
        }
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        if (currentFragment != null) {
            this.currentFragment.onVisible();
        }
    }

    @Override
    public boolean onBackPressed(FragmentActivity activity) {
        // Returns true, meaning consumed, in every branch except when the list fragment declines.
        // With a viewer in front, or with no child yet, back never leaves this screen.
        final boolean isRecordPlay = (this.currentFragment instanceof RecordPlayFragment);
        final boolean isSnapshot = (this.currentFragment instanceof SnapshotDisplayFragment);
        final boolean inPlaybackMode = (isRecordPlay || isSnapshot);
        if (currentFragment != null && inPlaybackMode) {
            if (isRecordPlay) {
                // An open player menu is closed first and the player stays, so a second back is
                // needed to leave the player.
                BaseMenuFragment menu = this.findMenuFragment("RecordPlayMenuFragment");
                if (null != menu) {
                    this.popMenuFragment(activity, menu);
                    return true;
                }
            }
            // The viewers are added with true for adding to the back stack, so pop removes the
            // viewer. showFileList then reshows the list that showSnapShot or showRecordPlay hid.
            if (!FragmentUtils.getFragmentsInStack(this.getChildFragmentManager()).isEmpty()) {
                FragmentUtils.pop(this.getChildFragmentManager());
            }
            showFileList();
        } else if (this.currentFragment instanceof FileListFragment) {
            final FileListFragment list = (FileListFragment) this.currentFragment;
            return list.onBackPressed(activity);
        }
        return true;
    }

    private void showFileList() {
        // Found by tag, so the same list instance is reused after the first time. Only a new
        // instance gets this fragment as presenter and goes in through replace.
        FileListFragment fileListFragment = (FileListFragment) this.findChildFragment("FileListFragment");
        if (fileListFragment == null) {
            fileListFragment = new FileListFragment();
            fileListFragment.setPresenter(this);
            FragmentUtils.replace(this.getChildFragmentManager(), fileListFragment, R.id.fl_content, "FileListFragment");
        } else {
            FragmentUtils.show(fileListFragment);
        }
        this.currentFragment = fileListFragment;
    }

    @Override
    public void showSnapShot(FileItemData fileItemData) {
        SnapshotDisplayFragment snapshotFragment = (SnapshotDisplayFragment) this.findChildFragment("SnapShotDisplayFragment");
        // fileItem and the presenter are assigned only when a new viewer is made; a viewer found
        // by tag is just shown as it is.
        if (snapshotFragment == null) {
            snapshotFragment = new SnapshotDisplayFragment();
            snapshotFragment.fileItem = fileItemData;
            snapshotFragment.setPresenter(this);
            FragmentUtils.add(this.getChildFragmentManager(), snapshotFragment, R.id.fl_content, "SnapShotDisplayFragment", false, true);
        } else {
            FragmentUtils.show(snapshotFragment);
        }
        // The list is hidden rather than removed, so back can show the same instance again.
        final FileListFragment list = (FileListFragment) this.findChildFragment("FileListFragment");
        if (list != null) {
            FragmentUtils.hide(list);
        }
        this.currentFragment = snapshotFragment;
    }

    @Override
    public void showRecordPlay(FileItemData fileItemData) {
        RecordPlayFragment recordPlayFragment = (RecordPlayFragment) this.findChildFragment("RecordPlayFragment");
        if (recordPlayFragment == null) {
            recordPlayFragment = new RecordPlayFragment();
            recordPlayFragment.fileItem = fileItemData;
            recordPlayFragment.setPresenter(this);
            FragmentUtils.add(this.getChildFragmentManager(), recordPlayFragment, R.id.fl_content, "RecordPlayFragment", false, true);
        } else {
            FragmentUtils.show(recordPlayFragment);
        }
        final FileListFragment list = (FileListFragment) this.findChildFragment("FileListFragment");
        if (list !=  null) {
            FragmentUtils.hide(list);
        }
        this.currentFragment = recordPlayFragment;
    }

    @Override
    public void showMenu(FragmentActivity activity) {
        // Works as a toggle. If the menu for the current child is open, it is popped and nothing
        // else happens. Otherwise the menu is taken from the activity's fragment manager by tag,
        // or created, and then shown. No menu is shown while a snapshot viewer is current.
        BaseMenuFragment menu = null;
        if (this.currentFragment != null && this.currentFragment instanceof RecordPlayFragment) {
            final RecordPlayFragment fragment = (RecordPlayFragment) this.currentFragment;
            menu = this.findMenuFragment("RecordPlayMenuFragment");
            if (null != menu) {
                this.popMenuFragment(activity, menu);
                return;
            }
            if (null != fragment.getActivity()) {
                menu = (RecordPlayMenuFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("RecordPlayMenuFragment");
                if (null == menu) {
                    menu = new RecordPlayMenuFragment();
                }
                // The player model and full-screen flag are copied on every open, including into a
                // reused menu instance, so the menu reflects the player's current state.
                RecordPlayMenuFragment rm = (RecordPlayMenuFragment) menu;
                rm.playbackModel = fragment.playerViewModel;
                rm.fullScreenOn = fragment.fullScreenOn;
            }
            // menu stays null when the player has no activity, and then nothing is shown.
            if (null != menu) {
                this.showMenuFragment(activity, menu, "RecordPlayMenuFragment");
            }
        } else if (this.currentFragment != null && this.currentFragment instanceof FileListFragment) {
            final FileListFragment fragment = (FileListFragment) this.currentFragment;
            menu = this.findMenuFragment("FileListMenuFragment");
            if (null != menu) {
                this.popMenuFragment(activity, menu);
                return;
            }
            if (null != fragment.getActivity()) {
                // In edit mode no list menu is opened, though an already open one was still closed
                // above.
                if (!fragment.editMode) {
                    menu = (FileListMenuFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag("FileListMenuFragment");
                    if (null == menu) {
                        menu = new FileListMenuFragment();
                    }
                    ((FileListMenuFragment) menu).viewModel = fragment.viewModel;
                }
            }
            if (null != menu) {
                this.showMenuFragment(activity, menu, "FileListMenuFragment");
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return "FileManagerFragment";
    }
}
