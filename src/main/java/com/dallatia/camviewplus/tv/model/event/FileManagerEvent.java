/*
 * Carries the edit mode the list should switch to, true for on.
 */
package com.dallatia.camviewplus.tv.model.event;

/** Switches the file list into or out of edit mode. */
public final class FileManagerEvent {
    public boolean editMode;
}
