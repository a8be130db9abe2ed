/*
 * A single callback; the implementer both performs the focus move and reports its outcome.
 */
package com.dallatia.camviewplus.tv.listener;

/** Asked on DPAD-left in a help detail list; true when focus went back to the menu. */
public interface SubFocusCallback {
    boolean requestInitialFocus();
}
