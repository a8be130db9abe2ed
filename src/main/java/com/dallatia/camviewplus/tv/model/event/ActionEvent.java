/*
 * Immutable pair of an action type and its payload. The one-argument constructor leaves data null
 * for types that need none, and receivers cast data according to the type.
 */
package com.dallatia.camviewplus.tv.model.event;

import com.dallatia.camviewplus.tv.model.data.RSDefine;

/** A menu or key action; data depends on the type (see RSDefine.ActionEventType). */
public final class ActionEvent {
    public final RSDefine.ActionEventType type;
    public final Object data;

    public ActionEvent(RSDefine.ActionEventType type) {
        this(type, null);
    }

    public ActionEvent(RSDefine.ActionEventType type, Object data) {
        this.type = type;
        this.data = data;
    }
}
