/*
 * Lists importable devices as checkable, focusable rows. Each row binds its DeviceImportBean
 * through data binding; clicking the row toggles its checkbox, and each check change marks the row
 * selected and is forwarded to the OnItemCheckListener if one is set.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.tv.R;

import java.util.List;

public final class DeviceImportAdapter extends BaseQuickAdapter<DeviceImportBean, DeviceImportAdapter.DeviceImportViewHolder> {

    OnItemCheckListener listener;

    @Override
    protected void convert(DeviceImportViewHolder helper, DeviceImportBean item) {
        // Listeners are set again on every bind because rows are recycled, and each must capture
        // the item shown now.
        ViewDataBinding binding = DataBindingUtil.bind(helper.itemView);
        binding.setVariable(3, item);
        helper.addOnClickListener(R.id.import_item);
        helper.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                helper.itemView.setSelected(isChecked);
                if (listener != null) {
                    listener.onItemChecked(item, isChecked);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks go through the checkbox, so the selected state and the listener are
                // updated in one place, the check-change handler.
                helper.checkBox.setChecked(!helper.checkBox.isChecked());
            }
        });
        // Applies the new item at once instead of on the next frame, so a recycled row does not
        // show the previous item.
        binding.executePendingBindings();
    }

    public DeviceImportAdapter(List<DeviceImportBean> deviceList) {
        super(R.layout.device_import_item, deviceList);
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // inflate returns null for a layout without data binding; the base adapter's plain view is
        // used then.
        if (binding == null) {
            View v = super.getItemView(layoutResId, parent);
            v.setFocusable(true);
            return v;
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        // Made focusable in both branches so key navigation can move focus onto the rows.
        view.setFocusable(true);
        return view;
    }


    public final class DeviceImportViewHolder extends BaseViewHolder {

        /**
         * A field initializer runs after super(view) returns, so getView can already find the
         * checkbox in the row.
         */
        public CheckBox checkBox = getView(R.id.checkBox);

        public DeviceImportViewHolder(View view) {
            super(view);
        }
    }


    interface OnItemCheckListener {
        void onItemChecked(DeviceImportBean bean, boolean selected);
    }
}
