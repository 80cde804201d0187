/*
 * Collects screen metrics, device configuration, system features, shared libraries, GL extensions,
 * build fields, this package's version data, locale, SIM operator and device identifiers into
 * public static fields. One call to init fills them all. Until init runs, readers such as
 * isHoneycombOrLater see Java defaults. readIdentity combines the identifiers through
 * Base64Utils.encodeMD5 into deviceIdentity, which getDeviceIdentity refills on demand.
 * checkInstallTime stores a first-seen time in a long preference and derives isNewInstall from it.
 */
package com.xiaomi.market.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.xiaomi.market.ToastUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class DeviceInfo {
	
	/**
	 * True when no install time was stored before this init, and for seven days after the stored
	 * time.
	 */
	public static boolean isNewInstall;
	public static String macAddress;
	public static String COUNTRY;
	public static String LANGUAGE;
	public static String simOperator;
	public static String CHANNEL_ID;
	public static String IMEI;
	public static String BUILD_INCREMENTAL;
	public static String ANDROID_ID;
	public static String platformName;

	public static String MODEL;
	public static String DEVICE;
	public static String PRODUCT;
	public static String BOARD;
	public static String HARDWARE;
	public static String MANUFACTURER;
	public static String BRAND;
	public static String RELEASE;
	public static int sdkVersion;
	public static String buildType;
	public static boolean cloudServiceSystem;
	
//	screen related 
	public static int screenHeight;
	public static int screenWidth;
	/**
	 * Longer side first, so a 1080×1920 screen reads 1920*1080 in either orientation.
	 */
	public static String screenResolution;
	public static int densityDpi;
	public static float density;
	public static float xDpi;
	public static float yDpi;
	public static int screenLayout;
	
//	hardware device config related
	public static int inputFeatures;
	public static int navigationType;
	public static int keyboardType;
	public static int touchScreenType;
	public static String glEsVersion;
	/**
	 * Each of these lists is rebuilt as a new object on every init, so a reference taken earlier
	 * keeps the old contents.
	 */
	public static ArrayList<String> systemFeatures;
	public static ArrayList<String> sharedLibraries;
	public static ArrayList<String> glExtensions;
	/**
	 * Holds exactly two entries in fixed order, the primary ABI and then the secondary one.
	 */
	public static ArrayList<String> cpuAbis;
	
//	market app related
	public static boolean hasInstallPermission;
	public static int versionCode;
	public static String versionName;
	public static boolean isSystemApp;
	
	/**
	 * Re-reads everything and overwrites all the fields. The context must supply the window,
	 * activity, telephony and wifi services, because their results are cast and used directly.
	 */
	public static void init(Context context) {
		readScreenMetrics(context);
		readDeviceConfig(context);
		readSystemFeatures(context);
		readSharedLibraries(context);
		readGlExtensions();
		readBuildInfo(context);
		readPackageInfo(context);
		readLocaleAndSim(context);
		readIdentity(context);
		checkInstallTime();
        setPlatformName(context);
	}
	
    /**
     * Assigns the same fixed string regardless of the context.
     */
    private static void setPlatformName(Context context) {
        platformName = "selterix";
    }

	private static void readScreenMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		// keep the longer side as the height
		if (screenHeight < screenWidth) {
			screenHeight = dm.widthPixels;
			screenWidth = dm.heightPixels;
		}
		// Joins height and width after the swap above, so the larger number always comes first.
		screenResolution = screenHeight + "*" + screenWidth;
		densityDpi = dm.densityDpi;
		density = dm.density;
		xDpi = dm.xdpi;
		yDpi = dm.ydpi;
		// Keeps only the size bits of the configuration's screen layout.
		screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
	
	private static void readDeviceConfig(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo ci = am.getDeviceConfigurationInfo();
		inputFeatures = ci.reqInputFeatures;
		navigationType = ci.reqNavigation;
		keyboardType = ci.reqKeyboardType;
		touchScreenType = ci.reqTouchScreen;
		glEsVersion = ci.getGlEsVersion();
	}
	
	/**
	 * A null feature array gives an empty list, and entries with an empty or null name are
	 * skipped.
	 */
	private static void readSystemFeatures(Context context) {
		PackageManager pm = context.getPackageManager();
		FeatureInfo[] fis = pm.getSystemAvailableFeatures();
		systemFeatures = new ArrayList<String>();
		if (fis != null) {
			for (FeatureInfo fi : fis) {
				if (!TextUtils.isEmpty(fi.name)) {
					systemFeatures.add(fi.name);
				}
			}
		}
		// Sorting gives a stable order independent of the order the platform reports.
		Collections.sort(systemFeatures);
	}
	
	private static void readSharedLibraries(Context context) {
		PackageManager pm = context.getPackageManager();
		String[] sls = pm.getSystemSharedLibraryNames();
		sharedLibraries = new ArrayList<String>();
		if (sls != null) {
			for (String sl : sls) {
				if (!TextUtils.isEmpty(sl)) {
					sharedLibraries.add(sl);
				}
			}
		}
		Collections.sort(sharedLibraries);
	}
	
	private static void readGlExtensions() {
		String extensions = queryGlExtensions();
		glExtensions = new ArrayList<String>();
		if (!TextUtils.isEmpty(extensions)) {
			
			// Splits on single spaces, and the check below drops the empty tokens that repeated
			// spaces produce.
			String[] exts = TextUtils.split(extensions, " ");
			for (String ext : exts) {
				if (!TextUtils.isEmpty(ext)) {
					glExtensions.add(ext);
				}
			}
		}
		Collections.sort(glExtensions);
	}
	
	private static void readBuildInfo(Context context) {
		MODEL = Build.MODEL;
		DEVICE = Build.DEVICE;
		PRODUCT = Build.PRODUCT;
		BOARD = Build.BOARD;
		
		HARDWARE = Build.HARDWARE;
		MANUFACTURER = Build.MANUFACTURER;
		BRAND = Build.BRAND;
		buildType = Build.TYPE;
		
		cpuAbis = new ArrayList<String>();
		cpuAbis.add(Build.CPU_ABI);
		cpuAbis.add(Build.CPU_ABI2);
		
		RELEASE = Build.VERSION.RELEASE;
		BUILD_INCREMENTAL = Build.VERSION.INCREMENTAL;
		sdkVersion = Build.VERSION.SDK_INT;
		
		cloudServiceSystem = isCloudServiceSystem(context);
	}
	
	/**
	 * If the package lookup fails, version data falls back to 0, "" and false, but the permission
	 * check still runs.
	 */
	private static void readPackageInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		
		try {
			PackageInfo mi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = mi.versionCode;
			versionName = mi.versionName;
			isSystemApp = (mi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			versionCode = 0;
			versionName = "";
			isSystemApp = false;
		}
		
		hasInstallPermission = hasInstallPermission(context);
	}
	
	private static void readLocaleAndSim(Context context) {
		COUNTRY = Locale.getDefault().getCountry();
		LANGUAGE = Locale.getDefault().getLanguage();
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		simOperator = tm.getSimOperator();
	}
	
	/**
	 * Reads the device id, wifi MAC and Android id. A null or empty device id is stored as "", so
	 * IMEI is never null after this runs, while the MAC may be null. Device id X and MAC Y combine
	 * as "X_Y", a MAC alone as "_Y", and neither as an empty string.
	 */
	private static void readIdentity(Context context) {
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
		IMEI = deviceId;
		
		if (MarketUtils.DEBUG) {
			Log.d("MarketClient", "acquireIdentity - deviceId: " + IMEI);
		}
		
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();
		
		if (MarketUtils.DEBUG) {
			Log.d("MarketClient", "acquireIdentity - mac: " + mac);
		}
		macAddress = mac;
		ANDROID_ID = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (MarketUtils.DEBUG) Log.d("MarketClient", "acquireIdentity ANDROID_ID: " + ANDROID_ID);

		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(deviceId)) {
			buffer.append(deviceId);
		}

		if (!TextUtils.isEmpty(mac)) {
			buffer.append("_");
			buffer.append(mac);
		}
		
		// Prefers the MAC over the device id; if both are empty, the field keeps its previous
		// value, null on the first run, which getDeviceIdentity then replaces.
		if (!TextUtils.isEmpty(mac)) {
			macOrImeiMd5 = Base64Utils.encodeMD5(mac);
		} else if (!TextUtils.isEmpty(deviceId)) {
			macOrImeiMd5 = Base64Utils.encodeMD5(deviceId);
		}
		deviceIdentity = Base64Utils.encodeMD5(buffer.toString());
		
		CHANNEL_ID = readChannelId();
	}
	
	public static String deviceIdentity;
	public static String macOrImeiMd5;
	/**
	 * Re-runs readIdentity with ToastUtils.getContext() whenever any of the three values is empty,
	 * then substitutes encodeMD5("0") for whichever of deviceIdentity and macOrImeiMd5 is still
	 * empty.
	 */
	public static String getDeviceIdentity() {
	    if (TextUtils.isEmpty(deviceIdentity)
	            || TextUtils.isEmpty(IMEI)
	            || TextUtils.isEmpty(macOrImeiMd5)) {
	        readIdentity(ToastUtils.getContext());
	    }
	    if (TextUtils.isEmpty(deviceIdentity)) {
	        deviceIdentity = Base64Utils.encodeMD5("0");
	    }
	    if (TextUtils.isEmpty(macOrImeiMd5)) {
	        macOrImeiMd5 = Base64Utils.encodeMD5("0");
	    }
	    return deviceIdentity;
	}
	
	/**
	 * Public and mutable, so it only takes effect if set before readIdentity runs.
	 */
	public static String defaultChannelId = "";
	
	/**
	 * Calls the hidden SystemProperties.get(String) by reflection with a fixed property key. Any
	 * reflection failure is logged and leaves the id null, and an empty or null result falls back
	 * to defaultChannelId.
	 */
	private static String readChannelId() {
		String channelId = null;
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			
			Method method = cl.getDeclaredMethod("get", String.class);
			if (method != null) {
				method.setAccessible(true);
				channelId = (String) method.invoke(cl, "persist.sys.miui.cid");
			}
		} catch (ClassNotFoundException e) {
			Log.d("MarketClient", "ClassNotFoundException: " + e);
		} catch (NoSuchMethodException e) {
			Log.d("MarketClient", "NoSuchMethodException: " + e);
		} catch (IllegalArgumentException e) {
			Log.d("MarketClient", "IllegalArgumentException: " + e);
		} catch (IllegalAccessException e) {
			Log.d("MarketClient", "IllegalAccessException: " + e);
		} catch (InvocationTargetException e) {
			Log.d("MarketClient", "InvocationTargetException: " + e);
		}
		
		if (TextUtils.isEmpty(channelId)) {
			channelId = defaultChannelId;
		}
		return channelId;
	}
	
	private static void checkInstallTime() {
		final String PREF_INSTALL_TIME = "market_installTime";
		long install_time = MarketUtils.getLongPref(PREF_INSTALL_TIME);
		long now = System.currentTimeMillis();
		// A stored value of zero or below means no time was recorded. A stored time later than now
		// also lands in the else branch and is overwritten with now.
		if (install_time > 0 && (now - install_time >= 0)) {
			// counts as new for one week after the stored install time
			if (now - install_time < 604800000L) {
				isNewInstall = true;
			} else {
				isNewInstall = false;
			}
		} else {
			isNewInstall = true;
			MarketUtils.putLongPref(PREF_INSTALL_TIME, now);
		}
	}

	/**
	 * True only when a fixed package is installed and carries FLAG_SYSTEM; a missing package
	 * prints the stack trace and gives false.
	 */
	private static boolean isCloudServiceSystem(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo mi = pm.getPackageInfo("com.miui.cloudservice", 0);
			return (mi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * enforceCallingOrSelfPermission throws SecurityException when the permission is not held, and
	 * that is turned into false.
	 */
	private static boolean hasInstallPermission(Context context) {
		try {
			context.enforceCallingOrSelfPermission(Manifest.permission.INSTALL_PACKAGES, null);
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}
	
	/**
	 * Builds a temporary EGL display, context and 480×800 pbuffer surface with an 8-bit RGBA
	 * config, only so that a current GL context exists for glGetString. The result is trimmed, or
	 * null when any EGL step fails.
	 */
	private static String queryGlExtensions() {
		String extensions = null;
		EGL10 egl;
		try {
			egl = (EGL10)EGLContext.getEGL();
		} catch (LinkageError e) {
			// a host without a GL driver
			return null;
		}
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		if (dpy != EGL10.EGL_NO_DISPLAY) {
			int[] vers = new int[2];
			if (egl.eglInitialize(dpy, vers)) {

				int[] totalConfigurations = new int[1];
				EGLConfig[] configurationsList = new EGLConfig[1];
				// Asks for at most one matching config; totalConfigurations reports how many
				// matched.
				if (egl.eglChooseConfig(dpy, new int[] {EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8,
						EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE},
						configurationsList, configurationsList.length, totalConfigurations)) {
					// fall back to a null config when none matched
					EGLConfig defaultConfig = null;
					if( totalConfigurations[0] > 0 ) {
						defaultConfig = configurationsList[0];
					}
					EGLContext context = egl.eglCreateContext(dpy, defaultConfig, EGL10.EGL_NO_CONTEXT, null);
					EGLSurface surface = egl.eglCreatePbufferSurface(dpy, defaultConfig, new int[]{EGL10.EGL_WIDTH, 480,
							EGL10.EGL_HEIGHT, 800, EGL10.EGL_NONE});
					if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
						egl.eglDestroyContext(dpy, context);
						egl.eglTerminate(dpy);
						return null;
					}
					egl.eglMakeCurrent(dpy, surface, surface, context);
					// Both branches destroy the surface and context and terminate the display
					// before returning.
					if (egl.eglMakeCurrent(dpy, surface, surface, context)) {
						GL10 gl = (GL10)context.getGL();
						extensions = gl.glGetString(GL10.GL_EXTENSIONS);
						egl.eglDestroySurface(dpy, surface);
						egl.eglDestroyContext(dpy, context);
						egl.eglTerminate(dpy);
						if (extensions != null) {
							extensions = extensions.trim();
						}
					} else {
						egl.eglDestroySurface(dpy, surface);
						egl.eglDestroyContext(dpy, context);
						egl.eglTerminate(dpy);
					}
				}
			}
		}
		return extensions;
	}

	/**
	 * Compares against API level 11; returns false before init because sdkVersion is still 0.
	 */
	public static boolean isHoneycombOrLater() {
		return sdkVersion >= 11;
	}
}
