/*
 * Switches the device area among six child screens in R.id.fl_content: empty, list, online
 * devices, editor, import and import item list. onLazyInit picks the empty or the list screen from
 * DeviceRepository.INSTANCE.devices. Each new child is given this fragment as its presenter
 * through setPresenter. The empty and list screens are added without a back stack entry. The other
 * four are pushed with one, so setRefreshing pops them by tag. onBackPressed uses the type of
 * currentFragment to return to the empty or list screen. restoreFocus and dismissLoading switch
 * whether the root view can take focus.
 */
package com.dallatia.camviewplus.tv.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.ui.devices.BaseDeviceFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceEditFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportItemListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListFragment;
import com.dallatia.camviewplus.tv.ui.devices.DeviceListView;
import com.dallatia.camviewplus.tv.ui.devices.DevicesEmptyFragment;
import com.dallatia.camviewplus.tv.ui.devices.DevicesOnlineFragment;

import java.util.ArrayList;

/**
 * Hosts the device screens as child fragments. currentFragment is the screen made current last. Every
 * switch follows the same steps: reuse the child found by its tag or create and add it, pass the
 * previous current screen to FragmentUtils.hide, then make the new child current.
 */
public final class DeviceManagerFragment extends BaseMainFragment implements DeviceListView {

