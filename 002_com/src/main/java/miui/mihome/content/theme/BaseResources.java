package miui.mihome.content.theme;

import android.content.res.Resources;

import com.miui.home.prefs.ThemeStorage;

import java.io.File;

/**
 * A chain of theme layers, one per entry of sOptions (each option names a theme root folder); the
 * outermost layer answers first, then the layer it wraps: the current theme, then the default lock
 * style's files. getInstance() reads the current theme
 * folder itself; PackageResources reads the package named under each root.
 */
public class BaseResources {
    protected static ResourceOptions[] sOptions = new ResourceOptions[]{
            new ResourceOptions(ThemeStorage.getDefaultLockUnzipDir(), false, true, true),
            new ResourceOptions(ThemeStorage.getCurrentThemeDir(), false, true, true)};
    private static BaseResources sInstance;

    protected final BaseResources mChain;
    protected final Resources mParent;
    protected final ResourceProvider mProvider;

    public static synchronized BaseResources getInstance() {
        if (sInstance == null) {
            BaseResources current = null;
            for (ResourceOptions options : sOptions) {
                current = new BaseResources(current, null, "", options);
            }
            sInstance = current;
        }
        return sInstance;
    }

    protected BaseResources(BaseResources chain, Resources parent, String packageName, ResourceOptions options) {
        mChain = chain;
        mParent = parent;
        mProvider = new ResourceProvider(packageName.isEmpty() ? new File(options.name) : new File(options.name, packageName));
    }

    /** Returns true when this layer or a layer below changed. */
    public boolean reload() {
        boolean changed = mProvider.reload();
        return (mChain != null && mChain.reload()) || changed;
    }

    public boolean hasResource(String name) {
        return mProvider.hasResource(name) || (mChain != null && mChain.hasResource(name));
    }

    protected ResourceStream openStream(String name) {
        ResourceStream stream = mProvider.open(name);
        if (stream == null && mChain != null) {
            stream = mChain.openStream(name);
        }
        return stream;
    }

    /** id is not used: lookup is by file name. */
    public ResourceStream openResource(int id, String name) {
        return openStream(name);
    }

    public ResourceStream getResourceStream(String name) {
        return openStream(name);
    }
}
