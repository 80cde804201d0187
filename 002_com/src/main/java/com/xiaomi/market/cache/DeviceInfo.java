/*
 * Gathers a snapshot of the running device and app into public static fields. init fills them
 * through a fixed sequence of helpers, and getDeviceSignature later folds them into one hash
 * through Base64Utils.encodeMD5. Screen, configuration, feature, library and GL extension data
 * come from system services and a short-lived offscreen EGL context. Build, locale, SIM and
 * package data come from platform APIs. The channel id is resolved once, saved to an internal file
 * and copied to external storage, so later launches reuse it. All state is static and shared, so
 * init must run before any field or getDeviceSignature is read.
 */
package com.xiaomi.market.cache;

import com.xiaomi.market.device.Base64Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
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

/**
 * A descriptor for a device's capabilities.
 */
public class DeviceInfo {

    /**
     * Set by initInstallTime: true when the stored install time is missing, in the future, or less
     * than a week old.
     */
    public static boolean isNewInstall;
    /**
     * True only when the cloud service package is installed as a system app; set in initBuildInfo.
     */
    public static boolean hasCloudService;

    public static String MODEL;
    public static String DEVICE;
    public static String PRODUCT;
    public static String BOARD;
    public static String HARDWARE;
    public static String MANUFACTURER;
    public static String BRAND;
    public static String buildType;
    public static String RELEASE;
    public static String incrementalVersion;
    public static int sdkVersion;

    public static String LANGUAGE, COUNTRY;

    public static String simOperator;

    /**
     * The telephony device id, or an empty string when none is reported.
     */
    public static String deviceId;
    public static String miuiCid;
    /**
     * Hash of the device id joined with the Wi-Fi MAC address; see initDeviceIds.
     */
    public static String deviceHash;

    /**
     * Resolved by initChannelId and written to files, so it stays the same on later launches.
     */
    public static String channelId;

    public static int versionCode;
    public static String versionName;
    public static boolean isSystemApp;
    public static boolean hasInstallPermission;

    public static int screenWidth;
    public static int screenHeight;
    public static String screenSize;
    public static int screenDensity;

    public static int navigation;
    public static int keyboardType;
    public static int touchScreenType;
    public static String glEsVersion;
    /**
     * Never null after init, though each may be empty; all three are sorted.
     */
    public static ArrayList<String> systemFeatures;
    public static ArrayList<String> sharedLibraries;
    public static ArrayList<String> glExtensions;

    /**
     * Returned by readMiuiCid whenever the system property is empty or cannot be read.
     */
    public static String defaultCid = "";

    /**
     * Each helper overwrites its own fields, so calling this again refreshes the snapshot. The
     * helpers cast getSystemService results directly, so the Context must reach the window,
     * activity, telephony and Wi-Fi services.
     */
    public static void init(Context context) {
        initScreenInfo(context);
        initGpuInfo(context);
        initSystemFeatures(context);
        initSharedLibraries(context);
        initGlExtensions();
        initBuildInfo(context);
        initPackageInfo(context);
        initLocaleAndSim(context);
        initDeviceIds(context);
        initInstallTime();
        initChannelId(context);
    }

    /**
     * Concatenates every collected field in a fixed order, with the lists in their toString form
     * such as [a, b], and hashes the result. Any field left unset because init did not run appears
     * as the text null, which changes the signature.
     */
    public static String getDeviceSignature() {
        return Base64Utils.encodeMD5(screenSize + screenWidth + screenHeight + screenDensity + navigation + keyboardType + touchScreenType + glEsVersion
                + systemFeatures + sharedLibraries + glExtensions + MODEL + DEVICE + PRODUCT + BOARD + HARDWARE + MANUFACTURER + BRAND + buildType + sdkVersion + incrementalVersion + RELEASE + hasCloudService + versionCode
                + versionName + isSystemApp + hasInstallPermission + COUNTRY + LANGUAGE + simOperator + deviceHash + deviceId + miuiCid);
    }

