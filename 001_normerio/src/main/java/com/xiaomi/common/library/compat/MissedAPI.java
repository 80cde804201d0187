/*
 * Wraps framework methods and constants that are hidden or differ between Android versions,
 * reaching them by reflection. Static blocks run once, in textual order, when the class is first
 * used; each one caches a Method or reads a constant, and a caught failure leaves the Method null
 * or keeps a hard-coded default. The public wrappers invoke the cached Method when it is present
 * and swallow the exceptions they catch. In those cases they return a fixed fallback, so callers
 * get values such as false, null or their own input back instead of a reflection error. Calling
 * init early forces all of that lookup work up front.
 */
package com.xiaomi.common.library.compat;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.xiaomi.common.library.debug.LOG;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Groups reflective access to hidden or version dependent framework APIs.
 */
public class MissedAPI {

    /**
     * Triggers the static lookups of this class.
     */
    public static void init() {
        // Apart from logging, its only effect is touching the class, which runs every static block
        // below.
        LOG.logI("Init MissedAPI");
    }

    // ======================================
    // ......API: android.graphics.Bitmap......
    public static boolean Bitmap_sameAs(Bitmap left, Bitmap right) {
        // Uses the reflected Bitmap.sameAs when it resolved. If invoke throws, including for a
        // null left bitmap, control falls through to equals, and a null left bitmap returns false.
        if (methodSameAs != null) {
            try {
                return (Boolean) methodSameAs.invoke(left, right);
            } catch (Exception e) {
            }
        }
        if (left != null) {
            return left.equals(right);
        }

        return false;
    }

    static Method methodSameAs;

    static {
        Class<?> clazzBitmap = Bitmap.class;
        try {
            // The lookup must match the exact parameter list, here one Bitmap; a miss leaves
            // methodSameAs null, and the wrapper then uses equals.
            methodSameAs = clazzBitmap.getDeclaredMethod(
                    "sameAs", Bitmap.class);
        } catch (Exception e) {
        }
    }

    // ....END of API: android.graphics.Bitmap....

    // ======================================
    // API: android.view.VelocityTracker

    public static float VelocityTracker_getXVelocity(VelocityTracker velocity,
            int pointerId) {
        // The reflected overload takes a pointer id. When it is missing or the call fails, the
        // result of the no-argument getXVelocity is returned and pointerId is ignored.
        if (methodGetXVelocityInt != null) {
            try {
                return (Float) methodGetXVelocityInt.invoke(velocity, pointerId);
            } catch (Exception e) {
            }
        }
        return velocity.getXVelocity();
    }

    static Method methodGetXVelocityInt;

    static Method methodGetXVelocityVoid;
    static {
        Class<?> clazzVelocityTracker = VelocityTracker.class;
        try {
            // Both lookups share one try, so a missing int overload also leaves
            // methodGetXVelocityVoid null.
            methodGetXVelocityInt = clazzVelocityTracker.getDeclaredMethod(
                    "getXVelocity", Integer.TYPE);
            methodGetXVelocityVoid = clazzVelocityTracker.getDeclaredMethod(
                    "getXVelocity");
        } catch (Exception e) {
        }
    }

    // ....END of API: android.view.VelocityTracker....

    // ======================================
    // API: android.content.pm.PackageManager

    public static String[] PackageManager_currentToCanonicalPackageNames(
            PackageManager pm, String[] pkgNames) {
        if (methodCurrentToCanonicalPackageNames != null) {
            try {
                // The array is wrapped in an Object[] so invoke passes it as the single String[]
                // argument instead of spreading its elements as varargs. On failure the input
                // array itself is returned, so callers get the names they passed in.
                return (String[]) methodCurrentToCanonicalPackageNames.invoke(
                        pm, new Object[] {pkgNames});
            } catch (Exception e) {
            }
        }
        return pkgNames;
    }

    static Method methodCurrentToCanonicalPackageNames;

