/*
 * Implementers receive the focus state together with the row's adapter position.
 */
package com.dallatia.camviewplus.tv.listener;

/** Told when a help menu row gains or loses focus. */
public interface HelpsSelectionListener {
    void onItemSelected(boolean hasFocus, int adapterPosition);
}
