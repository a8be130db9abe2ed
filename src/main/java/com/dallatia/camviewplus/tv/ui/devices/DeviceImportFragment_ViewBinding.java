/*
 * Connects the import fragment to its layout. The constructor finds the QR image and the progress
 * bar by id and stores them in the fragment's fields; unbind clears those fields and throws
 * IllegalStateException if it runs a second time.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceImportFragment_ViewBinding implements Unbinder {
  private DeviceImportFragment target;

  public DeviceImportFragment_ViewBinding(DeviceImportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mIvQRcodeView = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQRcodeView'", ImageView.class);
    target.mPgBarLoading = Utils.findRequiredViewAsType(source, R.id.pg_bar_loading, "field 'mPgBarLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DeviceImportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQRcodeView = null;
    target.mPgBarLoading = null;
  }
}
