/*
 * Data binding mapper for six layouts. getDataBinder maps an R.layout id to a local number 1-6,
 * checks that the root view's tag equals the expected "layout/<name>_0" string and constructs the
 * matching generated binding class. getLayoutId goes the other way, from a tag to a layout id,
 * through LayoutTagLookup. collectDependencies lists the base adapters mapper as this mapper's
 * dependency.
 */
package com.dallatia.camviewplus.uisdk;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dallatia.camviewplus.uisdk.databinding.MenuItemBindingImpl;
import com.dallatia.camviewplus.uisdk.databinding.PtzAdjustBindingImpl;
import com.dallatia.camviewplus.uisdk.databinding.PtzDirectionBindingImpl;
import com.dallatia.camviewplus.uisdk.databinding.PtzPresetBindingImpl;
import com.dallatia.camviewplus.uisdk.databinding.PtzSpeedBindingImpl;
import com.dallatia.camviewplus.uisdk.databinding.PtzToolBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UiSdkDataBinderMapper extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local numbers start at 1 and
   * 0 means a layout outside this table.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(6);

  static {
    layoutIdLookup.put(R.layout.menu_item, 1);

    layoutIdLookup.put(R.layout.ptz_adjust, 2);

    layoutIdLookup.put(R.layout.ptz_direction, 3);

    layoutIdLookup.put(R.layout.ptz_preset, 4);

    layoutIdLookup.put(R.layout.ptz_speed, 5);

    layoutIdLookup.put(R.layout.ptz_tool, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent className, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    // Layouts outside the table get null, meaning this mapper has no binding for them.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag cannot be matched, so it fails here instead of
        // at the string comparisons.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // For example, layoutId R.layout.menu_item maps to 1, so the tag must equal
          // "layout/menu_item_0". Any other tag throws and shows the received value.
          if ("layout/menu_item_0".equals(tag)) {
            return new MenuItemBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/ptz_adjust_0".equals(tag)) {
            return new PtzAdjustBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for ptz_adjust is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/ptz_direction_0".equals(tag)) {
            return new PtzDirectionBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for ptz_direction is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/ptz_preset_0".equals(tag)) {
            return new PtzPresetBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for ptz_preset is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/ptz_speed_0".equals(tag)) {
            return new PtzSpeedBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for ptz_speed is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/ptz_tool_0".equals(tag)) {
            return new PtzToolBindingImpl(className, view);
          }
          throw new IllegalArgumentException("The tag for ptz_tool is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent className, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    //Check for tag
    if(layoutIdLookup.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    } else {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagLookup.layoutIdByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Inverse of layoutIdLookup, keyed by tag string. As a nested class its table is filled on the
   * first getLayoutId call, not when the mapper loads.
   */
  static final class LayoutTagLookup {
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(6);

    static {
      layoutIdByTag.put("layout/menu_item_0", com.dallatia.camviewplus.uisdk.R.layout.menu_item);

      layoutIdByTag.put("layout/ptz_adjust_0", com.dallatia.camviewplus.uisdk.R.layout.ptz_adjust);

      layoutIdByTag.put("layout/ptz_direction_0", com.dallatia.camviewplus.uisdk.R.layout.ptz_direction);

      layoutIdByTag.put("layout/ptz_preset_0", com.dallatia.camviewplus.uisdk.R.layout.ptz_preset);

      layoutIdByTag.put("layout/ptz_speed_0", com.dallatia.camviewplus.uisdk.R.layout.ptz_speed);

      layoutIdByTag.put("layout/ptz_tool_0", com.dallatia.camviewplus.uisdk.R.layout.ptz_tool);

    }
  }
}
