/*
 * Feeds a RecyclerView list that mixes device rows and channel rows, each item's type choosing its
 * layout. Rows are inflated through data binding where the layout allows it; convert then hands
 * the item to the binding and registers the child views whose clicks the adapter reports, and
 * getItemAt gives bounds-checked access to the backing list.
 */
package com.dallatia.camviewplus.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;

public final class DeviceExpandAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

	/**
	 * Starts with an empty data list. Rows of type 0 are devices, type 1 channels.
	 */
	public DeviceExpandAdapter() {
		super(null);
		addItemType(0, R.layout.item_device);
		addItemType(1, R.layout.item_channel);
	}

	@Override
	public final void convert(BaseViewHolder helper, T item) {
		ViewDataBinding vdb = DataBindingUtil.getBinding(helper.itemView);
		// The plain fallback view has no binding to fill.
		if (vdb == null) {
			return;
		}

        // 5 is the binding variable id of the item
        vdb.setVariable(5, item);
        // Clicks on these child ids go to the adapter's item-child click listener, so one handler
        // can tell device and channel actions apart by view id.
        helper.addOnClickListener(R.id.iv_dev_expand)
                .addOnClickListener(R.id.btn_start_dev_live);
        helper.addOnClickListener(R.id.cb_select_dev);
        helper.addOnClickListener(R.id.btn_start_channel_live)
                .addOnClickListener(R.id.cb_select_channel);
        // Applies the new item now rather than on the next frame, so a recycled row never shows
        // its previous item.
        vdb.executePendingBindings();
	}

	@Override
	public final View getItemView(int layoutResId, ViewGroup parent) {
		ViewDataBinding vdb = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
		if (vdb != null) {
			View view = vdb.getRoot();
			view.setTag(R.id.BaseQuickAdapter_databinding_support, vdb);
			return view;
		}

		else {
			// Layouts without data binding make inflate return null; the plain view is made
			// focusable so remote navigation can still reach it.
			final View itemView = super.getItemView(layoutResId, parent);
			itemView.setFocusable(true);
			return itemView;
		}
	}
	
	public final T getItemAt(int position) {
		if (mData != null && position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		// Out of range, e.g. position -1 or size(), gives null instead of throwing.
		return null;
	}
}