    private static void initChannelId(Context context) {
        BufferedReader reader = null;
        String readChannelId = null;

        // The internal copy lives in the app-private lc directory, and the external copy lives
        // under MiMarket on shared storage.
        String lcPath = context.getDir("lc", Context.MODE_PRIVATE).getAbsolutePath();
        String externalLcPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/MiMarket";
        String internalFilePath = lcPath + "/lc.txt";
        String externalFilePath = externalLcPath + "/lc.txt";

        // read from internal storage
        String historyChannelId = readFirstLine(internalFilePath);
        if (MarketUtils.DEBUG) {
            Log.i("MarketClient", "historyChanneldId id = " + historyChannelId);
        }
        // A saved id takes precedence over the assets, so the channel stays fixed after the first
        // launch. The external copy is rewritten only when it differs or is missing.
        if (!TextUtils.isEmpty(historyChannelId)) {
            channelId = historyChannelId;
            if (!TextUtils.equals(channelId, readFirstLine(externalFilePath))) {
                boolean writeExter = writeTextFile(externalLcPath, "lc.txt", channelId);
                if (MarketUtils.DEBUG) {
                    Log.i("MarketClient", "write to external : " + writeExter);
                }
            }
        } else {
            // First launch: there is no saved id, so one is derived from the packaged assets.
            AssetManager am = context.getAssets();

            String releaseMode = null;
            try {
                // releaseMode.txt chooses which source supplies the id. If it is missing,
                // releaseMode stays null and the lc.txt asset branch is taken.
                reader = new BufferedReader(new InputStreamReader(am.open("releaseMode.txt")));
                releaseMode = reader.readLine();
            } catch (IOException e) {
                // Do nothing
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        // Do nothing
                    }
                }
            }

