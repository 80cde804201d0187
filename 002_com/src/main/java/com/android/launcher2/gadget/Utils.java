/*
 * Static helpers for the launcher's gadgets: parsing a manifest.xml from a zip archive, extracting
 * zip entries or copying whole files, reading display size and density, mapping gadget toggle ids
 * to the settings screen to open, scaling gadget bitmaps to a cell span, and launching or
 * installing the one-key locker app. The file and zip helpers log or swallow errors and report
 * failure as a false or null return instead of throwing. getSpecialAction uses fixed per-model
 * component strings where listed and otherwise falls back to searchAction, which asks the
 * PackageManager to resolve a Settings intent. lockScreen hands off to InstallOneKeyLocker when
 * the locker app's info is unavailable and the user confirms.
 */
package com.android.launcher2.gadget;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import ixtavex.android.app.AlertDialog;

import com.android.launcher2.CellLayout;
import com.android.launcher2.R;
import com.android.launcher2.ResConfig;
import com.miui.home.online.OnlineDataLoadTask;
import com.miui.home.prefs.ShellUtils;
import com.miui.home.prefs.ThemeStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import ming.util.BuildModelUtil;
import ming.util.MiuiFileUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Utils {
    private static final String TAG = "com.android.launcher2.gadget.Utils";
    /**
     * Entry name looked up at the root of the archive by parseManifestInZip.
     */
    private static final String MANIFEST_NAME = "manifest.xml";

    // Set string filter.
    private static String sMuteFilter = Settings.ACTION_SOUND_SETTINGS;
    /**
     * Each filter is a Settings intent action that searchAction resolves to a concrete activity
     * when getSpecialAction has no model-specific override.
     */
    private static String sGpsFilter = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
    private static String sAirPlaneFilter = Settings.ACTION_AIRPLANE_MODE_SETTINGS;
    private static String sDataFilter = Settings.ACTION_WIRELESS_SETTINGS;
    private static String sBlueToothFilter = Settings.ACTION_BLUETOOTH_SETTINGS;
    private static String sWifiFilter = Settings.ACTION_WIFI_SETTINGS;

    /**
     * Returns the root element of manifest.xml parsed from the zip at path, or null when the
     * archive cannot be opened, the entry cannot be read or the XML does not parse; every failure
     * is logged and swallowed, and the finally block closes the stream before the zip.
     */
    public static Element parseManifestInZip(String path) {
        Element root = null;
        InputStream is = null;
        ZipFile zipFile = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            zipFile = new ZipFile(path);
            ZipEntry entry = zipFile.getEntry(MANIFEST_NAME);
            is = zipFile.getInputStream(entry);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            root = doc.getDocumentElement();
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } catch (ParserConfigurationException e) {
            Log.e(TAG, e.toString());
        } catch (SAXException e) {
            Log.e(TAG, e.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) { }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) { }
            }
        }
        return root;
    }

    /**
     * Writes entryName from the zip at path into the file des, looking in the zip at originalPath
     * when path lacks that entry. Example: the entry is absent from path but present in
     * originalPath, so the first zip is closed, the second is opened, the entry is copied in 4 KB
     * chunks and true is returned. The result is false if neither archive has the entry or an
     * IOException occurs.
     */
    public static boolean extract(String des, String path, String entryName, String originalPath) {
        ZipFile zip = null;
        ZipEntry zipEntry = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            zip = new ZipFile(path);
            zipEntry = zip.getEntry(entryName);
            if (null == zipEntry) {
                // Closed before zip is reassigned, because the finally block can only close the
                // archive that zip refers to at that point.
                zip.close();
                zip = new ZipFile(originalPath);
                zipEntry = zip.getEntry(entryName);
            }
            if (null != zipEntry) {
                File test = new File(des);
                is = zip.getInputStream(zipEntry);
                if (null != is) {
                    // FileOutputStream creates des or truncates an existing file.
                    fos = new FileOutputStream(test);
                    byte[] b = new byte[4096];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Streams are closed before the zip they were read from; an IOException from one close
            // skips the closes after it.
            try {
                if (null != fos) {
                    fos.close();
                }
                if (null != is) {
                    is.close();
                }
                if (null != zip) {
                    zip.close();
                }
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * Copies src to dest and returns true only when the paths differ, src exists and the copy
     * finishes; identical paths, a missing source or any exception (swallowed) give false. The
     * equality check matters because opening dest for output would truncate src before it is read.
     */
    public static boolean copyFile(String dest, String src) {
        boolean bState = false;
        if (!src.equals(dest)) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            File file = new File(src);
            try {
                if (file.exists()) {
                    fis = new FileInputStream(src);
                    fos = new FileOutputStream(dest);
                    copyStream(fos, fis);
                    bState = true;
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (null != fis) {
                        fis.close();
                    }
                    if (null != fos) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bState;
    }

    /**
     * Stream variant that leaves both streams open, so the caller keeps ownership and must close
     * them; I/O errors are printed, not rethrown.
     */
    public static void copyFile(OutputStream dst, InputStream src) {
        try {
            copyStream(dst, src);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads into a 16 << 10 = 16384-byte buffer until read returns -1, writing exactly the count
     * read each pass so a short final read adds no stale bytes.
     */
    private static void copyStream(OutputStream dst, InputStream src) throws IOException {
        byte[] buffer = new byte[16 << 10];
        while (true) {
            int length = src.read(buffer);
            if (length == -1) {
                break;
            }
            dst.write(buffer, 0, length);
        }
    }

    /**
     * Total pixel count of the default display, e.g. 720 x 1280 gives 921600.
     */
    public static int getDisplayPixels(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        return width * height;
    }

    /**
     * Density scale factor from the default display's DisplayMetrics.
     */
    public static float getDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * Maps a toggle id to a "package/activity" string for the settings screen to open: 6 uses the
     * location action, 7 airplane mode, 0 wireless, 4 and 5 sound, 1 Bluetooth and 10 Wi-Fi. For
     * 6, 7, 0, 4 and 5, listed device models or builds get a fixed component; all other cases go
     * through searchAction. Any other id, or a search that finds no usable activity, yields null.
     */
    public static String getSpecialAction(int resid, Context context) {
        String action = null;
        if (resid == 6) {
            if (Build.MODEL.equals("HTC Desire")
                    || Build.MODEL.equals("Desire HD")) {
                action = "com.android.settings/.framework.activity.location.HtcLocationSettingsProxy";
            } else {
                action = searchAction(sGpsFilter, context);
            }
        } else if (resid == 7) {
            // Branches are tested in order, so a model matched by an earlier branch never reaches
            // the later ones; contains matches any model string with that substring.
            if (Build.MODEL.contains("HUAWEI") || Build.MODEL.equals("H30-T00")) {
                action = "com.android.settings/com.android.settings.HWSettings";
            } else if (Build.MODEL.equals("XT910")
                    || Build.MODEL.contains("HTC")
                    || Build.MODEL.equals("Lenovo K860i")
                    || Build.MODEL.equals("Lenovo K900")
                    || Build.MODEL.equals("HUAWEI G610-U00")) {
                action = "com.android.settings/.Settings";
            } else if (Build.MODEL.equals("E3T")) {
                action = "com.android.settings/.GnSettingsTabActivity";
            } else if (Build.DISPLAY.equals("Flyme OS 3.7.3A")) {
                action = "com.android.settings/com.android.settings.Settings";
            } else {
                action = searchAction(sAirPlaneFilter, context);
            }
        } else if (resid == 0) {
            if (Build.MODEL.equals("Nexus S")
                    || Build.MODEL.equals("A820t")
                    || Build.MODEL.equals("Galaxy Nexus")
                    || Build.MODEL.equals("vivo X3t")
                    || Build.MODEL.equals("MC002")
                    || Build.MODEL.equals("E3T")) {
                action = "com.android.phone/.MobileNetworkSettings";
            } else if (Build.MODEL.equals("GT-I9100")
                    || Build.MODEL.equals("H30-T00")
                    || Build.MODEL.equals("HUAWEI B199")
                    || Build.MODEL.equals("Lenovo A850")
                    || Build.MODEL.equals("XT1033")
                    || Build.MODEL.equals("GT-N7100")) {
                action = "com.android.settings/com.android.settings.Settings$WirelessSettingsActivity";
            } else if (Build.DISPLAY.equals("Flyme OS 3.7.3A")) {
                action = "com.android.settings/com.android.settings.Settings";
            } else {
                action = searchAction(sDataFilter, context);
            }
        } else if (resid == 4
                || resid == 5) {
            if (Build.MODEL.equals("Lenovo A750")) {
                action = "com.android.settings/.audioprofile.AudioProfileSettingsEx";
            } else if (Build.MODEL.equals("Lenovo K860i")) {
                action = "com.android.profilesettings/.profile.ProfileSettings";
            } else {
                action = searchAction(sMuteFilter, context);
            }
        } else if (resid == 1) {
            action = searchAction(sBlueToothFilter, context);
        } else if (resid == 10) {
            action = searchAction(sWifiFilter, context);
        }
        return action;
    }

    /**
     * Resolves the default activity for action and returns it as "package/className", or null when
     * nothing resolves, when the match belongs to the "android" package, or when it is
     * ResolverActivity, the chooser shown when no single default handles the intent.
     */
    public static String searchAction(String action, Context context) {
        Intent extendIntent = new Intent();
        extendIntent.addCategory("android.intent.category.DEFAULT");
        extendIntent.setAction("android.intent.action.MAIN");
        // This replaces the MAIN action set just above, so the intent carries only action plus the
        // DEFAULT category.
        extendIntent.setAction(action);
        ResolveInfo res = context.getPackageManager().resolveActivity(extendIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True means the match is unusable; the null test comes first so that activityInfo is
        // never read from a null result.
        boolean bDefaultPackage =
                (res == null || res.activityInfo.packageName.equals("android"))
                        || res.activityInfo.name
                        .equals("com.android.internal.app.ResolverActivity");
        if (!bDefaultPackage) {
            String packageName = res.activityInfo.packageName;
            String activityName = res.activityInfo.name;
            String uri;
            if (packageName != null && activityName != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(packageName).append("/").append(activityName);
                uri = builder.toString();
                return uri;
            }
        }
        return null;
    }

    /**
     * Scales bitmap to the pixel size of a cell span: dock 7 gives 2 by 2 cells, 8 gives 4 wide by
     * 2 high, 9 gives 4 by 4. A span counts only the gaps between its cells, e.g. with 80 px cells
     * and 10 px gaps a four-cell width is 80*4 + 10*3 = 350. Any other dock value leaves width and
     * height at 0.
     */
    public static Bitmap createScaledBitmapByDensity(Bitmap bitmap, Context context, int dock) {
        final int FOUR_CELL_WIDTH = ResConfig.mCellWidth * 4 + CellLayout.mWidthGap * 3;
        final int TWO_CELL_WIDTH = ResConfig.mCellWidth * 2 + CellLayout.mWidthGap;
        final int FOUR_CELL_HEIGHT = ResConfig.mCellHeight * 4
                + CellLayout.mHeightGap * 3;
        final int TWO_CELL_HEIGHT = ResConfig.mCellHeight * 2 + CellLayout.mHeightGap;
        int width = 0, height = 0;
        switch (dock) {
            case 7:
                width = TWO_CELL_WIDTH;
                height = TWO_CELL_HEIGHT;
                break;
            case 8:
                width = FOUR_CELL_WIDTH;
                height = TWO_CELL_HEIGHT;
                break;
            case 9:
                width = FOUR_CELL_WIDTH;
                height = FOUR_CELL_HEIGHT;
                break;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    /**
     * If the locker app's info is available, starts its activity by explicit component and shows
     * an unsupported message if starting fails; otherwise asks the user and, on OK, calls
     * InstallOneKeyLocker.
     */
    public static void lockScreen(Context context) {
        if (OnlineDataLoadTask.getOneKeyLockerInfo(context) != null) {
            try {
                ComponentName component = new ComponentName("com.miui.onekeylocker",
                        "com.miui.onekeylocker.OneKeyLockerActivity");
                Intent intent = new Intent();
                intent.setComponent(component);
                context.startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(context).
                        setTitle(R.string.add_to_control_center).
                        setMessage(R.string.one_key_locker_unsupport).
                        setPositiveButton(android.R.string.ok, null).
                        show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.control_center_dialog_appname);
            builder.setMessage(R.string.download_app_available);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                // Empty handler: pressing cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    InstallOneKeyLocker(context);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Replaces any copy at ThemeStorage's locker path with the APK bundled in assets under apps/,
     * creates the parent folder, sets mode 0774 and then opens the package installer with an
     * ACTION_VIEW intent of the APK MIME type. Copy failures are only logged; the installer intent
     * is sent either way.
     */
    public static void InstallOneKeyLocker(Context context) {
        if (new File(ThemeStorage.getOneKeyLockerPath()).exists()) {
            // Removing the old copy makes the exists check below false, so a fresh copy is always
            // written from the assets.
            ShellUtils.run("rm -r '%s'", ThemeStorage.getOneKeyLockerPath());
        }
        // get the AssetManager
        try {
            AssetManager assetManager = context.getAssets();

            File file = new File(ThemeStorage.getOneKeyLockerPath());
            if (!file.exists()) {

                InputStream inputStream = null;
                final String ONE_KEY_LOCKER_FOLDER_PATH = "apps" + File.separator + ThemeStorage.getOneKeyLockerName();
                inputStream = assetManager.open(ONE_KEY_LOCKER_FOLDER_PATH);

                if (inputStream != null) {
                    try {
                        if (file != null) {
                            MiuiFileUtils.mkdirs(file.getParentFile(), 0774, -1, -1);
                            // Copies only if mkdirs actually left a parent folder in place.
                            if (file.getParentFile().exists()) {
                                MiuiFileUtils.copyToFile(inputStream, file);
                                MiuiFileUtils.setPermissions(file.getAbsolutePath(), 0774, -1, -1);
                            }
                        }
                    } finally {
                        // Closes the asset stream whether or not the copy succeeded.
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "copyAppOneKeyLocker failed", e);
        }

        // A file URI pointing at the copied APK, passed to the installer.
        Uri uri = Uri.fromFile(new File(ThemeStorage.getOneKeyLockerPath()));

        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * High cell layout is the default when the display height is at least 1280 or exactly 960,
     * e.g. 1280 or 960 gives true, 1024 gives false; the model flagged by BuildModelUtil always
     * gets false.
     */
    public static boolean isDefaultHighCellLayout(Context context) {
        if (BuildModelUtil.isSony6602()) {
            return false;
        }
        return (Utils.getDisplayHeight(context) >= 1280 || Utils.getDisplayHeight(context) == 960);
    }

    /**
     * Copies the whole file at path to dest, switching to originalPath when path is missing or
     * unreadable; an empty path returns false at once. copyFile's result is returned, so a missing
     * fallback also gives false.
     */
    public static boolean extract(String dest, String path, String originalPath) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File src = new File(path);
        if (!src.exists() || !src.canRead()) {
            src = new File(originalPath);
        }
        return copyFile(dest, src.getAbsolutePath());
    }

    /**
     * Maps a raw pixel value to an edge width: 480 gives 8, 320 gives 6, anything else 4.
     */
    public static int getTransparentEdge(int displayPixelsRaw) {
        if (displayPixelsRaw == 480) {
            return 8;
        } else if (displayPixelsRaw == 320) {
            return 6;
        } else {
            // Default transparentEdge is 4.
            return 4;
        }
    }
}
