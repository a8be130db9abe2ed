/*
 * Implemented by LiveMenuFragment, which posts StartPreviewDevice for a device click and ignores
 * plain rows.
 */
package com.dallatia.camviewplus.tv.ui.live;

import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/** Clicks on a device row of the live menu: one backed by a device, or a plain row. */
interface LiveDeviceListener {
    void onDeviceClick(RSDevice device);

    void onMenuItemClick(MenuItem item);
}
