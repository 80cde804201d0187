/*
 * Loads local theme resources, choosing a metadata parser by context and adding a file-name check
 * before loading.
 */
package com.android.thememanager.controller.local;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.DefaultLocalDataManager;
import miui.mihome.resourcebrowser.controller.local.LocalResourceData;
import miui.mihome.resourcebrowser.controller.local.LocalResourceParser;

public class ThemeDataManager extends DefaultLocalDataManager {

    public ThemeDataManager(ResourceContext context) {
        super(context);
    }

    @Override
    protected LocalResourceParser getDataParser() {
        // Self-describing contexts use LocalResourceData, and every other context gets a new
        // ThemeJSONDataParser.
        return this.context.isSelfDescribing() ? new LocalResourceData(context) : new ThemeJSONDataParser(context);
    }
    
    @Override
    protected boolean verifyResourceFileBeforLoading(File resource) {
        boolean result = super.verifyResourceFileBeforLoading(resource);
        // With resource format 2, a file that passes the parent check must also end in .png or
        // .jpg; a parent failure is returned as is.
        if (result && context.getResourceFormat() == 2) {
            return resource.getName().endsWith(".png") || resource.getName().endsWith(".jpg");
        }
        return result;
    }
}
