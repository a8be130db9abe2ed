/*
 * Shows the About page: it inflates fragment_about and fills its two text views with the app's
 * name string and the installed version name read through AppUtils.
 */
package com.dallatia.camviewplus.tv.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;

/** The About page: the app's name and version. */
public final class AboutsFragment extends BaseMainFragment {

    /**
     * Takes no arguments, so the fragment needs no Bundle.
     */
    public static AboutsFragment newInstance() {
        return new AboutsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ((TextView) view.findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) view.findViewById(R.id.tv_version)).setText(AppUtils.getAppVersionName());
        return view;
    }

    @Override
    public String getFragmentTag() {
        // A fixed tag, so every instance reports the same one.
        return "AboutsFragment";
    }
}
