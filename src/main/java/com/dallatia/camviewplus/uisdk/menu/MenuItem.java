/*
 * Holds one menu row's state as observable fields for data binding, and keeps a tree of items
 * consistent. Checking or unchecking an item cascades down through every sub item. A parent then
 * recomputes its own checked and anyChildChecked from its children.
 */
package com.dallatia.camviewplus.uisdk.menu;

import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu row, optionally with sub items. Checking an item checks all its sub items; a parent's
 * state is recomputed from its sub items by updateParentState.
 */
public class MenuItem {
    public final String title;
    /** Drawable id of the row icon. */
    public final ObservableField<Integer> icon = new ObservableField<>(0);
    public final ObservableField<Boolean> checked = new ObservableField<>(false);
    /** True while at least one sub item is checked. */
    public final ObservableField<Boolean> anyChildChecked = new ObservableField<>(false);
    public int menuId;
    public MenuItem parentItem;
    public final List<MenuItem> subItems = new ArrayList<>();

    public MenuItem(String title) {
        this.title = title;
    }

    public void addSubItem(MenuItem item) {
        subItems.add(item);
    }

    public void check() {
        setChecked(true);
    }

    public void uncheck() {
        setChecked(false);
    }

    private void setChecked(boolean value) {
        checked.set(value);
        for (MenuItem item : subItems) {
            // The recursion reaches every level, so unchecking a root clears its whole subtree.
            item.setChecked(value);
        }
        // Leaves skip updateParentState because on an empty list the loop leaves all true, which
        // would set an unchecked leaf back to checked.
        if (!subItems.isEmpty()) {
            updateParentState();
        }
    }

    /**
     * Called on a parent: checked when all sub items are, anyChildChecked when any is.
     */
    public void updateParentState() {
        // Example: with one child checked and one unchecked, all ends false and any ends true, so
        // the parent shows unchecked but marked as partly selected.
        boolean all = true;
        boolean any = false;
        for (MenuItem item : subItems) {
            boolean itemChecked = item.checked.get();
            all &= itemChecked;
            any |= itemChecked;
        }
        checked.set(all);
        anyChildChecked.set(any);
    }
}
