/*
 * A plain carrier whose fields are untyped, so the receiver must know what each type puts in them.
 */
package com.dallatia.camviewplus.uisdk.RSGridView;

/** A touch gesture forwarded to RSGridView over EventBus; type 1..6 as handled in RSGridView.Event. */
public class GridEvent {
    public int type;
    public Object motionEvent;
    public Object value;
}
