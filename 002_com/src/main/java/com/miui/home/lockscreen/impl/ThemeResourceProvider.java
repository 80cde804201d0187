/*
 * Serves layout resources from the theme's BaseResources singleton. resourceExists asks whether a
 * name is present, and getInputStream opens the resource and optionally reports its size.
 */
package com.miui.home.lockscreen.impl;

import java.io.InputStream;

import miui.mihome.app.screenelement.ResourceSource;
import miui.mihome.content.theme.BaseResources;
import miui.mihome.content.theme.ResourceStream;

public class ThemeResourceProvider extends ResourceSource {

    @Override
    public boolean resourceExists(String resourceName) {
        return BaseResources.getInstance().hasResource(resourceName);
    }

    @Override
    public InputStream getInputStream(String resourceName, long aval[]) {
        ResourceStream resourcestream = BaseResources.getInstance().getResourceStream(resourceName);
        // An unknown resource returns null and leaves aval untouched.
        if (resourcestream == null) {
            return null;
        }
        if (aval != null) {
            aval[0] = resourcestream.mSize;
        }
        return resourcestream.stream;
    }
}
