/*
 * Implemented by FileManagerFragment to move from the list to a viewer for one item.
 */
package com.dallatia.camviewplus.tv.ui.files;

import com.dallatia.camviewplus.tv.model.data.FileItemData;

public interface FileOpenListener {
    void showSnapShot(FileItemData fileItemData);

    void showRecordPlay(FileItemData fileItemData);
}
