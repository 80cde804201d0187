/*
 * Mutable holder for a title, a checked flag and a free-form property map.
 */
package com.android.thememanager.importer;

import java.util.HashMap;
import java.util.Map;

public class ThemeInfo {
    public String title;
    public boolean checked;
    public Map<String, Object> properties = new HashMap<String, Object>();
}
