/*
 * Resolves launcher item icons to Drawables and keeps them in a map keyed by ComponentName, with
 * soft references so memory pressure can clear entries. A lookup tries the cache first, then a
 * favorites row in the launcher content provider, icon files and theme loaders from ContentHelper,
 * or the PackageManager, and falls back to the platform default activity icon. Reads and writes of
 * the map run inside synchronized(mCache) blocks, so all callers share one lock. The remove and
 * flush methods drop entries for one component, one package or everything.
 */
package com.android.launcher2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import miui.mihome.content.theme.ContentHelper;

public class IconCache {
    private static final String TAG = "Launcher.IconCache";

    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    /**
     * Not final because updateDefaultIcon replaces it; getIcon, getPresetAppIcon and cacheLocked
     * read it as their last fallback.
     */
    private Drawable mDefaultIcon;
    private final LauncherApplication mContext;
    private final PackageManager mPackageManager;
    /**
     * A key can be present while its SoftReference has been cleared, so a hit on the key is not a
     * hit on the icon; getIconFromCache treats a cleared reference as a miss.
     */
    private final HashMap<ComponentName, SoftReference<Drawable>> mCache =
            new HashMap<ComponentName, SoftReference<Drawable>>(INITIAL_ICON_CACHE_CAPACITY);
    
    public IconCache(LauncherApplication context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mDefaultIcon = makeDefaultIcon();
    }

    private Drawable makeDefaultIcon() {
        return mPackageManager.getDefaultActivityIcon();
    }

    /**
     * Only changes what later fallbacks return; entries already in mCache, including normalized
     * copies of the old default saved by getPresetAppIcon, are left as they are.
     */
    public void updateDefaultIcon() {
        mDefaultIcon = makeDefaultIcon();
    }

    public Drawable getDefaultIcon() {
        return mDefaultIcon;
    }

    public void remove(ComponentName componentName) {
        synchronized (mCache) {
            mCache.remove(componentName);
        }
    }

    public void remove(String packageName) {
        synchronized (mCache) {
            // Matching keys are gathered first and removed in a second loop, because removing from
            // a HashMap while iterating its keySet throws ConcurrentModificationException.
            // Matching is by package alone, so the ComponentName(pkg, "") keys made by
            // getPresetAppIcon are dropped too.
            ArrayList<ComponentName> forRemoval = new ArrayList<ComponentName>();
            for (ComponentName key : mCache.keySet()) {
                if (packageName.equals(key.getPackageName())) {
                    forRemoval.add(key);
                }
            }
            for (ComponentName component : forRemoval) {
                mCache.remove(component);
            }
        }
    }

    public void flush() {
        synchronized (mCache) {
            mCache.clear();
        }
    }

