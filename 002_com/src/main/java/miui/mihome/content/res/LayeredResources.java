/*
 * Builds a chain of resource layers, one per ResourceSource, where each layer reads its own
 * ResourceStore and may fall back to the layer built before it. init must run first to fill the
 * static sources and default config. Integer, text and entry lookups try the local store, then
 * recurse into the parent only while usesParent is set. reload refreshes the stores and recomputes
 * that flag and the cached value bit.
 */
package miui.mihome.content.res;

import android.content.Context;
import android.content.res.Resources;

import com.miui.home.prefs.ThemeStorage;

import java.io.File;

public class LayeredResources {
    static boolean DBG = false;
    public static final String sBasePath = ThemeStorage.getCurrentThemeDir();
    private static ThemeConfig sDefaultConfig;
    public static final String sConfigPath = (ThemeStorage.getCurrentThemeDir() + File.separator + "config.config");
    public static Object sLock = new Object();
    public static ResourceSource[] sources;
    protected boolean allowOverride;
    protected boolean mHasValue;
    protected Resources mResources;
    protected LayeredResources parent;
    protected ResourceStore store;
    protected boolean usesParent;

    public static void init(Context context) {
        // Once sources is set, later calls do nothing, so the theme directory and default config
        // are captured by the first call with a non-null context.
        if (sources == null && context != null) {
            synchronized (sLock) {
                sources = new ResourceSource[]{new ResourceSource(ThemeStorage.getCurrentThemeDirOrCreate(context), true, true, true)};
                sDefaultConfig = ThemeConfig.create(context.getResources());
            }
        }
    }

    public static ThemeConfig getDefaultConfig() {
        return sDefaultConfig;
    }

    public static LayeredResources create(Resources resources, String resName) {
        LayeredResources ret = null;
        int i = 0;
        // With sources [A, B], the loop builds a layer over A with no parent, then a layer over B
        // whose parent is the A layer, and returns the B layer. Empty sources give null.
        while (i < sources.length) {
            i++;
            ret = new LayeredResources(ret, resources, resName, sources[i - 1]);
        }
        return ret;
    }

    protected LayeredResources(LayeredResources parent, Resources resources, String resName, ResourceSource resSource) {
        this.parent = parent;
        this.mResources = resources;
        this.store = ResourceStore.open(resSource, resName, resources);
        // Every resource name except "icons" may fall through to parent layers; an "icons" layer
        // consults its parent only when its own store does not exist.
        this.allowOverride = true ^ "icons".equals(resName);
        reload();
    }

    public Resources getResources() {
        return this.mResources;
    }

    public boolean reload() {
        boolean storeChanged = this.store.reload();
        // The parent layer is consulted when overriding is allowed or this layer has no store
        this.usesParent = this.parent != null && (this.allowOverride || !this.store.exists());
        boolean parentChanged = false;
        if (this.usesParent) {
            // parent.reload() is evaluated first, so a consulted parent is always refreshed; the
            // result reports a change in this store or in any consulted layer below.
            if (this.parent.reload() || storeChanged) {
                parentChanged = true;
            }
        } else {
            parentChanged = storeChanged;
        }
        // Computed after usesParent is updated, so parent values count only when this layer
        // actually falls back to the parent.
        this.mHasValue = computeHasValue();
        return parentChanged;
    }

    protected boolean computeHasValue() {
        return this.store.hasValue() || (this.usesParent && this.parent.computeHasValue());
    }

    public boolean hasResource(String resName) {
        boolean res = this.store.hasResource(resName);
        if (res) {
            return res;
        }
        // Unlike the value lookups, this falls back only when this layer's store does not exist,
        // whatever allowOverride says.
        if (this.store.exists() || this.parent == null) {
            return res;
        }
        return this.parent.hasResource(resName);
    }

    protected Integer getIntegerInternal(int resId) {
        Integer res = this.store.getInteger(resId);
        if (res == null && this.usesParent) {
            res = this.parent.getIntegerInternal(resId);
        }
        return res;
    }

    public Integer getInteger(int resId) {
        return getIntegerInternal(resId);
    }

    protected CharSequence getTextInternal(int resId) {
        CharSequence res = this.store.getText(resId);
        if (res == null && this.usesParent) {
            res = this.parent.getTextInternal(resId);
        }
        return res;
    }

    public CharSequence getText(int resId) {
        return getTextInternal(resId);
    }

    protected ResourceStream findEntryInternal(String entryName) {
        ResourceStream stream = this.store.findEntry(entryName);
        if (stream == null && this.usesParent) {
            stream = this.parent.findEntryInternal(entryName);
        }
        return stream;
    }

    public ResourceStream findEntry(String entryName) {
        return findEntryInternal(entryName);
    }

    /**
     * resId plays no part; the lookup is by entry name alone.
     */
    public ResourceStream getEntry(int resId, String entryName) {
        return findEntry(entryName);
    }
}