    static {
        Class<?> clazzPackageManager = PackageManager.class;
        try {
            methodCurrentToCanonicalPackageNames = clazzPackageManager
                    .getDeclaredMethod("currentToCanonicalPackageNames",
                            String[].class);
        } catch (Exception e) {
        }
    }

    // END of API: android.content.pm.PackageManager

    // API: android.app.SearchManager
    public static ComponentName SearchManager_getGlobalSearchActivity(
            SearchManager sm) {
        // Returns null whenever the hidden method is absent or the call throws, so callers must
        // handle a missing search activity.
        if (methodGetGlobalSearchActivity != null) {
            try {
                // (Object[]) null passes no arguments to the zero-parameter method.
                return (ComponentName) methodGetGlobalSearchActivity.invoke(sm,
                        (Object[]) null);
            } catch (Exception e) {
            }
        }
        return null;
    }

    static Method methodGetGlobalSearchActivity;

    static {
        Class<?> clazzSearchManager = SearchManager.class;
        try {
            methodGetGlobalSearchActivity = clazzSearchManager
                    .getDeclaredMethod("getGlobalSearchActivity");
        } catch (Exception e) {
        }
    }

    // END of API: android.app.SearchManager

    // API: android.net.ConnectivityManager
    public static boolean ConnectivityManager_getMobileDataEnabled(ConnectivityManager cnm) {
        // Starts false, so an unavailable or failing lookup reports mobile data as disabled.
        boolean mobileDataEnabled = false;

        if (methodConnectivityManager_getMobileDataEnabled != null) {
            try {
                mobileDataEnabled = (Boolean) methodConnectivityManager_getMobileDataEnabled.invoke(cnm);
            } catch (Exception e) {
            }
        }

        return mobileDataEnabled;
    }

    static Method methodConnectivityManager_getMobileDataEnabled;

    static {
        Class<?> clazzConnectivityManager = ConnectivityManager.class;
        try {
            methodConnectivityManager_getMobileDataEnabled = clazzConnectivityManager.getDeclaredMethod("getMobileDataEnabled");
        } catch (NoSuchMethodException e) {
            // internal method
        }
    }

    /**
     * Does nothing if the setter was not found or the call throws; callers cannot tell whether the
     * state changed.
     */
    public static void ConnectivityManager_setMobileDataEnabled(ConnectivityManager cnm, boolean enabled) {
        if (methodConnectivityManager_setMobileDataEnabled != null) {
            try {
                methodConnectivityManager_setMobileDataEnabled.invoke(cnm, enabled);
            } catch (Exception e) {
            }
        }
    }

    static Method methodConnectivityManager_setMobileDataEnabled;

    static {
        Class<?> clazzConnectivityManager = ConnectivityManager.class;
        try {
            // The signature uses primitive boolean.class, matching how invoke unboxes the enabled
            // argument.
            methodConnectivityManager_setMobileDataEnabled = clazzConnectivityManager.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            // internal method
        }
    }

    // END of API: android.net.ConnectivityManager

	public static final String android_provider_Settings_MOBILE_DATA;
    static {
        // This default key is kept when neither Settings.Secure nor Settings.Global exposes a
        // readable MOBILE_DATA field; Secure is tried first and Global second.
        String MOBILE_DATA = "mobile_data";
        try {
            // The class is loaded through the system class loader, and get(null) reads the field
            // as static. A missing class or field, or an access failure, drops to the Global
            // attempt.
            Class<?> clsSystemSettings = ClassLoader.getSystemClassLoader().loadClass("android.provider.Settings$Secure");
            Field declaredField = clsSystemSettings.getDeclaredField("MOBILE_DATA");
            MOBILE_DATA = (String) declaredField.get(null);
        } catch (Exception e) {
            // fall back to Settings.Global
            try {
	            Class<?> clsSystemSettings = ClassLoader.getSystemClassLoader().loadClass("android.provider.Settings$Global");
	            Field declaredField = clsSystemSettings.getDeclaredField("MOBILE_DATA");
	            MOBILE_DATA = (String) declaredField.get(null);
            } catch (Exception e2) {
            }
        }
		android_provider_Settings_MOBILE_DATA = MOBILE_DATA;
    }

