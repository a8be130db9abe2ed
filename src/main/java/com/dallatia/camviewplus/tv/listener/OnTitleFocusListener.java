/*
 * Two separate callbacks split clicks from focus changes, and each one receives the Title
 * concerned.
 */
package com.dallatia.camviewplus.tv.listener;

import com.dallatia.camviewplus.tv.model.Title;

/** Told by TitlePresenter when a title of the main row is clicked or its focus changes. */
public interface OnTitleFocusListener {
    void onTitleClick(Title title);

    void onTitleFocusChange(boolean hasFocus, Title title);
}
