/*
 * Tracks a single visible flag across resume, pause, hiding and the user-visible hint, routing
 * each of them into updateVisible, so subclasses get hook calls only on real transitions. It also
 * offers EventBus registration that can be repeated, and a default tag taken from the class name.
 */
package com.dallatia.camviewplus.uisdk.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every page. It calls initView once the view exists, onLazyInit the first time the page
 * becomes visible, and onVisible/onInvisible each time visibility changes. A page is visible
 * while it is resumed, not hidden and its user-visible hint is set (ViewPager pages).
 */
public abstract class BaseFragment extends Fragment {
    private boolean visible;
    /**
     * Never reset, so onLazyInit runs once per fragment instance, even if the view is created
     * again.
     */
    private boolean lazyInitDone;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint change does not alter the resumed state, so the current isResumed value is passed
        // in.
        updateVisible(isResumed());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible(isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause pass their own state instead of reading isResumed.
        updateVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisible(false);
    }

    private void updateVisible(boolean resumed) {
        boolean nowVisible = resumed && getUserVisibleHint() && !isHidden();
        // Calls that bring no change fire nothing, so a resume while already visible does not call
        // onVisible twice.
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (!nowVisible) {
            onInvisible();
            return;
        }
        // On the first showing, onLazyInit runs before onVisible, so lazy setup is done by the
        // time onVisible runs.
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInit();
        }
        onVisible();
    }

    public void initView() {
    }

    public void onLazyInit() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Opens or closes this page's menu; called on the menu key.
     */
    public void showMenu(FragmentActivity activity) {
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public void registerEventBus() {
        // The isRegistered checks let both calls be repeated, so a second register does not throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