            // channel id
            if (TextUtils.equals(releaseMode, MarketUtils.SELTERIX_CHANNEL)) {
                // In this mode the id comes from a channelId.txt file on external storage instead
                // of from the assets.
                String mihome = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Mihome/channelId.txt";
                readChannelId = readFirstLine(mihome);
                if (!TextUtils.isEmpty(readChannelId)) {
                    // Example: a first line of "abc" gives "selterix_mihome_abc".
                    channelId = String.format("selterix_mihome_%s", readChannelId);
                } else {
                    channelId = "selterix_mihome_0_0_android";
                }
            } else {
                try {
                    // Reuses reader; the earlier one was already closed in the finally block
                    // above.
                    reader = new BufferedReader(new InputStreamReader(am.open("lc.txt")));
                    readChannelId = reader.readLine();
                } catch (Exception e1) {
                    Log.e("MarketClient", "read channel id from assets failed : " + e1.toString());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // Do nothing
                        }
                    }
                }

                if (!TextUtils.isEmpty(readChannelId)) {
                    // Example: an asset line of "abc" gives "selterix_market_abc".
                    channelId = String.format("selterix_market_%s", readChannelId);
                } else {
                    channelId = "selterix_market_100_1_android";
                }
            }
            if (MarketUtils.DEBUG) {
                Log.i("MarketClient", "release mode = " + releaseMode + " id = " + channelId);
            }
            if(TextUtils.isEmpty(readChannelId)){
                channelId = "selterix_market_100_1_android";
            }

            // The id is written internally before the external copy, so the next launch takes the
            // branch above even if the external write fails.
            boolean write = writeTextFile(lcPath, "lc.txt", channelId);
            if (MarketUtils.DEBUG) {
                Log.i("MarketClient", "write to internal : " + write + ", id = " + channelId);
            }

            String externalChanneldId = readFirstLine(externalFilePath);
            if (MarketUtils.DEBUG) {
                Log.i("MarketClient", "externalChanneldId : " + externalChanneldId);
            }
            // Skips the write when the external copy already holds the same id.
            if(!TextUtils.equals(channelId, externalChanneldId)) {
                boolean writeExter = writeTextFile(externalLcPath, "lc.txt", channelId);
                if (MarketUtils.DEBUG) {
                    Log.i("MarketClient", "write to external : " + writeExter);
                }
            }
        }

    }

    /**
     * Returns the first line of the file at path. It returns null when the path is empty, the file
     * is absent or empty, or reading throws. Errors are logged, never rethrown.
     */
    private static String readFirstLine(String path) {
        String channelId = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);

            if (file != null && file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    channelId = reader.readLine();
                } catch (Exception e) {
                    Log.e("MarketClient", e.toString());
                    if (MarketUtils.DEBUG) {
                        Log.d("MarketClient", "read channel id from file failed : path = " + path);
                    }
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            // Do nothing
                        }
                    }
                }
            }
        }

        return channelId;
    }

    /**
     * Replaces dir/fileName with content and returns true only when the write and flush succeed.
     * Any empty argument returns false without touching the disk.
     */
    private static boolean writeTextFile(String dir, String fileName, String content) {
        boolean result = false;

        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(fileName)) {
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // The mkdirs result is not checked; if the directory cannot be made, FileWriter
                // throws IOException and the method returns false.
                fileDir.mkdirs();
            }

            File file = new File(dir + "/" + fileName);
            if(file.exists()) {
                file.delete();
            }

            FileWriter fw = null;
            try {
                fw = new FileWriter(file);
                fw.write(content);
                fw.flush();
                result = true;
            } catch (IOException e) {
                // Do nothing
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
        }

        return result;
    }

    private static void initScreenInfo(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Height comes first: a 1080 by 1920 portrait display gives 1920*1080.
        screenSize = screenHeight + "*" + screenWidth;
        screenDensity = dm.densityDpi;
    }

    private static void initGpuInfo(Context context) {
        // Input and GL ES requirements come from the device configuration; glEsVersion is a string
        // such as 2.0.
        ConfigurationInfo info = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
        navigation = info.reqNavigation;
        keyboardType = info.reqKeyboardType;
        touchScreenType = info.reqTouchScreen;
        glEsVersion = info.getGlEsVersion();
    }

    private static void initSystemFeatures(Context context) {
        // Features with no name are dropped, and a null array leaves an empty list rather than
        // null.
        FeatureInfo[] fs = context.getPackageManager().getSystemAvailableFeatures();
        systemFeatures = new ArrayList<String>();
        if (fs != null) {
            for (FeatureInfo f : fs) {
                if (!TextUtils.isEmpty(f.name)) {
                    systemFeatures.add(f.name);
                }
            }
        }
        // Sorting removes any dependence on the order the package manager reports, so the same set
        // always yields the same signature text.
        Collections.sort(systemFeatures);
    }

    private static void initSharedLibraries(Context context) {
        String[] libraries = context.getPackageManager().getSystemSharedLibraryNames();
        sharedLibraries = new ArrayList<String>();
        if (libraries != null) {
            for (String f : libraries) {
                if (!TextUtils.isEmpty(f)) {
                    sharedLibraries.add(f);
                }
            }
        }
        Collections.sort(sharedLibraries);
    }

    private static void initGlExtensions() {
        String extensions = queryGlExtensions();
        glExtensions = new ArrayList<String>();
        if (!TextUtils.isEmpty(extensions)) {
            // Splitting on a single space yields empty pieces where spaces repeat, and the loop
            // skips them: "a  b" gives a and b.
            String[] splits = TextUtils.split(extensions, " ");
            for (String s : splits) {
                if (!TextUtils.isEmpty(s)) {
                    glExtensions.add(s);
                }
            }
        }
        Collections.sort(glExtensions);
    }

    private static void initBuildInfo(Context context) {
        MODEL = Build.MODEL;
        DEVICE = Build.DEVICE;
        PRODUCT = Build.PRODUCT;
        BOARD = Build.BOARD;
        HARDWARE = Build.HARDWARE;
        MANUFACTURER = Build.MANUFACTURER;
        BRAND = Build.BRAND;
        buildType = Build.TYPE;
        RELEASE = Build.VERSION.RELEASE;
        incrementalVersion = Build.VERSION.INCREMENTAL;
        sdkVersion = Build.VERSION.SDK_INT;
        // Also records whether the cloud service is a system app, although that is not a Build
        // value.
        hasCloudService = hasCloudServiceApp(context);
    }

    private static void initPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            isSystemApp = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, neutral values are used so the signature can
            // still be built.
            versionCode = 0;
            versionName = "";
            isSystemApp = false;
        }
        // Checked apart from the package lookup, so it runs even when that lookup fails.
        hasInstallPermission = hasInstallPermissionGranted(context);
    }

    private static void initLocaleAndSim(Context context) {
        // Both come from the default locale at init time, for example US and en.
        COUNTRY = Locale.getDefault().getCountry();
        LANGUAGE = Locale.getDefault().getLanguage();
        simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    private static void initDeviceIds(Context context) {
        // imsi holds the telephony device id here; a null or empty value becomes an empty
        // deviceId.
        String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        deviceId = TextUtils.isEmpty(imsi) ? "" : imsi;
        // MAC address from the current Wi-Fi connection info; it may be null or empty.
        String macAddr = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        StringBuffer sb = new StringBuffer();
        // Builds id_mac: id 123 and MAC aa:bb give 123_aa:bb, a MAC alone gives _aa:bb, and
        // neither gives an empty source, which is still hashed.
        if (!TextUtils.isEmpty(imsi)) {
            sb.append(imsi);
        }
        if (!TextUtils.isEmpty(macAddr)) {
            sb.append("_");
            sb.append(macAddr);
        }
        String deviceSource = sb.toString();
        deviceHash = Base64Utils.encodeMD5(deviceSource);

        miuiCid = readMiuiCid();
    }

    /**
     * Reads a system property through reflection on SystemProperties.get(String). Any reflection
     * exception listed below is logged, and defaultCid is returned.
     */
    private static String readMiuiCid() {
        try {
            Class spClazz = Class.forName("android.os.SystemProperties");
            Method method = spClazz.getDeclaredMethod("get", String.class);

            String cid;
            if (method != null) {
                method.setAccessible(true);
                // get is static, so invoke ignores the receiver passed to it.
                cid = (String) method.invoke(spClazz, "persist.sys.miui.cid");
            } else {
                cid = null;
            }

            return !TextUtils.isEmpty(cid) ? cid : defaultCid;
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

        return defaultCid;
    }

    /**
     * Stores the first-seen time in preferences and reports a new install for the following week.
     */
    private static void initInstallTime() {
        long installTime = MarketUtils.getPreferenceLong("market_installTime");
        long now = System.currentTimeMillis();
        // A missing time, or one later than now (for example after the clock moved back), restarts
        // the window at now.
        if (installTime <= 0 || now - installTime < 0) {
            isNewInstall = true;
            MarketUtils.savePreferenceLong("market_installTime", now);
        } else if (now - installTime < 604800000L) { // one week
            // Example: a time stored 3 days ago still counts as new, while one stored 8 days ago
            // does not.
            isNewInstall = true;
        } else {
            isNewInstall = false;
        }
    }

    /**
     * True only if the package exists and carries FLAG_SYSTEM. A user-installed copy gives false,
     * and so does a missing package, which also prints a stack trace.
     */
    private static boolean hasCloudServiceApp(Context context) {
        boolean hasCloud = false;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.miui.cloudservice", 0);
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                hasCloud = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return hasCloud;
    }

    private static boolean hasInstallPermissionGranted(Context context) {
        boolean hasInstallPermission = false;
        try {
            // Throws SecurityException unless this process, or an IPC caller it is serving, holds
            // the permission, so reaching the next line means it is granted.
            context.enforceCallingOrSelfPermission("android.permission.INSTALL_PACKAGES", null);
            hasInstallPermission = true;
        } catch (SecurityException e) {
            
        }
        return hasInstallPermission;
    }

    /**
     * Returns the GL_EXTENSIONS string from a throwaway offscreen context, or null at any failure.
     * GL strings need a current context, which is why the full EGL setup and teardown are here.
     */
    private static String queryGlExtensions() {
        // get egl object; a host without a GL driver fails here
        EGL10 egl;
        try {
            egl = (EGL10) EGLContext.getEGL();
        } catch (LinkageError e) {
            return null;
        }

        // display configures
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            return null;
        }

        // init
        int[] version = new int[2];
        // version receives the EGL major and minor numbers; they are not used further.
        boolean succ = egl.eglInitialize(display, version);
        if (!succ) {
            return null;
        }

        // get EGLConfig
        EGLConfig config = null;
        {
            int[] numConfig = new int[1];
            EGLConfig[] configs = new EGLConfig[1];

            // support at least 8 bit rgba
            int[] attribs = new int[] { EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_NONE
            };

            // Asks for at most one config matching the attributes; numConfig reports how many
            // matched.
            succ = egl.eglChooseConfig(display, attribs, configs, 1, numConfig);
            if (!succ) {
                return null;
            } else {
                if (numConfig[0] > 0) {
                    config = configs[0];
                }
            }
        }
        // No matching config was found, so the display is released before returning.
        if (config == null) {
            egl.eglTerminate(display);
            return null;
        }

        // create context
        EGLContext eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
        // A 480 by 800 pbuffer gives the context a surface without any window.
        EGLSurface eglSurface = egl.eglCreatePbufferSurface(display,
                config,
                new int[] {
                        EGL10.EGL_WIDTH, 480, EGL10.EGL_HEIGHT, 800, EGL10.EGL_NONE
                }
                );
        // Each failure path tears down what was created so far, in reverse order of creation.
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            egl.eglDestroyContext(display, eglContext);
            egl.eglTerminate(display);
            return null;
        }
        egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        succ = egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        if (!succ) {
            egl.eglDestroySurface(display, eglSurface);
            egl.eglDestroyContext(display, eglContext);
            egl.eglTerminate(display);
            return null;
        }

        // get extensions
        String extensions = ((GL10) eglContext.getGL()).glGetString(GL10.GL_EXTENSIONS);

        // clean up
        egl.eglDestroySurface(display, eglSurface);
        egl.eglDestroyContext(display, eglContext);
        egl.eglTerminate(display);

        // Trimming removes surrounding whitespace so splitting does not produce empty pieces at
        // either end.
        return (extensions != null) ? extensions.trim() : null;
    }

    /**
     * Depends on sdkVersion from init; before init it is 0, so this returns false.
     */
    public static boolean isAtLeastHoneycomb() {
        return sdkVersion >= 11;
    }
}
