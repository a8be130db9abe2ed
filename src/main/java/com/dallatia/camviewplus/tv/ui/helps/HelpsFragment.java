/*
 * Shows a help screen made of a vertical topic menu and a content area that hosts a
 * HelpsSubFragment for the chosen topic. The menu rows are built in onActivityCreated from the
 * help_list_values resource array and handed to a HelpsListAdapter, which reports focus changes
 * back through onItemSelected. Each time a menu row gains focus, or this fragment becomes visible,
 * the stored position is packed into a bundle and a fresh HelpsSubFragment replaces whatever is in
 * helps_content. onMenuLeftFocused moves focus into the menu list.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.listener.HelpsSelectionListener;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.main.BaseMainFragment;

import java.util.ArrayList;
import java.util.List;

public final class HelpsFragment extends BaseMainFragment implements HelpsSelectionListener {

    /**
     * Set in onCreateView, so onActivityCreated and onMenuLeftFocused rely on the view having been
     * created first.
     */
    private RecyclerView recyclerView;
    /**
     * The adapter is given this same list object, so it is cleared and refilled rather than
     * replaced when onActivityCreated runs again.
     */
    private List<Content> contents = new ArrayList<>();
    /**
     * Index of the last focused menu row; it starts at 0, so the first topic is shown before any
     * row has gained focus.
     */
    private int position = 0;

    /**
     * Held only while attached to a MainActivity and cleared in onDetach.
     */
    private MainActivity mainActivity;

    private HelpsListAdapter adapter;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Attaching to any other kind of context leaves mainActivity null.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helps, container, false);
        recyclerView = view.findViewById(R.id.helps_recycler_view);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both reads use the same array: values gives each row's text and typedArray gives the
        // resource id at the same index, with -1 when that entry is not a resource reference.
        String[] values = getResources().getStringArray(R.array.help_list_values);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.help_list_values);

        contents.clear();
        for (int i = 0; i < values.length; i++) {
            int imageResourceId = typedArray.getResourceId(i, -1);
            String name = values[i];
            contents.add(new Content(imageResourceId, name));
        }
        // The TypedArray must not be read after recycle.
        typedArray.recycle();

        // The tag "HelpsFragment" makes the adapter bind row text and focus listeners rather than
        // icons, and this fragment receives the focus reports.
        adapter = new HelpsListAdapter(R.layout.helps_menu_list_item, contents, this, "HelpsFragment");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        // Re-shows the topic at the stored position each time the fragment becomes visible.
        showSubFragment();
    }

    @Override
    public final void onMenuLeftFocused(FragmentActivity activity) {
        super.onMenuLeftFocused(activity);
        recyclerView.requestFocus();
    }

    @Override
    public final String getFragmentTag() {
        return "HelpsFragment";
    }

    /**
     * Always builds a new instance, and the position travels in the "position" argument that
     * HelpsSubFragment reads in onCreate; for example, focusing the third row stores 2, so the
     * sub-fragment loads the pictures of topic index 2.
     */
    private void showSubFragment() {
        HelpsSubFragment helpsSubFragment = HelpsSubFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        helpsSubFragment.setArguments(bundle);
        replaceFragment(helpsSubFragment);
    }

    private void replaceFragment(final Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // With no FragmentManager, the replacement is skipped without error.
        if (fm != null) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.helps_content, fragment);
            // commit schedules the transaction rather than running it immediately.
            fragmentTransaction.commit();
        }
    }

    @Override
    public final void onItemSelected(final boolean hasFocus, final int adapterPosition) {
        // Loss of focus is ignored, so moving from the menu into the content keeps the current
        // topic shown.
        if (hasFocus) {
            position = adapterPosition;
            showSubFragment();
        }
    }

}
