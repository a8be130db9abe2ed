/*
 * Receives a menu row's click and, separately, any change of checked state that the click caused.
 */
package com.dallatia.camviewplus.uisdk.menu;

import android.view.View;

public interface MenuClickListener {
    void onClick(View view, MenuItem item);

    void onCheckedChanged(MenuItem item, boolean checked);
}
