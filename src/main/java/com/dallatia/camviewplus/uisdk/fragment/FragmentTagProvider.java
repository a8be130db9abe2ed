/*
 * Lets a page report its own fragment tag together with its menu's tag.
 */
package com.dallatia.camviewplus.uisdk.fragment;

/**
 * A page that has a menu fragment: getMenuTag is the tag the menu is shown under.
 */
public interface FragmentTagProvider {
    String getFragmentTag();

    String getMenuTag();
}
