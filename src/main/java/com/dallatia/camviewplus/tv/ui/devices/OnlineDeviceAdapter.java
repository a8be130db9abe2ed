/*
 * Shows online search results in focusable rows of device_online_item, binding each item to the
 * layout as a data-binding variable.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.tv.R;

import java.util.List;

public final class OnlineDeviceAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    @Override
    public final void convert(BaseViewHolder holder, T item) {
        // Binds the row's existing item view on each call, then registers online_tab so its clicks
        // reach the adapter's item-child click listener.
        ViewDataBinding binding = DataBindingUtil.bind(holder.itemView);
        binding.setVariable(9, item);
        holder.addOnClickListener(R.id.online_tab);
        binding.executePendingBindings();
    }

    public OnlineDeviceAdapter(List<T> list) {
        super(R.layout.device_online_item, list);
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        View itemView = super.getItemView(layoutResId, parent);
        itemView.setFocusable(true);
        return itemView;
    }
}
