package com.miui.selterix.host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's AssetManager: list names a folder's direct entries as a device does (Robolectric's
 * names each file below a folder by its whole path, so
 * e.g. ResourceParser's device-info brands read as files); the rest as Robolectric's.
 */
@Implements(value = AssetManager.class, minSdk = 34, shadowPicker = HostAssetManager.Picker.class)
public class HostAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (String name : all) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }

    /** Robolectric's reset, which it calls on this class alone. */
    @Resetter
    public static void reset() {
        ShadowArscAssetManager10.reset();
    }

    /** Picks this shadow in Robolectric's stead. */
    public static class Picker implements ShadowPicker<HostAssetManager> {
        @Override
        public Class<? extends HostAssetManager> pickShadowClass() {
            return HostAssetManager.class;
        }
    }
}
