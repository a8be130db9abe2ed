/*
 * Builds menu list rows from a layout resource chosen at construction. onCreateViewHolder defers
 * to createViewHolder, which inflates that layout through data binding and wraps the binding in an
 * ItemViewHolder. bindItem later hands each MenuItem to that binding as variable 5. The item list
 * and click listener go straight to MenuItemAdapter.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.menu.MenuItemAdapter;

import java.util.List;

/**
 * Adapter to create view items by given layout resource id, which assign the item data correspondingly.
 */
public final class LayoutBindingAdapter<T extends MenuItem> extends MenuItemAdapter {
    /**
     * Layout resource inflated for every row; fixed for the adapter's lifetime.
     */
    private final int layoutId;

    public LayoutBindingAdapter(List<T> data, int layoutId, MenuClickListener listener) {
        super(data, listener);
        this.layoutId = layoutId;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent) {
        // The row is not attached here (attachToParent false); the RecyclerView attaches it
        // itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        return new ItemViewHolder(binding);
    }

    @Override
    public final void bindItem(ViewDataBinding binding, MenuItem item) {
        binding.setVariable(5, item);
    }
}
