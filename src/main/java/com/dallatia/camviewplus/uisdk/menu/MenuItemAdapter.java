/*
 * Binds each row of a menu list to its MenuItem through data binding and turns a row click into
 * listener calls. It calls onClick first and then compares the item's checked state from before
 * and after. onCheckedChanged fires only when the onClick handler actually flipped that state.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.uisdk.R;

import java.util.List;

/**
 * Rows of a menu, each bound to its MenuItem (variable 5). A row click goes to the listener, and
 * so does the change of checked state the click caused.
 */
public class MenuItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<MenuItem> data;
    protected final MenuClickListener listener;

    @SuppressWarnings("unchecked")
    public MenuItemAdapter(List<? extends MenuItem> data, MenuClickListener listener) {
        // The cast returns the caller's own list, not a copy, so later changes to that list show
        // up after the usual notify calls.
        this.data = (List<MenuItem>) data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type goes through the one-argument createViewHolder, so overriding it changes
        // the row layout for all rows.
        return createViewHolder(parent);
    }

    public ItemViewHolder createViewHolder(ViewGroup parent) {
        return new ItemViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MenuItem item = data.get(position);
        ViewDataBinding binding = ((ItemViewHolder) holder).binding;
        bindItem(binding, item);
        // Applies the new item at once rather than on the next frame, so a recycled row does not
        // briefly show the previous item's state.
        binding.executePendingBindings();
        holder.itemView.setOnClickListener(v -> {
            // The state is read before onClick because the listener itself is what may check or
            // uncheck the item.
            boolean wasChecked = item.checked.get();
            listener.onClick(v, item);
            // If onClick left the state unchanged, no onCheckedChanged call is made; otherwise the
            // new value is the opposite of wasChecked.
            if (wasChecked != item.checked.get()) {
                listener.onCheckedChanged(item, !wasChecked);
            }
        });
    }

    public void bindItem(ViewDataBinding binding, MenuItem item) {
        // A subclass can override this to set more binding variables.
        binding.setVariable(5, item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
