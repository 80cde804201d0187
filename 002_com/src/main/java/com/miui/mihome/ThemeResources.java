/*
 * Overlays theme values on a wrapped Resources object. getValue, getString and loadDrawable first
 * ask per-package theme resources from miui.mihome.content.res.ThemeResources.getOrCreate, picked
 * either by the current process (contacts, mms, provider, theme) or by getPackageResourcesFor, and
 * fall back to the normal result when the theme has nothing. Lookups are cached per resource id,
 * misses included, so each id reaches the theme packages once. mTmpValue serves both as the
 * scratch TypedValue and as the lock for the drawable cache.
 */
package com.miui.mihome;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.TypedValue;

import com.miui.home.prefs.ThemeStorage;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.DeviceUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import selterix.util.SelteRixProcessManager;

public class ThemeResources extends Resources {
    private static String TAG = "MiuiThemeResources";
    /**
     * Full resource names, in the package:type/entry form that getResourceName returns, whose
     * themed versions are looked up under com.android.systemui instead of the resource's own
     * package; the framework and framework-miui lists below work the same way.
     */
    private static ArrayList<String> systemUiResourceNames = new ArrayList();
    public static ArrayList<String> frameworkMiuiResourceNames = new ArrayList();
    public static ArrayList<String> frameworkResourceNames = new ArrayList();
    /**
     * Bare entry names, without the package prefix that the lists above carry.
     */
    public static ArrayList<String> tabBackgroundNames;
    /**
     * Maps tab text colour ids to general text colour ids; filled in the static block.
     */
    public static HashMap<Integer, Integer> tabTextColorMap;
    /**
     * Keyed by asset cookie and file data (see loadDrawable); holds each ConstantState weakly so
     * cached drawables can still be collected, and is read and written only while holding
     * mTmpValue.
     */
    private final LongSparseArray<WeakReference<ConstantState>> drawableCache = new LongSparseArray();
    /**
     * Packages tried in order when running in the contacts process; the first that yields a value
     * wins. The mms and xmsf arrays do the same for their processes.
     */
    private String[] contactsPackageNames = new String[]{"com.android.contacts", "framework-miui-res"};
    private SparseArray<CharSequence> charSequenceCache = new SparseArray();
    private SparseArray<Integer> integerValueCache = new SparseArray();
    private String[] mmsPackageNames = new String[]{"com.android.mms", "framework-miui-res"};
    /**
     * Ids for which no themed drawable was found; checked before any theme lookup in loadDrawable.
     */
    private SparseArray<Boolean> missingDrawableCache = new SparseArray();
    private final TypedValue mTmpValue = new TypedValue();
    private String[] xmsfPackageNames = new String[]{"com.xiaomi.xmsf", "framework-miui-res"};

