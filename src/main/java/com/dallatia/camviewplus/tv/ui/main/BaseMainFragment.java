/*
 * Base for the TV main screens: it reports attach, detach and visibility to the hosting activity
 * and routes remote back and menu keys. onAttach requires the context to implement
 * OnFragmentInteractionListener and registers this fragment with it. onDetach unregisters and
 * drops the reference. onVisible reports the fragment as shown. Menu fragments sit in the
 * activity's R.id.frame_menu container on the activity's fragment manager, while page content
 * lives in this fragment's child fragment manager; onBackPressed consults both.
 */
package com.dallatia.camviewplus.tv.ui.main;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.fragment.BackPressHandler;
import com.dallatia.camviewplus.uisdk.base.BaseFragment;
import com.dallatia.camviewplus.uisdk.fragment.FragmentTagProvider;
import com.dallatia.camviewplus.uisdk.fragment.RemoteKeyHandler;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;

public abstract class BaseMainFragment extends BaseFragment implements BackPressHandler, RemoteKeyHandler {
    /**
     * Set only between onAttach and onDetach and null otherwise, which is why the callbacks check
     * it for null.
     */
    private OnFragmentInteractionListener listener;

    public interface OnFragmentInteractionListener {
        void onFragmentShown(BaseMainFragment fragment);

        void onFragmentRegistered(BaseMainFragment fragment);

        void onFragmentUnregistered(BaseMainFragment fragment);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails the attach with a RuntimeException, so every screen derived from
        // this class needs an activity that implements the listener.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
            listener.onFragmentRegistered(this);
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener.onFragmentUnregistered(this);
            listener = null;
        }
    }

    @Override
    public void onVisible() {
        // Does nothing while detached, because no listener is held then.
        if (listener != null) {
            listener.onFragmentShown(this);
        }
    }

    @Override
    public void onMenuKeyClicked(FragmentActivity activity) {
        Logger.debug(getFragmentTag(), "onMenuKeyClicked in BaseMainFragment");
        showMenu(activity);
    }

    @Override
    public void onMenuLeftFocused(FragmentActivity activity) {
        Logger.debug(getFragmentTag(), "onMenuLeftFocused in BaseMainFragment");
    }

    @Override
    public boolean onBackPressed(FragmentActivity activity) {
        Logger.debug(getFragmentTag(), "onBackPressed in BaseMainFragment");
        // Null when the child manager shows no fragment, which skips the first two steps.
        BaseFragment topFragment = (BaseFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        if (topFragment != null) {
            if (topFragment instanceof FragmentTagProvider) {
                // The tag is looked up on the activity's manager, because menus are added there
                // and not among the children.
                BaseMenuFragment fragment = findMenuFragment(((FragmentTagProvider) topFragment).getMenuTag());
                if (fragment != null) {
                    popMenuFragment(activity, fragment);
                    return true;
                }
            }
            if (topFragment instanceof BackPressHandler) {
                if (((BackPressHandler) topFragment).onBackPressed(activity)) {
                    return true;
                }
            }
        }
        // If nothing consumed the key and the child stack is empty, false is returned so the
        // caller can handle back itself.
        if (!FragmentUtils.getFragmentsInStack(getChildFragmentManager()).isEmpty()) {
            FragmentUtils.pop(getChildFragmentManager());
            return true;
        }
        return false;
    }

    protected final BaseFragment findChildFragment(String tag) {
        return (BaseFragment) getChildFragmentManager().findFragmentByTag(tag);
    }

    protected final BaseMenuFragment findMenuFragment(String tag) {
        // Null while detached from an activity or when no fragment has this tag.
        if (getActivity() != null) {
            return (BaseMenuFragment) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
        } else return null;
    }

    protected static void showMenuFragment(FragmentActivity activity, BaseMenuFragment fragment, String tag) {
        // Replaces whatever is in the menu frame and records the transaction on the activity's
        // back stack, so popMenuFragment or back can close it.
        FragmentUtils.replace(activity.getSupportFragmentManager(), fragment, R.id.frame_menu, tag, true);
    }

    protected static void popMenuFragment(FragmentActivity activity, BaseMenuFragment fragment) {
        // Pops the top entry of the activity's back stack, not this fragment by name; the fragment
        // is only checked for null or removal in progress. Nothing happens while the activity is
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            if (fragment != null && !fragment.isRemoving()) {
                if (!FragmentUtils.getFragmentsInStack(activity.getSupportFragmentManager()).isEmpty()) {
                    FragmentUtils.pop(activity.getSupportFragmentManager());
                }
            }
        }
    }
}
