/*
 * Single-method callback that receives the clicked MenuItem itself.
 */
package com.dallatia.camviewplus.tv.adapter.listener;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/** Told which row of a menu was clicked. */
public interface OnMenuItemClickListener {
    void onMenuItemClick(MenuItem item);
}