    /**
     * Returns the icon for the given intent, falling back to the default icon.
     */
    public Drawable getIcon(Intent intent, int itemType, long id) {
        // A null intent returns the default icon without taking the lock. Shortcuts first try
        // their favorites row, selected by _id, and never read the cache. Other items use the
        // cache and then resolveActivity. The whole lookup, including the provider query and
        // PackageManager calls, runs under the mCache lock.
        Drawable icon = null;

        if (intent == null) {
            return mDefaultIcon;
        }

        synchronized (mCache) {
            if (itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) { // shortcut
                //load shortcut icon from db
                icon = getIconForShortcut(LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                        "favorites._id = '" + id + "'", null, null);
            }
            if (icon == null) {
                final ComponentName componentName = intent.getComponent();
                if (componentName != null) {
                    // If we already have this icon in the cache, then just return it.
                    // Shortcut icons are decorated differently, so they do not share the cache.
                    icon = itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT ? null : getIconFromCache(componentName);
    
                    // Failing that, check the PackageManager.
                    if (icon == null) {
                        final ResolveInfo resolveInfo = mPackageManager.resolveActivity(
                                intent, 0);
                        if (resolveInfo != null) {
                            // cacheLocked returns null when the package or resource is missing;
                            // storing that null below keeps a reference whose get() is null, which
                            // later reads treat as a miss, so the lookup is retried on the next
                            // call.
                            icon = cacheLocked(resolveInfo, itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
                            if (itemType != 1) {
                                setIconCache(componentName, icon);
                            }
                        }
                    }
                }
            }
            // Reached when the intent has no component, the activity does not resolve, or loading
            // failed.
            if (icon == null) {
                icon = mDefaultIcon;
            }
        }

        return icon;
    }

    private Drawable getIconForShortcut(Uri uri, String[] columns, String selection,
            String[] selectionArgs, String sortOrder) {
        Drawable icon = null;
        int itemType = -1;
        Cursor c = mContext.getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
        try {
            if (c != null && c.moveToNext()) {
                // Read before the switch because it decides below whether either branch's icon is
                // adapted.
                int flags = c.getInt(19);    //flags
                itemType = c.getInt(3);
                switch (itemType) {
                    case 0: // icon from application resources
                        String packageName = c.getString(5);
                        String resourceName = c.getString(6);
                        // The break leaves the switch, so the stored bitmap in case 1 is not tried
                        // for this row either.
                        if (resourceName == null) {
                            Log.w(TAG, packageName + "'s resouceName is null, get icon failed!");
                            break;
                        }
                        PackageManager pm = mContext.getPackageManager();
                        try {
                            Resources appResources = pm.getResourcesForApplication(packageName);
                            if (appResources != null) {
                                // With null type and package, getIdentifier needs a fully
                                // qualified name such as "pkg:drawable/name" and returns 0 if
                                // there is none; getDrawable(0) then throws
                                // Resources.NotFoundException, which the empty catch swallows.
                                int id = appResources.getIdentifier(resourceName, null, null);
                                icon = appResources.getDrawable(id);
                            }
                        } catch (Exception e) {
                        }
                        // Any failure above leaves icon null, so control falls into case 1 and
                        // tries the bitmap column.
                        if (icon != null) {
                            break;
                        }
                        // fall through to the stored bitmap
                    case 1: // icon stored as bitmap in the database
                        Bitmap b = LauncherModel.getIconBitmapFromCursor(c, 4);
                        if (b != null) {
                            icon = new BitmapDrawable(mContext.getResources(), b);
                        }
                        break;
                }
                // Icons with these flags are left as they are
                if (icon != null && flags != 1 && flags != 16 && (flags & 2) == 0) {
                    icon = ContentHelper.adaptIcon(icon, true);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return icon;
    }
    
    /**
     * The key uses an empty class name, so each package gets one preset entry in the same map as
     * real components. Order: cache, saved file "<package>.png", named theme icon, a favorites row
     * whose iconPackage matches, then the default. A named icon is cached but not normalized or
     * saved. A provider or default result is normalized, written as that file so the next call
     * finds it by loadCachedIconFile, and cached.
     */
    public Drawable getPresetAppIcon(final String packageName) {
        final ComponentName componentName = new ComponentName(packageName, "");
        Drawable icon = getIconFromCache(componentName);

        if (icon == null) {
            final String resourceName = new StringBuffer(packageName).append(".png").toString();
            icon = ContentHelper.loadCachedIconFile(resourceName);
            if (icon != null) {
                setIconCache(componentName, icon);
            } else {
                if (icon == null) {
                    icon = getNamedIcon(packageName);
                    if (icon != null) {
                        setIconCache(componentName, icon);
                        return icon;
                    }
                }

                // The package is passed as a selection argument, so its characters need no quoting
                // inside the SQL.
                if (icon == null) {
                    icon = getIconForShortcut(LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                            "iconPackage = ?", new String[] { packageName }, null);
                }

                if (icon == null) {
                    icon = mDefaultIcon;
                }

                if (icon != null) {
                    icon = ContentHelper.normalizeIcon(icon, true);
                    // The cast requires normalizeIcon to return a BitmapDrawable.
                    ContentHelper.saveIconBitmap(resourceName,
                        ((BitmapDrawable) icon).getBitmap());
                    setIconCache(componentName, icon);
                }
            }
        }

        return icon;
    }
    
    public Drawable getInnerShortcutIcon(final String innerShortName, Intent intent,
            final int itemType, final long id) {
        Drawable icon = null;
        String resourceName = null;
        ComponentName componentName = null;

        if (innerShortName != null) {
            componentName = new ComponentName(mContext, innerShortName);
            icon = getIconFromCache(componentName);
            if (icon != null) {
                return icon;
            }

            resourceName = new StringBuffer(innerShortName).append(".png").toString();
            icon = ContentHelper.loadCachedIconFile(resourceName);
            if (icon != null) {
                setIconCache(componentName, icon);
                return icon;
            }

            if (icon == null) {
                icon = ContentHelper.loadShortcutIcon(mContext, mContext.getPackageName(), innerShortName);
                if (icon != null) {
                    setIconCache(componentName, icon);
                    return icon;
                }
            }
        }

        if (icon == null) {
            icon = getIcon(intent, itemType, id);
        }

        if (icon != null) {
            icon = ContentHelper.normalizeIcon(icon, true);
            if (resourceName != null) {
                ContentHelper.saveIconBitmap(resourceName, ((BitmapDrawable) icon).getBitmap());
                setIconCache(componentName, icon);
            }
        }

        return icon;
    }

    /**
     * Returns the cached icon for the component, loading it from the resolve info if needed.
     */
    public Drawable getIcon(ComponentName componentName, ResolveInfo resolveInfo) {
        // Unlike the intent overload, null arguments return null rather than the default icon, and
        // a failed load caches and returns null.
        synchronized (mCache) {
            if (resolveInfo == null || componentName == null) {
                return null;
            }

            // If we already have this icon in the cache, then just return it.
            Drawable icon = getIconFromCache(componentName);

            // Failing that, check the PackageManager.
            if (icon == null) {
                icon = cacheLocked(resolveInfo, false);
                setIconCache(componentName, icon);
            }

            return icon;
        }
    }

    public Drawable getNamedIcon(String packageName) {
        // For package "a.b" the file name is "a.b.png"; ContentHelper decides where it is looked
        // up, and the result may be null.
        String resourceName = new StringBuffer(packageName).append(".png").toString();
        Drawable result = ContentHelper.loadNamedIcon(mContext, resourceName);
        return result;
    }

    private Drawable getIconFromCache(ComponentName componentName) {
        // Returns null both for a missing key and for a cleared reference. The lock is reentrant,
        // so callers already inside synchronized(mCache) can call this.
        Drawable ret = null;

        synchronized (mCache) {
            final SoftReference<Drawable> cached = mCache.get(componentName);
            if (cached != null) {
                ret = cached.get();
            }
        }

        return ret;
    }

    private void setIconCache(ComponentName cacheKey, Drawable icon) {
        synchronized (mCache) {
            // Replaces any earlier entry for the key; a null icon is wrapped too and reads back as
            // a miss.
            mCache.put(cacheKey, new SoftReference<Drawable>(icon));
        }
    }

    private Drawable cacheLocked(ResolveInfo info, boolean isShortcut) {
        // Loads an icon without touching mCache; both callers store the result themselves while
        // holding the lock. For shortcuts, the activity's icon id is used, then the application's,
        // then the default, where id 0 means none, and the result goes through decorateIcon. Other
        // items use ContentHelper.loadActivityIcon. A missing package or resource leaves the
        // result null.
        Drawable result = null;

        try {
            if (isShortcut) {
                ApplicationInfo application = mPackageManager.getApplicationInfo(
                        info.activityInfo.packageName, 0);
                Resources resources = mPackageManager.getResourcesForApplication(application);
                Drawable icon;
                if (info.activityInfo.icon != 0) {
                    icon = resources.getDrawable(info.activityInfo.icon);
                } else if (info.activityInfo.applicationInfo.icon != 0) {
                    icon = resources.getDrawable(info.activityInfo.applicationInfo.icon);
                } else {
                    icon = mDefaultIcon;
                }

                result = ContentHelper.decorateIcon(icon);
            } else {
                result = ContentHelper.loadActivityIcon(
                        mContext, mPackageManager, info.activityInfo);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Resources.NotFoundException ignored) {
        }

        return result;
    }
}
