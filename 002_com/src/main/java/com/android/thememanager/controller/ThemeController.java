package com.android.thememanager.controller;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerHub;

/**
 * The theme manager's controller: the local, online and import controllers of one resource
 * context.
 */
public class ThemeController extends ResourceControllerHub {
    public ThemeController(ResourceContext context) {
        super(context);
    }
}
