/*
 * Holds a display title together with the package and class names of a component, as public
 * mutable fields.
 */
package com.miui.home.prefs;

class ComponentItem {
    public String mClassName;
    public String mPackageName;
    public String title;

    public ComponentItem(String title, String packageName, String className) {
        this.title = title;
        this.mPackageName = packageName;
        this.mClassName = className;
    }
}
