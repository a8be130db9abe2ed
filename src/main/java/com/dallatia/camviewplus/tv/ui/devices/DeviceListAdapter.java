/*
 * Binds RSDevice rows of a device list through data binding. getItemView inflates
 * device_list_item, stores its binding in the root view's tag and makes the row focusable. convert
 * reads that binding back, sets the device, its model and a shared DeviceListenerHolder as
 * variables, and loads a QR code built from the device's connection details. It also makes a row
 * click move focus to the row's modify button. The listener holder and QR code size are fixed at
 * construction and shared by every row.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.common.image.ImageLoader;
import com.dallatia.camviewplus.common.util.DisplayUtils;
import com.dallatia.camviewplus.common.util.QrCodeUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.RSDevice;

import java.util.List;

import org.json.JSONObject;

public final class DeviceListAdapter extends BaseQuickAdapter<RSDevice, DeviceListAdapter.DeviceViewHolder> {
    private Context context;
    private DeviceListenerHolder listenerHolder;
    /**
     * Side of each QR bitmap in pixels, read once from the application context and reused for
     * every row.
     */
    private final int qrCodeSize;

    public final class DeviceViewHolder extends BaseViewHolder {
        public DeviceViewHolder(View view) {
            super(view);
        }
    }

    public DeviceListAdapter(List<RSDevice> list, Context context, DeviceActionListener deviceListener) {
        super(list);
        this.context = context;
        this.qrCodeSize = DisplayUtils.getQrCodeSize(context.getApplicationContext());
        this.listenerHolder = new DeviceListenerHolder(deviceListener);
    }

    @Override
    public final void convert(final DeviceViewHolder viewHolder, RSDevice device) {
        // The tag is set by getItemView on the row root, so this only works for rows created there
        // with a binding.
        ViewDataBinding viewDataBinding = (ViewDataBinding) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        viewDataBinding.setVariable(7, device.model);
        viewDataBinding.setVariable(2, this.listenerHolder);
        viewDataBinding.setVariable(10, device);
        ImageView imageView = viewHolder.getView(R.id.iv_device_qr_code);
        // The QR bitmap is rebuilt on every bind; when it is null the image view is left
        // untouched.
        Bitmap qrCode = this.createQrCode(device);
        if (qrCode != null) {
            ImageLoader.loadImage(this.context, qrCode, imageView);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clicking the item moves the focus to its modify button
                viewHolder.getView(R.id.btn_dev_modify).requestFocus();
            }
        });
        // Applies the new variables now rather than on the next frame, so a recycled row shows its
        // new device at once.
        viewDataBinding.executePendingBindings();
    }

    @Override
    public final View getItemView(int layoutResId, ViewGroup parent) {
        // layoutResId is not used on this path; the layout is always device_list_item.
        ViewDataBinding binding = DataBindingUtil.inflate(this.mLayoutInflater, R.layout.device_list_item, parent, false);
        if (binding == null) {
            View itemView = super.getItemView(layoutResId, parent);
            itemView.setFocusable(true);
            return itemView;
        }
        View root = binding.getRoot();
        root.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        root.setFocusable(true);
        return root;
    }

    private Bitmap createQrCode(RSDevice device) {
        JSONObject json = new JSONObject();
        try {
            DeviceModel deviceModel = device.model;
            // The encoded text is a JSON object with a fixed Version value plus address, user name
            // and port; any exception while building it or the bitmap makes this return null.
            json.put("Version", "version2");
            json.put("Address", deviceModel.address);
            json.put("UserName", deviceModel.userName);
            json.put("Port", deviceModel.port);
            return QrCodeUtils.createQrCode(json.toString(), this.qrCodeSize);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