    static {
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_lock_tip");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_unlock_tip");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_lock_flag");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_bg");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_bg_high");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_bg_low");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_outer_low");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_outer_high");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_fore_high_normal");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_fore_high_pressed");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_fore_low_pressed");
        systemUiResourceNames.add("com.miui.selterix:drawable/recent_task_clear_button_fore_low_normal");
        systemUiResourceNames.add("com.miui.selterix:string/status_bar_recent_memory_info");
        frameworkResourceNames.add("com.miui.selterix:drawable/dialog_full_holo_light");
        frameworkResourceNames.add("com.miui.selterix:drawable/menu_hardkey_panel_holo_light");
        frameworkResourceNames.add("com.miui.selterix:drawable/spinner_48_inner_holo");
        frameworkResourceNames.add("com.miui.selterix:drawable/spinner_48_outer_holo");
        frameworkResourceNames.add("com.miui.selterix:color/dim_foreground_holo_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_menu_full_bg_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_bg_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_single_item_bg_normal");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_single_item_bg_pressed");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_first_item_bg_normal");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_first_item_bg_pressed");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_middle_item_bg_normal");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_middle_item_bg_pressed");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_last_item_bg_normal");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_last_item_bg_pressed");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_preference_category_background");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_title_bar_bg_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_title_bar_back_button_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_title_bar_back_button_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_arrow_right_n");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_frame");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_mark");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_off");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_off_diable");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_on");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_on_diable");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_slider");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_sliding_btn_slider_pressed");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_settings_window_bg_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_bg_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_bg_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_first_bg_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_first_bg_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_middle_bg_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_middle_bg_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_last_bg_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_dialog_list_item_last_bg_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_btn_bg_positive_warn_single_normal_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_btn_bg_positive_warn_single_pressed_light");
        frameworkMiuiResourceNames.add("com.miui.selterix:drawable/v5_btn_bg_positive_warn_single_disable_light");
        tabBackgroundNames = new ArrayList();
        tabBackgroundNames.add("v5_tab_bg_left_pressed_light");
        tabBackgroundNames.add("v5_tab_bg_left_selected_light");
        tabBackgroundNames.add("v5_tab_bg_left_normal_light");
        tabBackgroundNames.add("v5_tab_bg_middle_pressed_light");
        tabBackgroundNames.add("v5_tab_bg_middle_selected_light");
        tabBackgroundNames.add("v5_tab_bg_middle_normal_light");
        tabBackgroundNames.add("v5_tab_bg_right_pressed_light");
        tabBackgroundNames.add("v5_tab_bg_right_selected_light");
        tabBackgroundNames.add("v5_tab_bg_right_normal_light");
        tabTextColorMap = new HashMap();
        tabTextColorMap.put(R.color.v5_tab_text_color_disable_light, R.color.v5_text_color_disable_light);
        tabTextColorMap.put(R.color.v5_tab_text_color_pressed_light, R.color.v5_text_color_pressed_light);
        tabTextColorMap.put(R.color.v5_tab_text_color_selected_light, R.color.v5_title_text_color_selected_light);
    }

    public ThemeResources(Resources sc) {
        // The new object shares the wrapped object's assets, metrics and configuration.
        super(sc.getAssets(), sc.getDisplayMetrics(), sc.getConfiguration());
        // Inflates with the class loader of the resources it stands in for.
        ReflectionUtils.setFieldValue(Resources.class, "mClassLoader", this, sc.getClassLoader());
        // The field is read through Resources.class because getDeclaredField does not search
        // superclasses.
        Object object = ReflectionUtils.getFieldValue(Resources.class, "mCompatibilityInfo", sc);
        if (object != null) {
            boolean success = ReflectionUtils.setFieldValue(Resources.class, "mCompatibilityInfo", this, object);
            // updateConfiguration is run again so the copied compatibility info takes effect; it
            // is skipped if the write failed.
            if (success) {
                updateConfiguration(getConfiguration(), getDisplayMetrics());
            }
            Log.i(TAG, "Construct: " + success);
        }
    }

    public Drawable getDrawable(int resId) {
        TypedValue value = this.mTmpValue;
        synchronized (value) {
            value = this.mTmpValue;
            try {
                // This goes through the getValue override below, so the theme integer overlay runs
                // too; a missing id throws NotFoundException here, before any drawable work.
                getValue(resId, value, true);
            } catch (NotFoundException e) {
                // On these device models a missing id yields null instead of the exception.
                if (DeviceModels.isLenovoOrA820t()) {
                    return null;
                }
                throw e;
            }
        }
        Drawable dr = null;
        // On this device model the drawable is first loaded at density 240; a NotFoundException
        // there falls through to super.getDrawable.
        if (dr == null && DeviceModels.isMeizuM03x()) {
            try {
                dr = getDrawableForDensity(resId, 240);
            } catch (NotFoundException e2) {
            }
        }
        if (dr == null) {
            return super.getDrawable(resId);
        }
        return dr;
    }

    public Drawable loadDrawable(TypedValue value, int id) {
        Drawable dr = null;
        // Only values of TYPE_STRING (3), which hold a file path, are themed, and ids already
        // marked missing return null at once.
        if (this.missingDrawableCache.get(id) == null && value.type == 3) {
            String file = value.string.toString();
            // XML drawables are never replaced; only other files such as bitmaps go on.
            if (!file.endsWith(".xml")) {
                // cache key: asset cookie in the high bits, resource data in the low bits
                long key = (((long) value.assetCookie) << 32) | ((long) value.data);
                // Example: cookie 2 and data 0x10 give key 0x0000000200000010, so the same data in
                // different asset paths gets different cache slots.
                Drawable drawable = getCachedDrawable(key);
                if (drawable != null) {
                    return drawable;
                }
                int i;
                // In these processes each listed package is tried in order until one returns a
                // drawable; other processes use the single package chosen from the resource name.
                if (SelteRixProcessManager.isContactProcess()) {
                    dr = null;
                    for (i = 0; i < this.contactsPackageNames.length; i++) {
                        dr = loadDrawableFromPackage(miui.mihome.content.res.ThemeResources.getOrCreate(this, this.contactsPackageNames[i]), value, file, key);
                        if (dr != null) {
                            break;
                        }
                    }
                } else if (SelteRixProcessManager.isMmsProcess()) {
                    dr = null;
                    for (i = 0; i < this.mmsPackageNames.length; i++) {
                        dr = loadDrawableFromPackage(miui.mihome.content.res.ThemeResources.getOrCreate(this, this.mmsPackageNames[i]), value, file, key);
                        if (dr != null) {
                            break;
                        }
                    }
                } else if (SelteRixProcessManager.isProviderProcess()) {
                    dr = null;
                    for (i = 0; i < this.xmsfPackageNames.length; i++) {
                        dr = loadDrawableFromPackage(miui.mihome.content.res.ThemeResources.getOrCreate(this, this.xmsfPackageNames[i]), value, file, key);
                        if (dr != null) {
                            break;
                        }
                    }
                } else {
                    dr = loadDrawableFromPackage(getPackageResourcesFor(id), value, file, key);
                }
                // remember ids that have no themed drawable so they are not looked up again
                if (dr == null) {
                    // A decode that ran out of memory also lands here, so that id is not retried.
                    this.missingDrawableCache.put(id, true);
                }
            }
        }
        return dr;
    }

    /**
     * Opens the theme entry for the file under the value's cookie, decodes it, and caches the
     * result; a null package or a missing entry gives null.
     */
    private Drawable loadDrawableFromPackage(miui.mihome.content.res.ThemeResources packageResources, TypedValue value, String file, long key) {
        miui.mihome.content.res.ResourceStream res;
        Drawable dr = null;
        if (packageResources != null) {
            res = packageResources.getEntry(value.assetCookie, file);
            if (res != null) {
                // An OutOfMemoryError while decoding is swallowed and leaves dr null, so
                // loadDrawable marks the id missing.
                try {
                    Options options = new Options();
                    // A positive density from the theme entry becomes inDensity, so
                    // createFromResourceStream keeps it rather than taking the value's density.
                    if (res.mDensity > 0) {
                        options.inDensity = res.mDensity;
                    }
                    // On this device model the platform decoder is used instead of the local
                    // createFromResourceStream.
                    if (DeviceModels.isPadFone()) {
                        dr = Drawable.createFromResourceStream(this, value, res.stream, file, options);
                    } else {
                        dr = createFromResourceStream(this, value, res.stream, file, options);
                    }
                } catch (OutOfMemoryError e) {
                }
                // The stream is closed whether decoding succeeded or not; errors from close are
                // ignored.
                try {
                    res.stream.close();
                } catch (Exception e2) {
                }
            }
        }
        if (dr != null) {
            // Copies the value's configuration mask so the drawable reports the same configuration
            // sensitivity as the resource.
            dr.setChangingConfigurations(value.changingConfigurations);
            ConstantState constantState = dr.getConstantState();
            // Drawables without a ConstantState cannot be rebuilt by getCachedDrawable, so they
            // are not cached.
            if (constantState != null) {
                synchronized (this.mTmpValue) {
                    this.drawableCache.put(key, new WeakReference(constantState));
                }
            }
        }
        return dr;
    }

    /**
     * Decodes a bitmap stream into a BitmapDrawable or NinePatchDrawable, choosing source and
     * target densities before decoding; a null stream or a failed decode gives null.
     */
    private Drawable createFromResourceStream(Resources res, TypedValue value, InputStream is, String srcName, Options opts) {
        if (is == null) {
            return null;
        }
        Rect pad = new Rect();
        if (opts == null) {
            opts = new Options();
        }
        opts.inScreenDensity = DisplayMetrics.DENSITY_DEVICE;
        // Source density: an inDensity already set from the theme entry wins; otherwise value
        // density 0 (the default) maps to 160, 65535 (DENSITY_NONE) leaves inDensity 0 so nothing
        // is scaled, and any other density is used as is.
        if (opts.inDensity == 0 && value != null) {
            if (value.density == 0) {
                opts.inDensity = 160;
            } else if (value.density != 65535) {
                opts.inDensity = value.density;
            }
        }
        // Target density 0 turns off scaling for nine-patch files when the device disables it;
        // otherwise the bitmap scales to the display, for example a 160 source on a 320 display
        // doubles in each dimension.
        if (DeviceUtils.isNinePatchScalingDisabled() && srcName.endsWith(".9.png")) {
            opts.inTargetDensity = 0;
        } else if (opts.inTargetDensity == 0 && res != null) {
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        // decodeStream fills pad with the nine-patch padding when the file has one.
        Bitmap bm = BitmapFactory.decodeStream(is, pad, opts);
        if (bm == null) {
            return null;
        }
        Rect rect;
        Rect layoutBounds;
        byte[] np = bm.getNinePatchChunk();
        // Padding is kept only with a valid nine-patch chunk; without a chunk the bitmap becomes a
        // plain BitmapDrawable.
        if (np == null || !NinePatch.isNinePatchChunk(np)) {
            np = null;
            rect = null;
        } else {
            rect = pad;
        }
        if (DeviceUtils.supportsLayoutBounds()) {
            int[] layout = getLayoutBounds(bm);
            if (layout != null) {
                // The four ints are used as left, top, right and bottom.
                layoutBounds = new Rect(layout[0], layout[1], layout[2], layout[3]);
            } else {
                layoutBounds = null;
            }
            return createDrawableWithLayoutBounds(res, bm, np, rect, layoutBounds, srcName);
        }
        return createDrawableFromBitmap(res, bm, np, rect, srcName);
    }

    // Bitmap.getLayoutBounds() is hidden (and gone from newer platforms): null where it is missing.
    private static int[] getLayoutBounds(Bitmap bm) {
        try {
            return (int[]) Bitmap.class.getMethod("getLayoutBounds").invoke(bm);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Like createDrawableFromBitmap, but also hands the optical layout bounds, which may be null,
     * to NinePatchDrawable.
     */
    private static Drawable createDrawableWithLayoutBounds(Resources res, Bitmap bm, byte[] np, Rect pad, Rect layoutBounds, String srcName) {
        if (np == null) {
            return new BitmapDrawable(res, bm);
        }
        return new NinePatchDrawable(res, bm, np, pad, layoutBounds, srcName);
    }

    private static Drawable createDrawableFromBitmap(Resources res, Bitmap bm, byte[] np, Rect pad, String srcName) {
        if (np == null) {
            return new BitmapDrawable(res, bm);
        }
        return new NinePatchDrawable(res, bm, np, pad, srcName);
    }

    /**
     * Rebuilds a drawable from the weakly held ConstantState; a cleared reference is deleted from
     * the cache and null is returned, so loadDrawable decodes the file again.
     */
    private Drawable getCachedDrawable(long key) {
        synchronized (this.mTmpValue) {
            WeakReference<ConstantState> wr = this.drawableCache.get(key);
            if (wr != null) {
                ConstantState entry = wr.get();
                if (entry != null) {
                    return entry.newDrawable(this);
                }
                this.drawableCache.delete(key);
            }
            return null;
        }
    }

    // Picks the theme package whose resources replace the given resource id.
    miui.mihome.content.res.ThemeResources getPackageResourcesFor(int resId) {
        // Stays null for id 0 and for the android and miui packages.
        miui.mihome.content.res.ThemeResources packageResources = null;
        try {
            if (resId != 0) {
                String pName;
                String resName = getResourceName(resId);
                // The name lists take priority over the id's own package.
                if (systemUiResourceNames.contains(resName)) {
                    pName = "com.android.systemui";
                } else if (frameworkResourceNames.contains(resName)) {
                    pName = "framework-res";
                } else if (frameworkMiuiResourceNames.contains(resName)) {
                    pName = "framework-miui-res";
                } else {
                    pName = getResourcePackageName(resId);
                    // This app's own resources are themed under com.miui.home when the current
                    // theme directory has an entry of that name, otherwise under
                    // com.android.launcher.
                    if ("com.miui.selterix".equals(pName)) {
                        if (new File(ThemeStorage.getCurrentThemeDir(), "com.miui.home").exists()) {
                            pName = "com.miui.home";
                        } else {
                            pName = "com.android.launcher";
                        }
                    }
                }
                if (("android".equals(pName) || "miui".equals(pName)) ? false : true) {
                    packageResources = miui.mihome.content.res.ThemeResources.getOrCreate(this, pName);
                }
            }
            return packageResources;
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * Returns the theme's integer for resId, or null when no theme package supplies one.
     */
    public Integer getIntegerValue(int resId) {
        Integer value;
        // Misses are cached as null, so indexOfKey, not get, tells a cached miss from an id never
        // looked up.
        int index = this.integerValueCache.indexOfKey(resId);
        if (index >= 0) {
            value = this.integerValueCache.valueAt(index);
        } else {
            if (SelteRixProcessManager.isContactProcess()) {
                value = null;
                for (index = 0; index < this.contactsPackageNames.length; index++) {
                    miui.mihome.content.res.ThemeResources packageResources = miui.mihome.content.res.ThemeResources.getOrCreate(this, this.contactsPackageNames[index]);
                    if (packageResources != null) {
                        value = packageResources.getInteger(resId);
                        if (value != null) {
                            break;
                        }
                    }
                }
            } else if (SelteRixProcessManager.isMmsProcess()) {
                value = null;
                for (index = 0; index < this.mmsPackageNames.length; index++) {
                    miui.mihome.content.res.ThemeResources packageResources = miui.mihome.content.res.ThemeResources.getOrCreate(this, this.mmsPackageNames[index]);
                    if (packageResources != null) {
                        value = packageResources.getInteger(resId);
                        if (value != null) {
                            break;
                        }
                    }
                }
            } else if (SelteRixProcessManager.isThemeProcess()) {
                // The theme process gets no integer overrides.
                value = null;
            } else {
                miui.mihome.content.res.ThemeResources packageResources = getPackageResourcesFor(resId);
                if (packageResources != null) {
                    value = packageResources.getInteger(resId);
                } else {
                    value = null;
                }
            }
            // Stored whether or not a value was found.
            this.integerValueCache.put(resId, value);
        }
        return value;
    }

    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        // The normal value is loaded first; the overlay below may replace only its data, while
        // type and the other fields stay as loaded.
        super.getValue(id, outValue, resolveRefs);
        // integer-like values (colors, booleans, ints) and dimensions may be overridden by the theme
        if ((outValue.type >= 16 && outValue.type <= 31 || outValue.type == 5) && MiHomeApplication.getInstance() != null) {
            Integer value = getIntegerValue(id);
            if (value != null) {
                outValue.data = value;
            }
        }
    }

    /**
     * Theme text wins; when the theme has none, the normal string is returned.
     */
    public String getString(int id) {
        CharSequence s = getCharSequence(id);
        if (s != null) {
            return s.toString();
        }
        return super.getString(id);
    }

    private CharSequence getCharSequence(int resId) {
        // As in getIntegerValue, a cached miss is a stored null; unlike drawables and integers,
        // this lookup does not depend on the process.
        int index = this.charSequenceCache.indexOfKey(resId);
        CharSequence value;
        if (index >= 0) {
            value = this.charSequenceCache.valueAt(index);
        } else {
            miui.mihome.content.res.ThemeResources packageResources = getPackageResourcesFor(resId);
            if (packageResources != null) {
                value = packageResources.getText(resId);
            } else {
                value = null;
            }
            this.charSequenceCache.put(resId, value);
        }
        return value;
    }
}
