/*
 * Titled list of suite items; items is package-private, so code in this package reads it directly.
 */
package com.miui.yellowpage.base.model;

import java.util.List;

public class SubSuite {

    List<SuiteItem> items;
    private String mTitle;

    public SubSuite(List<SuiteItem> items, String title) {
        this.items = items;
        mTitle = title;
    }

    public List<SuiteItem> getItems() {
        return items;
    }

    public String getTitle() {
        return mTitle;
    }
}