    /**
     * Null until the first switch. setRefreshing and onBackPressed choose their branch by its
     * runtime type.
     */
    private BaseDeviceFragment currentFragment;
    /**
     * Used as the log tag and returned by getFragmentTag.
     */
    private static final String TAG = "DeviceManagerFragment";
    public static DeviceManagerFragment newInstance() {
        return new DeviceManagerFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_manager, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onLazyInit() {
        super.onLazyInit();
        // With no devices, the empty screen is shown without fade. With, for example, three
        // devices, the log reads "Device List size: 3" and the list screen is shown without fade.
        if (DeviceRepository.INSTANCE.devices.isEmpty()) {
            Logger.info(TAG, "DeviceRepository is Empty");
            setLoading(false);
        } else {
            Logger.info(TAG, "Device List size: " + DeviceRepository.INSTANCE.devices.size());
            setRefreshing(false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setLoading(boolean fade) {
        restoreFocus();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Lookup by the same tag used in add below, so repeated calls reuse one empty screen.
        DevicesEmptyFragment fragment = (DevicesEmptyFragment) findChildFragment("DevicesEmptyFragment");
        if (fragment == null) {
            // fade takes effect only when the screen is first created, and a reused screen keeps
            // the value it was built with.
            fragment = DevicesEmptyFragment.newInstance(fade);
            fragment.setPresenter(this);
            // The four-argument add puts no entry on the child back stack, so popping that stack
            // never removes this screen.
            FragmentUtils.add(childFragmentManager, fragment, R.id.fl_content, "DevicesEmptyFragment");
        } else {
            FragmentUtils.show(fragment);
        }
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final void setRefreshing(boolean fade) {
        restoreFocus();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Read before the pops, so the branch reflects the screen the user was on.
        BaseDeviceFragment currFragment = currentFragment;
        // Drop the screens stacked above the device list
        if (currFragment instanceof DeviceImportItemListFragment || currFragment instanceof DeviceImportFragment) {
            // These tags must stay the same as the ones added by showDeviceImport, showOnlineDevices
            // and showDeviceEditor.
            childFragmentManager.popBackStack("DeviceImportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The import entry is popped inclusively, as is the online entry; a name with no entry
            // on the stack pops nothing.
            childFragmentManager.popBackStack("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currFragment instanceof DeviceEditFragment) {
            // The edit case clears both the online and the editor entries.
            childFragmentManager.popBackStack("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            childFragmentManager.popBackStack("DeviceEditFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (currFragment instanceof DevicesOnlineFragment) {
            // The online case has only its own entry to remove.
            childFragmentManager.popBackStack("DevicesOnlineFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // Reused if already added, so the list screen keeps its first fade value.
        DeviceListFragment fragment = (DeviceListFragment) findChildFragment("DeviceListFragment");
        if (fragment == null) {
            fragment = DeviceListFragment.newInstance(fade);
            fragment.setPresenter(this);
            FragmentUtils.add(childFragmentManager, fragment, R.id.fl_content, "DeviceListFragment");
        } else {
            FragmentUtils.show(fragment);
        }
        // The previous screen is still hidden even if it was just popped. For example, from
        // DevicesOnlineFragment: the online entry is popped, that fragment is hidden, and the list
        // becomes current.
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final void showDeviceEditor(RSDevice rsDevice, boolean addMode) {
        // An edit screen found by its tag is reused as it is, so this rsDevice and addMode are
        // not applied to it.
        DeviceEditFragment fragment = (DeviceEditFragment) findChildFragment("DeviceEditFragment");
        if (fragment == null) {
            fragment = new DeviceEditFragment();
            fragment.device = rsDevice;
            fragment.addMode = addMode;
            fragment.setPresenter(this);
            // Arguments false, true: the screen is added without hiding and with a child back
            // stack entry, which is what setRefreshing pops by this tag.
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceEditFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final void showOnlineDevices() {
        // Same reuse, push and hide steps as the editor, with nothing passed to the screen but the
        // presenter.
        DevicesOnlineFragment fragment = (DevicesOnlineFragment) findChildFragment("DevicesOnlineFragment");
        if (fragment == null) {
            fragment = DevicesOnlineFragment.newInstance();
            fragment.setPresenter(this);
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DevicesOnlineFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final void showDeviceImport() {
        // Same steps again for the import screen, whose back stack entry is the one setRefreshing
        // pops inclusively.
        DeviceImportFragment fragment = (DeviceImportFragment) findChildFragment("DeviceImportFragment");
        if (fragment == null) {
            fragment = DeviceImportFragment.newInstance();
            fragment.setPresenter(this);
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceImportFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final void showImportDeviceList(ArrayList<DeviceImportBean> list) {
        // list must not be null, since its size is logged before anything else.
        Logger.info(TAG, "showDeviceImportItemListFragment, list size: " + list.size());
        DeviceImportItemListFragment fragment = (DeviceImportItemListFragment) findChildFragment("DeviceImportItemListFragment");
        if (fragment == null) {
            // The list reaches the screen only when it is created, and a screen found by its tag
            // keeps the list it was given first.
            fragment = DeviceImportItemListFragment.newInstance(list);
            fragment.setPresenter(this);
            FragmentUtils.add(getChildFragmentManager(), fragment, R.id.fl_content, "DeviceImportItemListFragment", false, true);
        } else {
            FragmentUtils.show(fragment);
        }
        BaseDeviceFragment previousFragment = currentFragment;
        if (previousFragment != null) {
            FragmentUtils.hide(previousFragment);
        }
        currentFragment = fragment;
    }

    @Override
    public final boolean onBackPressed(FragmentActivity activity) {
        getChildFragmentManager();
        BaseDeviceFragment currFragment = currentFragment;
        if (currFragment instanceof DeviceImportItemListFragment) {
            restoreFocus();
            // Leaving the import item list depends on the repository: with no devices it goes to
            // the empty screen with fade, and otherwise to the list with fade.
            if (DeviceRepository.INSTANCE.devices.isEmpty()) {
                Logger.info(TAG, "DeviceRepository is Empty");
                setLoading(true);
            } else {
                Logger.info(TAG, "Device List size: " + DeviceRepository.INSTANCE.devices.size());
                setRefreshing(true);
            }
            return true;
        } else if (currFragment instanceof DeviceImportFragment || currFragment instanceof DevicesOnlineFragment || currFragment instanceof DeviceEditFragment) {
            // The import, online and editor screens always go back to the list, whether or not any
            // devices exist.
            restoreFocus();
            setRefreshing(true);
            return true;
        } else {
            // Reached for the list, the empty screen or a null currentFragment; returning false
            // leaves back to the caller.
            Logger.info(TAG, "onBackPressed, currFragment: " + currFragment);
            return false;
        }
    }

    private void restoreFocus() {
        // Makes the root view focusable and focused before a switch. The getView check skips this
        // when no view exists yet or it was destroyed.
        if (getView() != null) {
            getView().setFocusable(true);
            getView().requestFocus();
        }
    }

    @Override
    public final String getFragmentTag() {
        return TAG;
    }

    @Override
    public final void dismissLoading() {
        // Clears the focusable flag that restoreFocus sets on the root view.
        if (getView() != null) {
            getView().setFocusable(false);
        }
    }
}
