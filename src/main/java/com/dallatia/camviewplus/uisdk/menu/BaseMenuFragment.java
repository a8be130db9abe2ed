/*
 * Base for side-menu pages. A subclass supplies the top-level items, and this fragment lists them
 * in a RecyclerView one third of the screen wide at the start edge. The adapter's data list is
 * exactly the visible rows. Clicks come back to this fragment, which passes them on to items that
 * listen themselves and, unless sub menus are auto expanded, splices a parent's sub items in or
 * out right after it.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.uisdk.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu listing getMenuItems(). With the argument "auto_expand_submenu" the sub items are
 * listed under their parents from the start; otherwise a click on a parent shows or hides them.
 * A click on an item that is itself a MenuClickListener is passed to it.
 */
public abstract class BaseMenuFragment extends BaseFragment implements MenuClickListener {
    private RecyclerView menuView;
    private MenuItemAdapter adapter;
    private boolean autoExpand;

    public abstract List<MenuItem> getMenuItems();

    /**
     * Overridable. The default adapter starts with an empty list and reports clicks back to this
     * fragment.
     */
    public MenuItemAdapter createMenuAdapter() {
        return new MenuItemAdapter(new ArrayList<>(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        menuView = new RecyclerView(inflater.getContext());
        menuView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        menuView.setBackgroundColor(0xE0202020);
        root.addView(menuView, new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A missing arguments bundle means no auto expand.
        autoExpand = getArguments() != null && getArguments().getBoolean("auto_expand_submenu");
        adapter = createMenuAdapter();
        for (MenuItem item : getMenuItems()) {
            adapter.data.add(item);
            if (autoExpand) {
                adapter.data.addAll(item.subItems);
            }
        }
        menuView.setAdapter(adapter);
        // Posted so that focus is requested after the list is attached and laid out.
        menuView.post(menuView::requestFocus);
        super.onViewCreated(view, savedInstanceState);
    }

    public void setMenuWidth(int px) {
        // Needs onCreateView to have run first, since menuView is created there.
        menuView.getLayoutParams().width = px;
        menuView.requestLayout();
    }

    public void setMenuBackgroundColor(int color) {
        menuView.setBackgroundColor(color);
    }

    @Override
    public void onClick(View view, MenuItem item) {
        if (item instanceof MenuClickListener) {
            ((MenuClickListener) item).onClick(view, item);
        }
        if (!autoExpand && !item.subItems.isEmpty()) {
            // Whether the first sub item is present decides the state. Example: rows [A, B] with
            // A's subs [a1, a2]; a click on A gives [A, a1, a2, B], and a second click gives [A,
            // B].
            if (adapter.data.contains(item.subItems.get(0))) {
                adapter.data.removeAll(item.subItems);
            } else {
                adapter.data.addAll(adapter.data.indexOf(item) + 1, item.subItems);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(MenuItem item, boolean checked) {
        if (item instanceof MenuClickListener) {
            ((MenuClickListener) item).onCheckedChanged(item, checked);
        }
    }
}
