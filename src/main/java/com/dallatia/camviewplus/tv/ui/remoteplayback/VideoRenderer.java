/*
 * Implemented by the view a playback model draws into; it is called on open, status and stop.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

/** Where a playback cell draws: startRender shows a native render handle (0 hides it), recycleSurface drops the surface. */
public interface VideoRenderer {
    void recycleSurface();

    void startRender(long handle);
}
