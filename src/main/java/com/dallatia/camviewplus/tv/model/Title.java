/*
 * Immutable id and name of a title-row entry; toString prints both as Title{id=..., name=...}.
 */
package com.dallatia.camviewplus.tv.model;

/** One entry of the main title row. */
public class Title {
    public final long id;
    public final String name;

    public Title(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Title{id=" + id + ", name=" + name + "}";
    }
}
