/*
 * Adds per-package behavior to layered resources. One chain per package name is kept in a static
 * map of weak references, so unused chains can be collected and rebuilt. Integer and text misses
 * fall back to the default config. getEntry rewrites names with sub-folder prefixes for the
 * framework, contacts and mms packages, and with the substitute file names in sPackageOverrides.
 */
package miui.mihome.content.res;

import android.content.res.Resources;

import com.android.thememanager.util.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThemeResources extends LayeredResources {
    private static final Map<String, WeakReference<ThemeResources>> sInstances = new ConcurrentHashMap();
    /**
     * Filled once at class load and only read afterwards; a pair applies when its name ends the
     * requested entry name.
     */
    private static final HashMap<String, ArrayList<NamePair>> sPackageOverrides = new HashMap();
    private String mPackageName;

    static {
        ArrayList<NamePair> list1 = new ArrayList();
        list1.add(new NamePair("v5_settings_window_bg_light.9.png", "v5_window_bg_light.9.png"));
        sPackageOverrides.put("framework-miui-res", list1);
        list1 = new ArrayList();
        list1.add(new NamePair("contact_detail_default_photo.jpg", "contact_detail_default_photo.png"));
        sPackageOverrides.put("com.android.contacts", list1);
    }

    public static ThemeResources getOrCreate(Resources resources, String packageName) {
        ThemeResources res = null;
        // The first read takes no lock; the second read inside the lock stops two threads from
        // both building a chain for the same package.
        WeakReference<ThemeResources> ref = sInstances.get(packageName);
        if (ref != null) {
            res = ref.get();
        }
        if (res == null) {
            synchronized (sInstances) {
                ref = sInstances.get(packageName);
                if (ref != null) {
                    res = ref.get();
                }
                if (res == null) {
                    res = createThemeResources(resources, packageName);
                    // Only a weak reference is stored, so once callers drop the chain it can be
                    // collected and the next call builds it again.
                    sInstances.put(packageName, new WeakReference(res));
                }
            }
        }
        return res;
    }

    public static void clearCache() {
        sInstances.clear();
    }

    /**
     * Same construction as LayeredResources.create, but every level is a ThemeResources for the
     * same package.
     */
    public static ThemeResources createThemeResources(Resources resources, String packageName) {
        ThemeResources ret = null;
        int i = 0;
        while (i < sources.length) {
            i++;
            ret = new ThemeResources(ret, resources, packageName, sources[i - 1]);
        }
        return ret;
    }

    protected ThemeResources(ThemeResources parent, Resources resources, String resName, ResourceSource resSource) {
        super(parent, resources, resName, resSource);
        this.mPackageName = resName;
    }

    @Override
    public Integer getInteger(int resId) {
        Integer res = super.getInteger(resId);
        if (res == null) {
            // Needs LayeredResources.init to have set the default config.
            return getDefaultConfig().getInteger(resId);
        }
        return res;
    }

    @Override
    public CharSequence getText(int resId) {
        CharSequence res = super.getText(resId);
        if (res == null) {
            return getDefaultConfig().getText(resId);
        }
        return res;
    }

    @Override
    public ResourceStream getEntry(int resId, String entryName) {
        String newName = entryName;
        boolean needAddEntry = false;
        // Listed contacts entries are only looked up inside the contacts sub folder
        if ("com.android.contacts".equals(this.mPackageName)) {
            // tabBackgroundNames belongs to a different class also named ThemeResources, hence the
            // fully qualified name.
            for (int i = 0; i < com.miui.mihome.ThemeResources.tabBackgroundNames.size(); i++) {
                if (entryName.contains(com.miui.mihome.ThemeResources.tabBackgroundNames.get(i))) {
                    needAddEntry = true;
                    break;
                }
            }
        }
        ResourceStream entry;
        if (needAddEntry) {
            // A matched contacts entry skips the plain-name and override lookups and tries the
            // prefixed name first.
            newName = ThemeUtils.CONTACTS_SUB_DIR + "/" + entryName;
            entry = findEntry(newName);
        } else {
            entry = findEntry(entryName);
            if (entry == null) {
                entry = findOverride(entryName);
            }
        }
        if (entry == null) {
            // For framework-miui-res, an entry "a.png" that is not found becomes FRAMEWORK_SUB_DIR
            // + "/a.png" and is looked up again.
            boolean searchSub = "framework-miui-res".equals(this.mPackageName);
            if (searchSub) {
                newName = ThemeUtils.FRAMEWORK_SUB_DIR + "/" + newName;
                entry = findEntry(newName);
            }
            // For contacts and mms, CONTACTS_SUB_DIR is prefixed to the current newName, unless
            // it was already added above.
            searchSub = !needAddEntry && ("com.android.contacts".equals(this.mPackageName) || "com.android.mms".equals(this.mPackageName));
            if (searchSub) {
                newName = ThemeUtils.CONTACTS_SUB_DIR + "/" + newName;
                entry = findEntry(newName);
            }
        }
        if (entry == null) {
            // The overrides apply to the last name tried, which may carry a sub-folder prefix;
            // findOverride matches with endsWith, so prefixed names still match.
            entry = findOverride(newName);
        }
        return entry;
    }

    private ResourceStream findOverride(String entryName) {
        ArrayList<NamePair> nameMap = sPackageOverrides.get(this.mPackageName);
        if (nameMap == null) {
            return null;
        }
        Iterator<NamePair> it = nameMap.iterator();
        while (it.hasNext()) {
            NamePair pair = it.next();
            if (entryName.endsWith(pair.name)) {
                // In the contacts package, "d/contact_detail_default_photo.jpg" becomes
                // "d/contact_detail_default_photo.png". Only the first matching pair is tried.
                String newName = entryName.replace(pair.name, pair.replacement);
                return findEntry(newName);
            }
        }
        return null;
    }
}
