/*
 * Lets the menu toggle the selected window's sound; implementers return the resulting RSErrorCode.
 */
package com.dallatia.camviewplus.tv.ui.live;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

/** What the live menu asks of the page: opening (true) or muting the selected window's sound. */
interface LiveMenuListener {
    RSDefine.RSErrorCode setAudioOpen(boolean open);
}
