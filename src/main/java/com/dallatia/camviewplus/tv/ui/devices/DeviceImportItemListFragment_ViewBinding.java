/*
 * Connects the import list fragment to its layout. The constructor stores the grid and the All and
 * Import buttons in the fragment's fields, and gives all three buttons a DebouncingOnClickListener
 * that calls the matching handler. The Reverse button gets only a click listener, with no field.
 * The three button views are kept here so that unbind can remove their listeners; unbind also
 * clears the fragment's fields and throws IllegalStateException if it is called twice.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallatia.camviewplus.tv.R;

public class DeviceImportItemListFragment_ViewBinding implements Unbinder {
  private DeviceImportItemListFragment target;

  private View btnAllView;

  private View btnImportView;

  private View btnReverseView;

  public DeviceImportItemListFragment_ViewBinding(final DeviceImportItemListFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.import_device_recycview, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_all, "field 'mBtnAll' and method 'onBtnAllClicked'");
    target.mBtnAll = Utils.castView(view, R.id.btn_all, "field 'mBtnAll'", Button.class);
    btnAllView = view;
    // DebouncingOnClickListener ignores clicks that come too soon after the previous one, so a
    // quick double press makes one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAllClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import, "field 'mBtnImport' and method 'onBtnImport'");
    target.mBtnImport = Utils.castView(view, R.id.btn_import, "field 'mBtnImport'", Button.class);
    btnImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnImport(p0);
      }
    });
    // Reverse is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.btn_reverse, "method 'onBtnReverse'");
    btnReverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnReverse(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceImportItemListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnAll = null;
    target.mBtnImport = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    btnAllView.setOnClickListener(null);
    btnAllView = null;
    btnImportView.setOnClickListener(null);
    btnImportView = null;
    btnReverseView.setOnClickListener(null);
    btnReverseView = null;
  }
}
