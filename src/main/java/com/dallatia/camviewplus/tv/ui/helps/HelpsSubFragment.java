/*
 * Shows the pictures of one help topic as a horizontal list, chosen by the "position" argument
 * that HelpsFragment sets. onActivityCreated finds that topic's own picture array inside
 * help_pictures and builds icon-only rows through HelpsListAdapter. A HelpsRecyclerLayoutManager
 * calls back into requestInitialFocus on each left press. That method moves focus to the matching
 * row of the menu list in MainActivity once the picture list is scrolled fully to its start.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.listener.SubFocusCallback;
import com.dallatia.camviewplus.tv.model.Content;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.uisdk.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class HelpsSubFragment extends BaseFragment implements SubFocusCallback {

    private RecyclerView recyclerView;
    private List<Content> contents = new ArrayList<>();
    /**
     * Stays -1 until onCreate reads the argument.
     */
    private int position = -1;

    private HelpsRecyclerLayoutManager layoutManager;

    private MainActivity mainActivity;

    /**
     * The empty bundle set here is replaced when HelpsFragment calls setArguments with the
     * position.
     */
    public static HelpsSubFragment newInstance() {
        HelpsSubFragment fragment = new HelpsSubFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position", -1);
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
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
        View view = inflater.inflate(R.layout.fragment_helps_sub, container, false);
        recyclerView = view.findViewById(R.id.helps_sub_recycler);
        return view;
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The pictures of the topic at position, from the array of each topic's pictures.
        TypedArray topics = getResources().obtainTypedArray(R.array.help_pictures);
        // Picture entries that are not resource references become -1 in their Content.
        TypedArray pictures = getResources().obtainTypedArray(topics.getResourceId(position, -1));
        contents.clear();
        for (int i = 0; i < pictures.length(); i++) {
            // The name is null because these rows show only the image.
            contents.add(new Content(pictures.getResourceId(i, -1), null));
        }
        pictures.recycle();
        topics.recycle();

        // With a null listener, focus changes in the picture list are not reported anywhere.
        HelpsListAdapter adapter = new HelpsListAdapter(R.layout.helps_sub_list_item, contents, null, "HelpsSubFragment");
        layoutManager = new HelpsRecyclerLayoutManager();
        // Both fields must be set before the layout manager handles a left press.
        layoutManager.focusCallback = this;
        layoutManager.adapter = adapter;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean requestInitialFocus() {
        // Needs mainActivity, so the fragment must be attached to a MainActivity; the menu list is
        // looked up in the activity's views, not in this fragment's.
        RecyclerView leftRecyclerView = mainActivity.findViewById(R.id.helps_recycler_view);
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            // moves focus back to the menu only while the first item is fully visible
            int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisiblePosition == 0) {
                // position is used as a child index of the menu list, which counts its currently
                // laid-out rows. Returning true tells the layout manager that focus has moved.
                View leftFocusView = leftRecyclerView.getChildAt(position);
                leftFocusView.requestFocus();
                return true;
            }
        }
        // false lets the left press fall to normal focus search, for example while the first
        // picture is only partly on screen.
        return false;
    }

    @Override
    public final String getFragmentTag() {
        return "HelpsSubFragment";
    }
}
