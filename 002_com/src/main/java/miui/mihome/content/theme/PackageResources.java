/*
 * Resolves theme resource files for one package through a chain of instances, one per entry of the
 * inherited sOptions, and caches each package's chain behind a weak reference. openResource first
 * tries the requested name, or a framework-prefixed name for contacts tab backgrounds. It then
 * tries package-specific prefixes and finally name rewrites. Rewrites come from two static tables
 * keyed by package name, suffix rules and substring rules. The first matching rule wins, and only
 * its rewritten name is opened.
 */
package miui.mihome.content.theme;

import android.content.res.Resources;

import com.android.thememanager.util.ThemeHelper;
import com.miui.mihome.ThemeResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PackageResources extends BaseResources {
    /**
     * Weak values let an instance be collected once no caller holds it; the emptied entry stays in
     * the map and is replaced on the next lookup for that package.
     */
    private static final Map<String, WeakReference<PackageResources>> sCache =
            new HashMap<String, WeakReference<PackageResources>>();
    /**
     * Suffix rules per package, consulted before sContainsRules.
     */
    private static final HashMap<String, ArrayList<NameReplacement>> sEndsWithRules;
    private static final HashMap<String, ArrayList<NameReplacement>> sContainsRules;

    private String mPackageName;

    static {
        {
            ArrayList<NameReplacement> list = new ArrayList<NameReplacement>();
            list.add(new NameReplacement("v5_settings_window_bg_light.9.png", "v5_window_bg_light.9.png"));
            sEndsWithRules = new HashMap<String, ArrayList<NameReplacement>>();
            sEndsWithRules.put("framework-miui-res", list);
        }

        sContainsRules = new HashMap<String, ArrayList<NameReplacement>>();

        {
            ArrayList<NameReplacement> list = new ArrayList<NameReplacement>();
            list.add(new NameReplacement("contact_detail_default_photo.png", "contact_detail_default_photo.jpg"));
            sEndsWithRules.put("com.android.contacts", list);
        }

        {
            ArrayList<NameReplacement> list;
            list = new ArrayList<NameReplacement>();
            list.add(new NameReplacement("-sw480dp", ""));
            list.add(new NameReplacement("-960x540", ""));
            sContainsRules.put("com.android.contacts", list);

            list = new ArrayList<NameReplacement>();
            list.add(new NameReplacement("-zh-CN", ""));
            sContainsRules.put("framework-miui-res", list);
        }
    }

    /**
     * Returns the live cached chain for packageName, or builds one with create and caches it.
     */
    public static PackageResources getInstance(Resources parent, String packageName) {
        PackageResources value = null;

        synchronized (sCache) {
            if (sCache.containsKey(packageName)) {
                WeakReference<PackageResources> ref = sCache.get(packageName);
                value = ref.get();
            }
        }
        if (value == null) {
            // The second locked block re-reads the entry before creating, so two threads that both
            // missed in the first read do not each insert a new chain.
            synchronized (sCache) {
                if (sCache.containsKey(packageName)) {
                    WeakReference<PackageResources> ref = sCache.get(packageName);
                    value = ref.get();
                }

                if (value == null) {
                    value = create(parent, packageName);
                    sCache.put(packageName, new WeakReference<PackageResources>(value));
                }
            }
        }
        return value;
    }

    /**
     * Instances already handed out stay usable; the next getInstance for any package builds a
     * fresh chain.
     */
    public static void clearCache() {
        synchronized (sCache) {
            sCache.clear();
        }
    }

    public static PackageResources create(Resources parent, String packageName) {
        PackageResources current = null;
        // Each new instance wraps the previous one as its chain, so the returned object uses the
        // last option and the first option's instance is innermost; an empty sOptions returns
        // null.
        for (int i = 0; i < sOptions.length; i++) {
            current = new PackageResources(current, parent, packageName, sOptions[i]);
        }
        return current;
    }

    protected PackageResources(PackageResources chain, Resources parent, String packageName,
                               ResourceOptions options) {
        super(chain, parent, packageName, options);
        mPackageName = packageName;
    }

    @Override
    public ResourceStream openResource(int id, String originName) {
        ResourceStream im = null;
        String fileName = originName;
        boolean ArrayListusedDpProvider = false;

        // Contacts tab backgrounds are looked up in the framework resources
        if ("com.android.contacts".equals(mPackageName)) {
            for (int idx = 0; idx < ThemeResources.tabBackgroundNames.size(); ++idx) {
                String name = ThemeResources.tabBackgroundNames.get(idx);
                if (fileName.contains(name)) {
                    ArrayListusedDpProvider = true;
                    break;
                }
            }
        }

        // A contacts name containing any tab background name is opened only under the
        // framework-res prefix on this first pass, with no rewrite attempt.
        if (ArrayListusedDpProvider) {
            fileName = ThemeHelper.FRAMEWORK_MIUI_RES_PREFIX + "/" + fileName;
            im = openStream(fileName);
        } else {
            im = openStream(fileName);
            if (im == null) {
                im = resolveStream(fileName);
            }
        }

        // Reached only when nothing has opened yet. framework-miui-res retries under
        // FRAMEWORK_MIUI_PREFIX. Contacts names not already prefixed, plus mms and thememanager
        // names, retry under FRAMEWORK_MIUI_RES_PREFIX, and fileName keeps that prefix.
        if (im == null) {
            if ("framework-miui-res".equals(mPackageName)) {
                fileName = ThemeHelper.FRAMEWORK_MIUI_PREFIX + "/" + fileName;
                im = openStream(fileName);
            }

            if (("com.android.contacts".equals(mPackageName) && !ArrayListusedDpProvider)
                    || "com.android.mms".equals(mPackageName)
                    || "com.android.thememanager".equals(mPackageName)) {
                fileName = ThemeHelper.FRAMEWORK_MIUI_RES_PREFIX + "/" + fileName;
                im = openStream(fileName);
            }
        }

        // Applies the rewrite rules to fileName, which may now carry a prefix; for any other
        // package fileName is still the original name here.
        if (im == null) {
            im = resolveStream(fileName);
        }

        return im;
    }

    /**
     * Substring rules run only when the suffix attempt returned null.
     */
    private ResourceStream resolveStream(String fileName) {
        ResourceStream im = null;
        im = tryEndsWithRule(fileName);
        if (im == null) {
            im = tryContainsRule(fileName);
        }
        return im;
    }

    private ResourceStream tryEndsWithRule(String currentName) {
        ArrayList<NameReplacement> replacements = sEndsWithRules.get(mPackageName);
        if (replacements != null) {
            Iterator<NameReplacement> iter = replacements.iterator();
            while (iter.hasNext()) {
                NameReplacement rep = iter.next();
                // Example: for framework-miui-res, "a/v5_settings_window_bg_light.9.png" becomes
                // "a/v5_window_bg_light.9.png". replace swaps every occurrence of match, not only
                // the suffix. A failed open returns null without trying later rules.
                if (currentName.endsWith(rep.match)) {
                    return openStream(currentName.replace(rep.match, rep.replacement));
                }
            }
        }

        return null;
    }

    private ResourceStream tryContainsRule(String currentName) {
        ArrayList<NameReplacement> replacements = sContainsRules.get(mPackageName);
        if (replacements != null) {
            Iterator<NameReplacement> iter = replacements.iterator();
            while (iter.hasNext()) {
                NameReplacement rep = iter.next();
                // Example: for com.android.contacts, "drawable-sw480dp/x.png" becomes
                // "drawable/x.png". Only the first matching entry in list order is applied, so a
                // name containing both -sw480dp and -960x540 loses only -sw480dp.
                if (currentName.contains(rep.match)) {
                    return openStream(currentName.replace(rep.match, rep.replacement));
                }
            }
        }

        return null;
    }

}