    public static final String android_provider_Settings_ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS;
    static {
        // This literal is kept as the value when Settings has no such field or reading it fails.
        String ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS = "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS";
        try {
            Class<Settings> cl = Settings.class;
            Field declaredField;
            declaredField = cl.getDeclaredField("ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS");
            ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS = (String) declaredField.get(null);
        } catch (Exception e) {
        }
        android_provider_Settings_ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS = ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS;
    }
    
    public static final int android_os_Power_BRIGHTNESS_ON;
    static {
        // The fallback of 0xFF is kept when neither class has a readable BRIGHTNESS_ON.
        int tempBRIGHTNESS_ON = 0xFF;
        try {
            Class<?> cl;
            Field declaredField;
            try {
                cl = Class.forName("android.os.Power");
                declaredField = cl.getDeclaredField("BRIGHTNESS_ON");
                tempBRIGHTNESS_ON = declaredField.getInt(null);
            } catch (ClassNotFoundException e) {
                // Only a ClassNotFoundException for android.os.Power switches to PowerManager. A
                // missing field in Power goes straight to the outer catch and keeps the default,
                // and a second ClassNotFoundException is also caught by the outer handler.
                cl = Class.forName("android.os.PowerManager");
                declaredField = cl.getDeclaredField("BRIGHTNESS_ON");
                tempBRIGHTNESS_ON = declaredField.getInt(null);
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        } catch (ClassNotFoundException e) {
        }
        android_os_Power_BRIGHTNESS_ON = tempBRIGHTNESS_ON;
    }

    public static int WifiManager_getWifiApState(WifiManager wm) {
    	// WIFI_AP_STATE_FAILED is assigned in a later static block, but class initialization
    	// completes before any call, so the value is already set. It is returned when the method
    	// is missing or throws.
    	int state = WifiManager_WIFI_AP_STATE_FAILED;

    	if (null != methodWifiManager_getWifiApState) {
			try {
				state = (Integer) methodWifiManager_getWifiApState.invoke(wm);
			} catch (Exception e) {
			}
    	}
    	
		return state;
    }

    /**
     * Turns the Wi-Fi hotspot on or off through the hidden WifiManager method.
     */
    public static boolean WifiManager_setWifiApEnabled(WifiManager wm,
            WifiConfiguration wifiConfig, boolean enabled) {
        boolean result = false;
        // Returns false both when the method is missing and when the call throws, the same value
        // as a real false result from the framework.
        if (null != methodWifiManager_setWifiApEnabled) {
            try {
                result = (Boolean) methodWifiManager_setWifiApEnabled
                        .invoke(wm, wifiConfig, enabled);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * These three are assigned in the static block after Intent_EXTRA_CHANGED_PACKAGE_LIST, from
     * WifiManager fields or the literal fallbacks there.
     */
    public static final int WifiManager_WIFI_AP_STATE_FAILED;

    public static final int WifiManager_WIFI_AP_STATE_ENABLING;

    public static final int WifiManager_WIFI_AP_STATE_ENABLED;

    static Method methodWifiManager_getWifiApState;
    static Method methodWifiManager_setWifiApEnabled;

    static {
        try {
            Class<?> clazzWifiManager = WifiManager.class;
            // Each lookup has its own try, so a missing getWifiApState does not stop the
            // setWifiApEnabled lookup.
            methodWifiManager_getWifiApState = clazzWifiManager.getDeclaredMethod("getWifiApState");
        } catch (NoSuchMethodException e) {
        }

        try {
            Class<?> clazzWifiManager = WifiManager.class;
            methodWifiManager_setWifiApEnabled = clazzWifiManager.getDeclaredMethod("setWifiApEnabled",
                    WifiConfiguration.class, boolean.class);
        } catch (NoSuchMethodException e) {
        }
    }

    public static String Intent_EXTRA_CHANGED_PACKAGE_LIST;

    static {
        // Intent_EXTRA_CHANGED_PACKAGE_LIST
        String temp;
        try {
            Class<?> clazz = Intent.class;
            Field f = clazz.getDeclaredField("EXTRA_CHANGED_PACKAGE_LIST");
            temp = (String) f.get(null);
        } catch (Exception e) {
            // A missing or unreadable Intent field falls back to the literal string; the same
            // pattern repeats for each constant in this block.
            temp = "android.intent.extra.changed_package_list";
        }

        Intent_EXTRA_CHANGED_PACKAGE_LIST = temp;

        int t;

        try {
            Class<?> clazzWifiManager = WifiManager.class;

            Field f = clazzWifiManager
                    .getDeclaredField("WIFI_AP_STATE_ENABLING");
            t = f.getInt(null);
        } catch (Exception e) {
            // The numeric fallbacks 12, 13 and 14 are used for ENABLING, ENABLED and FAILED when
            // the matching WifiManager field is absent or unreadable.
            t = 12;
        }

        WifiManager_WIFI_AP_STATE_ENABLING = t;

        try {
            Class<?> clazzWifiManager = WifiManager.class;

            Field f = clazzWifiManager.getDeclaredField("WIFI_AP_STATE_ENABLED");
            t = f.getInt(null);
        } catch (Exception e) {
            t = 13;
        }

        WifiManager_WIFI_AP_STATE_ENABLED = t;

        try {
            Class<?> clazzWifiManager = WifiManager.class;

            Field f = clazzWifiManager.getDeclaredField("WIFI_AP_STATE_FAILED");
            t = f.getInt(null);
        } catch (Exception e) {
            t = 14;
        }

        WifiManager_WIFI_AP_STATE_FAILED = t;

        // ACTION_EXTERNAL_APPLICATIONS_AVAILABLE

        try {
            Class<?> clazz = Intent.class;
            Field f = clazz.getDeclaredField("ACTION_EXTERNAL_APPLICATIONS_AVAILABLE");
            temp = (String) f.get(null);
        } catch (Exception e) {
            temp = "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE";
        }

        // This assigns a field declared further down, which Java allows for an assignment by
        // simple name. Because the declarations below carry no initializer, the value survives; an
        // initializer added there would overwrite it after this block runs.
        Intent_ACTION_EXTERNAL_APPLICATIONS_AVAILABLE = temp;
        // Intent_ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE
        try {
            Class<?> clazz = Intent.class;
            Field f = clazz.getDeclaredField("ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE");
            temp = (String) f.get(null);
        } catch (Exception e) {
            temp = "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE";
        }

        Intent_ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE = temp;
    }

    public static String Intent_ACTION_EXTERNAL_APPLICATIONS_AVAILABLE;

    public static String Intent_ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE;

    // ......API: MotionEvent......
    public static int MotionEvent_ACTION_POINTER_INDEX_SHIFT;

    public static int MotionEvent_ACTION_POINTER_INDEX_MASK;

    static {
        // MotionEvent_ACTION_POINTER_INDEX_SHIFT
        try {
            Field f = MotionEvent.class
                    .getDeclaredField("ACTION_POINTER_INDEX_SHIFT");
            // The value is read through Integer unboxing, and a failure keeps the usual shift of 8
            // and mask of 0xFF00. For an action of 0x0105, (action & 0xFF00) >> 8 gives pointer
            // index 1, and the low byte gives action 5.
            MotionEvent_ACTION_POINTER_INDEX_SHIFT = (Integer) f.get(null);
        } catch (Exception e) {
            MotionEvent_ACTION_POINTER_INDEX_SHIFT = 8;
        }

        // MotionEvent_ACTION_POINTER_INDEX_MASK
        try {
            Field f = MotionEvent.class
                    .getDeclaredField("ACTION_POINTER_INDEX_MASK");
            MotionEvent_ACTION_POINTER_INDEX_MASK = (Integer) f.get(null);
        } catch (Exception e) {
            MotionEvent_ACTION_POINTER_INDEX_MASK = 0xFF00;
        }
    }

    // ..END of API: MotionEvent..

    // XML Attribute
    public final static String com_android_internal_R_styleable = "com.android.internal.R$styleable";

    public static int[] com_android_internal_R_styleable_AppWidgetProviderInfo;
    public static int com_android_internal_R_styleable_AppWidgetProviderInfo_configure;
    public static int com_android_internal_R_styleable_AppWidgetProviderInfo_initialLayout;
    public static int com_android_internal_R_styleable_AppWidgetProviderInfo_minHeight;
    public static int com_android_internal_R_styleable_AppWidgetProviderInfo_minWidth;
    public static int com_android_internal_R_styleable_AppWidgetProviderInfo_updatePeriodMillis;

    static {
        // All six values come from one try. If a field is missing, the values read before it keep
        // their values and the rest stay null or 0; a null array means the class or its first
        // field was not found.
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        try {
        	Class<?> cl = loader.loadClass(com_android_internal_R_styleable);
        	Field f = cl.getDeclaredField("AppWidgetProviderInfo");
        	com_android_internal_R_styleable_AppWidgetProviderInfo = (int[]) f.get(null);

        	f = cl.getDeclaredField("AppWidgetProviderInfo_configure");
        	com_android_internal_R_styleable_AppWidgetProviderInfo_configure = (Integer) f
        	        .get(null);

	        f = cl.getDeclaredField("AppWidgetProviderInfo_initialLayout");
	        com_android_internal_R_styleable_AppWidgetProviderInfo_initialLayout = (Integer) f
	                .get(null);
	
	        f = cl.getDeclaredField("AppWidgetProviderInfo_minHeight");
	        com_android_internal_R_styleable_AppWidgetProviderInfo_minHeight = (Integer) f
	                .get(null);

	        f = cl.getDeclaredField("AppWidgetProviderInfo_minWidth");
	        com_android_internal_R_styleable_AppWidgetProviderInfo_minWidth = (Integer) f
	                .get(null);

	        f = cl.getDeclaredField("AppWidgetProviderInfo_updatePeriodMillis");
	        com_android_internal_R_styleable_AppWidgetProviderInfo_updatePeriodMillis = (Integer) f
	                .get(null);
		} catch (Exception e) {
		}
    }

    /**
     * Clears the views of an AppWidgetHost through its hidden clearViews method.
     */
    public static void AppWidgetHost_clearViews(AppWidgetHost host) {
    	// A null Method, meaning the lookup failed, makes this a no-op. Exceptions thrown inside
    	// clearViews arrive wrapped in InvocationTargetException and are swallowed.
    	if (null != methodAppWidgetHost_clearViews) {
			try {
				methodAppWidgetHost_clearViews.invoke(host);
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
    	}
    }

    public static void Canvas_setBitmap(Canvas canvas, Bitmap blt) {
    	// A non-null bitmap is set on every version. A null one is passed only from
    	// ICE_CREAM_SANDWICH on; on earlier levels the canvas keeps its current bitmap.
    	if (null != blt) {
    		canvas.setBitmap(blt);
    	} else {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	    		canvas.setBitmap(null);
	    	}
    	}
    }

    static Method methodAppWidgetHost_clearViews;

    static {
		try {
			Class<?> clazzAppWidgetHost = AppWidgetHost.class;
			methodAppWidgetHost_clearViews = clazzAppWidgetHost.getDeclaredMethod("clearViews");
			// setAccessible lets invoke reach clearViews even when it is not public.
			methodAppWidgetHost_clearViews.setAccessible(true);
		} catch (NoSuchMethodException e) {
		}
    }
}
