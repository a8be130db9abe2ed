/*
 * Carries true to check every file, or false to clear them all.
 */
package com.dallatia.camviewplus.tv.model.event;

/** Checks or unchecks every file in the list. */
public final class FileSelectAllEvent {
    public boolean selected;
}
