/*
 * Immutable pair of an image resource id and its display title, both fixed at construction.
 */
package com.dallatia.camviewplus.tv.model;

/** One help entry: an image and its title. */
public class Content {
    public final int imageResId;
    public final String name;

    public Content(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }
}
