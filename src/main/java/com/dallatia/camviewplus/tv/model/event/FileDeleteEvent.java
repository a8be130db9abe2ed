package com.dallatia.camviewplus.tv.model.event;

/** Posted once a local file has been deleted. */
public final class FileDeleteEvent {
}
