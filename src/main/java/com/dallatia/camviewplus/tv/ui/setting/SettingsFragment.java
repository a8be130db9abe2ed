/*
 * Inflates the settings layout and binds its one switch to the boolean preference "enableBugly",
 * which defaults to off. Each toggle is written straight to SharedPrefs, so a change takes effect
 * only where the value is read again.
 */
package com.dallatia.camviewplus.tv.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dallatia.camviewplus.common.prefs.SharedPrefs;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;

/** The Settings page: crash reporting on or off, stored as "enableBugly" (read at start). */
public final class SettingsFragment extends BaseMainFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        CompoundButton bugly = view.findViewById(R.id.switch_bugly);
        // The stored value is shown before the listener is attached, so setting it here does not
        // write it back.
        bugly.setChecked(SharedPrefs.getBoolean(requireContext(), "enableBugly", false));
        bugly.setOnCheckedChangeListener((button, checked) ->
                SharedPrefs.putBoolean(requireContext(), "enableBugly", checked));
        return view;
    }

    @Override
    public String getFragmentTag() {
        // A fixed string, so the tag does not depend on the class name.
        return "SettingsFragment";
    }
}
