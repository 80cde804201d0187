/*
 * Stores and reads launcher settings kept in several SharedPreferences files: check_update,
 * launch_flag, common_pref, category_pref, apps_title_pref and the app's default preferences.
 * initDefaultAppComponents resolves every launcher activity on the device and passes each app
 * role, such as CAMERA or CLOCK, with a priority-ordered candidate list to matchAppsToType. The
 * picks collect in the static appEntries list and are then written to common_pref as key triples
 * that getClassNameFor, getPackageNameFor and getCommonString read back. A static role-to-name map
 * is built lazily for getPackagesForType and isUnclassifiedPackage. App titles are cached in the
 * static appLabels map and mirrored in apps_title_pref. Legacy preference files can be merged into
 * the default preferences.
 */
package com.miui.home.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.launcher2.AppUtils;
import com.xiaomi.common.library.CommonConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import ming.util.MiuiFileUtils;
import ming.util.VersionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferenceManager {
    /**
     * Log tag for the debug lines in matchAppsToType and the JSON error in
     * getLocalizedCategoryName.
     */
    private static String TAG = "UserPreferenceManager";
    /**
     * Key in common_pref under which initDefaultAppComponents stores systemIconVersion.
     * getSystemIconVersion reads it with 0 as the default, so 0 means the component defaults have
     * never been written on this install.
     */
    public static String systemIconVersionKey = "SYSTEM_ICON_VERSION";
    /**
     * The number written under systemIconVersionKey every time initDefaultAppComponents runs; the
     * stored value matches it only after that method has run.
     */
    public static int systemIconVersion = 9;

    /**
     * Role name to a list of package or activity class names. It stays null until
     * getPackagesForType or isUnclassifiedPackage first needs it, and each initAppPackageMap call
     * replaces it with a freshly built map.
     */
    private static Map<String, ArrayList<String>> appPackagesByType = null; 
    /**
     * Components picked by initDefaultAppComponents and matchAppsToType, in the order they were
     * added. It is static and this class only appends to it, so items added by earlier calls in
     * the same process are written again by the next initDefaultAppComponents.
     */
    private static ArrayList<ComponentItem> appEntries = new ArrayList();

    public static String initialVersionKey = "INITIAL_VERSION";
    /**
     * The value saveInitialVersion stores. getInitialVersion returns 0 until saveInitialVersion
     * has run, so a stored 0 cannot be told apart from "never saved".
     */
    public static int initialVersion = 84;
    /**
     * Boolean key in common_pref, read as false until setDeleteDatabaseFlag writes a value.
     */
    public static String deleteDatabaseFlagKey = "Delete_database_flag";
    /**
     * In-memory mirror of apps_title_pref, keyed by the component key from
     * StatusBarHelper.joinWithHash. cacheAppLabels fills it, or getAppTitle fills it lazily from
     * the file, and putAppTitle and removeAppTitles change memory and file together.
     */
    private static HashMap<String, String> appLabels = new HashMap<String, String>();

    /**
     * The check_update file; in this class it holds only channel_id.
     */
    public static SharedPreferences getCheckUpdatePref(Context context) {
        return context.getSharedPreferences("check_update", Context.MODE_PRIVATE);
    }

    public static String getChannelId(Context context) {
        SharedPreferences pref = getCheckUpdatePref(context);
        // Returns the empty string, not null, when no channel has been stored.
        return pref.getString("channel_id", "");
    }

    public static void setChannelId(Context context, String channelId) {
        SharedPreferences pref = getCheckUpdatePref(context);
        Editor editor = pref.edit();
        editor.putString("channel_id", channelId);
        // commit writes to disk synchronously and returns whether the write succeeded; like the
        // other setters here, this one ignores the result.
        editor.commit();
    }

    /**
     * The launch_flag file holds the first-run, icon-database, active-time and database-name
     * flags. When VersionManager.isLaterThanHoneycombMR2 returns true, the file is opened with
     * MODE_MULTI_PROCESS, which has the platform reload it when another process has changed it.
     * Otherwise the in-process copy is used. Every launch_flag accessor goes through here, so they
     * all share the same mode.
     */
    private static SharedPreferences getLaunchFlagPref(Context context) {
        return VersionManager.isLaterThanHoneycombMR2() ?
                context.getSharedPreferences("launch_flag", Context.MODE_MULTI_PROCESS) :
                context.getSharedPreferences("launch_flag", Context.MODE_PRIVATE);
    }

    public static boolean isLauncherFirstRun(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        // Reads true until setLauncherNotFirstRun stores false. Nothing in this class writes true
        // back, so first-run stays over until the file is cleared.
        return pref.getBoolean("launcher_first_run_", true);
    }

    public static void setLauncherNotFirstRun(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        Editor editor = pref.edit();
        editor.putBoolean("launcher_first_run_", false);
        editor.commit();
    }

    /**
     * The id and container of the folder that holds the default screen's shortcuts: it lives off
     * the workspace (it opens from the screen centre, as FolderZoomUpdater does for container -103).
     */
    public static final long DEFAULT_SCREEN = -103L;

    /** A new, empty folder for the default screen's shortcuts, under DEFAULT_SCREEN. */
    public static com.android.launcher2.FolderInfo getDefaultScreenShortcutInfo(Context context) {
        com.android.launcher2.FolderInfo info = new com.android.launcher2.FolderInfo();
        // Id and container are both DEFAULT_SCREEN, so the folder both is and lives in that
        // special container. The empty title means nothing is shown until a caller sets one.
        info.id = DEFAULT_SCREEN;
        info.container = DEFAULT_SCREEN;
        info.title = "";
        return info;
    }

    /** The favorites table has been filled by the first load. */
    public static void setFavoriteTableInitialized(Context context) {
        // Writes only true. Nothing in this class clears the flag once set.
        getLaunchFlagPref(context).edit().putBoolean("favorite_table_initialized", true).commit();
    }

    /**
     * Whether the icons database has been filled; with markInitialized it counts as filled from
     * now on, so the filling that follows a false answer runs once.
     */
    public static boolean isIconDatabaseInitialized(Context context, boolean markInitialized) {
        SharedPreferences pref = getLaunchFlagPref(context);
        // Defaults to false, so a fresh install or a cleared launch_flag file reports the database
        // as not yet filled.
        boolean initialized = pref.getBoolean("icon_database_initialized", false);
        // Example: the first call with markInitialized true reads false, writes true and still
        // returns false, so its caller does the filling. The next call returns true. A call with
        // markInitialized false only reads and never writes.
        if (!initialized && markInitialized) {
            pref.edit().putBoolean("icon_database_initialized", true).commit();
        }
        // Returns the value read before any write, never the newly marked one.
        return initialized;
    }

    public static long getLauncherActiveRecord(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        // 0 until recordLauncherActive has stored a time at least once.
        return pref.getLong("launcher_active_record_miui", 0);
    }

    public static void recordLauncherActive(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        Editor editor = pref.edit();
        // System.currentTimeMillis is wall-clock time in milliseconds, so the stored value moves
        // with any change the user makes to the device clock.
        editor.putLong("launcher_active_record_miui", System.currentTimeMillis());
        editor.commit();
    }


    /**
     * The common_pref file holds the role-to-component keys, version numbers, screen ids,
     * hidden-app settings, icon, weather and notice flags.
     */
    public static SharedPreferences getCommonPref(Context context) {
        return context.getSharedPreferences("common_pref", Context.MODE_PRIVATE);
    }

    /** The id of the screen that the home key goes back to. */
    public static void setDefaultScreenIndex(Context context, long screenId) {
        // Stored with commit, so a getDefaultScreenIndex call made right after sees the new id.
        getCommonPref(context).edit().putLong("pref_default_screen", screenId).commit();
    }

    /** -1 until a default screen is set. */
    public static long getDefaultScreenIndex(Context context) {
        return getCommonPref(context).getLong("pref_default_screen", -1L);
    }

    public static String getCommonString(Context context, String key) {
        SharedPreferences pref = getCommonPref(context);
        // Returns null when the key is absent. With an activity class name as the key, this
        // returns the role that saveAppComponent or initDefaultAppComponents stored for that
        // class, for example "CAMERA".
        return pref.getString(key, null);
    }

    public static String getClassNameFor(Context context, String key) {
        SharedPreferences pref = getCommonPref(context);
        // key is a role name such as "CAMERA", which reads "CAMERA_classname". Returns null when
        // the role was never matched or saved.
        return pref.getString(key + "_classname", null);
    }

    public static String getPackageNameFor(Context context, String key) {
        SharedPreferences pref = getCommonPref(context);
        // Same shape as getClassNameFor, but reads the "_packagename" key.
        return pref.getString(key + "_packagename", null);
    }

    /**
     * Writes the three keys that also describe every role picked by initDefaultAppComponents.
     * Example: saveAppComponent(ctx, "p", "p.Main", "BROWSER") stores "p.Main" -> "BROWSER",
     * "BROWSER_packagename" -> "p" and "BROWSER_classname" -> "p.Main", all in one commit.
     */
    public static void saveAppComponent(Context context, String packageName, String className, String key) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // Reverse key from class name to role. If the class was already mapped to another role,
        // that mapping is overwritten. A class previously saved for this role keeps its own
        // reverse key, because nothing removes it here.
        editor.putString(className, key);
        editor.putString(key + "_packagename", packageName);
        editor.putString(key + "_classname", className);
        editor.commit();
    }

    public static void clearBrowser(Context context) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // Read from pref rather than the editor, so the class saved before this call is the one
        // whose reverse key is removed. The three removals take effect together at commit.
        String classNameBrowser = pref.getString("BROWSER_classname", null);
        editor.remove("BROWSER_classname");
        editor.remove("BROWSER_packagename");
        editor.remove(classNameBrowser);
        editor.commit();
    }
    
    public static int getSystemIconVersion(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // 0 until initDefaultAppComponents has stored systemIconVersion.
        return pref.getInt(systemIconVersionKey, 0);
    }

    /**
     * Queries all launcher activities once and reuses that list for every role. For each role, one
     * shared candidate list is cleared, refilled and handed to matchAppsToType, which appends at
     * most one pick to appEntries. A few fixed components are then appended, and everything in
     * appEntries is written to common_pref, together with the icon version, in a single commit.
     */
    public static void initDefaultAppComponents(Context context) {
        // ACTION_MAIN plus CATEGORY_LAUNCHER resolves only activities that appear in a launcher. A
        // role whose app has no such activity cannot be matched and gets no keys.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager pm = context.getPackageManager();
        // Flags 0 applies no extra filtering; the list is read by every matchAppsToType call below
        // and never changed by them.
        List<ResolveInfo> packages = pm.queryIntentActivities(intent, 0);

        // find default apps in system
        ArrayList<String> appNameList = new ArrayList();
        // CAMERA
        appNameList.add("com.miui.camera"); // MIUI
        appNameList.add("com.motorola.Camera.Camera"); // Motorola
        appNameList.add("com.sec.android.app.camera.Camera"); // Samsung
        appNameList.add("com.android.camera.CameraEntry");
        appNameList.add("com.android.camera.CameraLauncher");
        appNameList.add("com.sonyericsson.android.camera"); // SonyEricsson
        appNameList.add("com.lge.camera"); // LG
        appNameList.add("com.android.lgecamera");
        appNameList.add("com.android.hwcamera"); // HuaWei
        appNameList.add("com.mediatek.camera");
        appNameList.add("com.baidu.camera");
        appNameList.add("com.oppo.camera");
        appNameList.add("com.tcl.mid.android.camera");
        appNameList.add("com.android.camera.Camera");
        appNameList.add("com.google.android.camera"); // Google apk
        appNameList.add("com.android.camera"); // AOSP apk
        appNameList.add("com.android.camera.CameraActivity"); // AOSP apk
        appNameList.add("com.oppo.camera.CameraLauncher"); // OPPO
        appNameList.add("com.motorola.camera");
        appNameList.add("zte.com.cn.camera.Camera"); // ZTE
        appNameList.add("com.baidu.camera.CameraLauncher");
        appNameList.add("com.htc.camera"); // HTC
        appNameList.add("com.asus.camera");  // ASUS
        // The order of the list above is the priority order. An earlier candidate beats a later
        // one whenever both resolve and both pass the same AppUtils.isSystemPackage check.
        // Entries may be full activity class names or bare package names, because matchAppsToType
        // compares each one against both.
        matchAppsToType(context, packages, appNameList, "CAMERA");

        // MUSIC
        appNameList.clear();
        // The list is cleared before each role and refilled. matchAppsToType builds new
        // ComponentItems from ResolveInfo rather than keeping the list, so reusing it cannot
        // change earlier picks. The first MUSIC candidate is an activity class name: if that
        // activity resolves, it comes first in the collected items and wins whenever its package
        // passes the system check.
        appNameList.add("com.android.music.MusicBrowserActivity");
        appNameList.add("com.miui.player");
        appNameList.add("com.miui.music");
        appNameList.add("com.motorola.cmp"); // Motorola
        appNameList.add("com.motorola.motmusic");
        appNameList.add("com.motorola.blur.music"); //Motorola
        appNameList.add("com.sec.android.app.music"); // samsung
        appNameList.add("com.lenovo.leos.lephone.music");
        appNameList.add("com.lenovo.music"); //Lenovo
        appNameList.add("com.htc.music"); //HTC
        appNameList.add("com.lge.music"); //LG
        appNameList.add("com.sonyericsson.music"); //SonyEricsson
        appNameList.add("com.andrew.apollo");
        appNameList.add("com.android.mediacenter");
        appNameList.add("com.oppo.music");
        appNameList.add("com.airplayme.android.phone");
        appNameList.add("com.android.bbkmusic.MusicBrowserActivity");//vivo
        appNameList.add("com.gwsoft.imusic.controller");
        appNameList.add("com.google.android.music"); // Google
        appNameList.add("com.android.music"); // AOSP
        appNameList.add("com.android.bbkmusic"); // vivo
        appNameList.add("com.meizu.musiconline"); // Meizu
        appNameList.add("com.meizu.media.music"); // Meizu
        appNameList.add("com.lewa.player.ui.outer.MusicMainEntryActivity");
        appNameList.add("com.oppo.music.MainListActivity");
        appNameList.add("com.smartisanos.music.activities.MusicMain"); // 锤子手机
        appNameList.add("com.coolpad.music"); // Coolpad
        appNameList.add("com.ting.mp3.android");
        appNameList.add("com.android.strengthenmusic");
        appNameList.add("cn.zte.music.MusicBrowserActivity");
        appNameList.add("cn.nubia.music.preset");     //nubia
        appNameList.add("com.baidu.musicplayer");
        appNameList.add("com.imusic.musicplayer");
        appNameList.add("com.asus.music"); //ASUS
        matchAppsToType(context, packages, appNameList, "MUSIC");

        // CLOCK
        appNameList.clear();
        // Clock candidates mix bare package names and full class names. A package candidate
        // matches every launcher activity of that package, while a class candidate matches only
        // that one activity.
        appNameList.add("com.lenovomobile.deskclock");//LeNovo
        appNameList.add("com.lenovo.deskclock");
        appNameList.add("com.sec.android.app.clockpackage");
        appNameList.add("com.htc.android.worldclock.WorldClockTabControl");//HTC
        appNameList.add("com.lge.alarm");//LG
        appNameList.add("com.lge.clock");
        appNameList.add("com.android.alarmclock.AlarmClock");
        appNameList.add("com.motorola.blur.alarmclock");
        appNameList.add("com.sonyericsson.organizer.deskclock.DeskClock");
        appNameList.add("com.sonyericsson.organizer.Organizer");
        appNameList.add("com.baidu.baiduclock");
        appNameList.add("zte.com.cn.alarmclock"); //ZTE
        appNameList.add("com.leadcore.clock");
        appNameList.add("com.android.BBKClock"); //vivo
        appNameList.add("com.yulong.android.xtime");
        appNameList.add("com.android.alarmclock");
        appNameList.add("com.android.deskclock.DeskClock");
        appNameList.add("com.android.deskclock");
        appNameList.add("com.oppo.alarmclock.AlarmClock");
        appNameList.add("com.aurora.deskclock");
        appNameList.add("com.smartisanos.clock.activity.ClockActivity"); //锤子
        appNameList.add("com.android.timemanager");
        appNameList.add("cn.nubia.deskclock.preset"); //nubia
        appNameList.add("com.asus.deskclock"); //ASUS
        
        matchAppsToType(context, packages, appNameList, "CLOCK");

        // CALENDAR
        appNameList.clear();
        appNameList.add("com.motorola.calendar");
        appNameList.add("com.lenovo.app.Calendar");
        appNameList.add("com.htc.calendar");
        // A class-name candidate, such as this entry, only matches when the resolved activity's
        // name is exactly this string; a package with a differently named launcher activity is not
        // matched by it.
        appNameList.add("com.bbk.calendar.MainActivity");
        appNameList.add("com.yulong.android.calendar"); //Coolpad
        appNameList.add("com.google.android.syncadapters.calendar");
        appNameList.add("com.android.providers.calendar"); //aosp
        appNameList.add("com.android.calendar");
        appNameList.add("com.google.android.calendar");
        appNameList.add("com.android.calendar.AllInOneActivity");
        appNameList.add("com.android.calendar2");
        appNameList.add("cn.nubia.calendar.preset");
        appNameList.add("com.lenovo.calendar.SplashActivity");

        matchAppsToType(context, packages, appNameList, "CALENDAR");

        // CALCULATOR
        appNameList.clear();
        appNameList.add("com.sec.android.app.calculator.Calculator");//samsung
        appNameList.add("com.sec.android.app.calculator");
        appNameList.add("com.sec.android.app.popupcalculator");
        appNameList.add("com.baidu.calculator2"); //百度
        appNameList.add("com.android.bbkcalculator.Calculator"); //vivo
        appNameList.add("my.android.calc"); 
        // Package candidates match on activityInfo.packageName, so a package with two launcher
        // activities adds both, in resolve order, and the earlier one is preferred.
        appNameList.add("com.android.calculator2");
        appNameList.add("com.android.calculator");
        appNameList.add("com.smartisanos.calculator.Calculator"); 
        appNameList.add("cn.nubia.calculator2.preset");//nubia
        appNameList.add("com.htc.calculator"); //HTC
        appNameList.add("com.asus.calculator"); //ASUS

        matchAppsToType(context, packages, appNameList, "CALCULATOR");
        
        // GALLERY
        appNameList.clear();
        appNameList.add("com.cooliris.media");//cooliris
        appNameList.add("com.cooliris.media.Gallery");
        appNameList.add("com.motorola.blurgallery");//motorola
        appNameList.add("com.motorola.motgallery");
        appNameList.add("com.motorola.cgallery.Dashboard");
        appNameList.add("com.cooliris.media.RenderView");
        appNameList.add("com.htc.album");//HTC
        appNameList.add("com.lenovo.scg");//Lenovo
        appNameList.add("com.sonyericsson.gallery");
        appNameList.add("com.sonyericsson.album");
        appNameList.add("com.sec.android.gallery3d");//samsung
        appNameList.add("com.motorola.gallery");
        appNameList.add("com.baidu.gallery3D.media"); //baidu
        appNameList.add("com.oppo.cooliris.media");
        appNameList.add("com.miui.gallery");
        appNameList.add("com.htc.album.AlbumTabSwitchActivity"); //HtcAlbum
        appNameList.add("com.android.camera.GalleryPicker");
        appNameList.add("com.google.android.gallery3d"); //Google
        appNameList.add("com.android.gallery3d");
        appNameList.add("com.android.gallery");
        appNameList.add("com.alensw.PicFolder");
        appNameList.add("com.oppo.gallery3d.app.Gallery");  //OPPO
        appNameList.add("com.android.gallery3d.app.GalleryActivity");
        appNameList.add("zte.com.cn.gallery3d.app.Gallery");    //zte
        appNameList.add("com.gionee.gallery");  //gionee
        appNameList.add("com.baidu.gallery3d.app.Gallery"); //baidu
        appNameList.add("com.asus.ephoto"); // ASUS
        
        matchAppsToType(context, packages, appNameList, "GALLERY");
        
        // SETTING
        appNameList.clear();
        // The class-name candidate comes before the bare package. When that activity resolves, its
        // item precedes every other item from the same package, so it wins whenever
        // isSystemPackage answers the same for both.
        appNameList.add("com.android.settings.MiuiSettings");
        appNameList.add("com.android.settings");
        matchAppsToType(context, packages, appNameList, "SETTING");
 
        // VIDEOCAMERA
        appNameList.clear();
        // Only class names are listed here, so only these exact activities can be picked for
        // VIDEOCAMERA.
        appNameList.add("com.android.camera.VideoCamera");
        appNameList.add("com.android.camera.CamcorderEntry");
        appNameList.add("com.motorola.Camera.Camcorder");
        matchAppsToType(context, packages, appNameList, "VIDEOCAMERA");
        
        // VIDEO
        appNameList.clear();
        // Some video candidates are activities inside packages used for other roles, such as music
        // or gallery packages. The same package can therefore be picked for two roles, each with
        // its own class.
        appNameList.add("com.android.music.VideoBrowserActivity");
        appNameList.add("com.miui.video");
        appNameList.add("com.htc.album.AllVideos");
        appNameList.add("com.sec.android.app.videoplayer.activity.VideoList");
        appNameList.add("com.samsung.everglades.video");
        appNameList.add("com.cooliris.video.media.Gallery");    //cooliris
        appNameList.add("com.android.gallery3d.app.VideoGallery");  //Google/Android
        appNameList.add("com.mediatek.videoplayer"); //MediaTek
        appNameList.add("com.sonyericsson.fbmediadiscovery.MediaLoginActivity");    //索尼爱立信视频
        appNameList.add("com.sonyericsson.video");  //索尼爱立信视频
        appNameList.add("com.sec.android.app.videoplayer.activity.MainTab");
        appNameList.add("com.leadcore.videoplayer.VideoPlayerActivity");
        appNameList.add("com.zte.videoplayer.VideoBrowserActivity");
        appNameList.add("com.lenovo.leos.lemediacenter.LeMediaCenterActivity");
        appNameList.add("com.lenovo.videoplayer");
        appNameList.add("com.htc.china.videos"); //HTC
        appNameList.add("com.lge.videoplayer");
        appNameList.add("com.baidu.videoplayer"); //百度视频
        appNameList.add("com.yulong.android.medialibrary"); //Coolpad
        appNameList.add("com.yulong.android.videoplayer"); //Coolpad vido player
        appNameList.add("com.moly.videoplayer");
        appNameList.add("com.vivo.video"); 
        appNameList.add("com.android.video"); //aosp
        appNameList.add("com.android.VideoPlayer.VideoPlayer");
        appNameList.add("com.android.VideoPlayer");
        appNameList.add("tv.huohua.android.ocher.lewa.HomeActivity");
        appNameList.add("com.oppo.video.VideoListActivity");
        appNameList.add("com.tiantian.android.player.video");
        appNameList.add("com.android.gallery3d.app.VideoBrowserActivity");
        appNameList.add("com.android.gallery3d.app.GalleryForVideo");
        appNameList.add("com.android.music.VideoGallery");
        matchAppsToType(context, packages, appNameList, "VIDEO");

        // QUICK_SEARCH_BOX
        appNameList.clear();
        appNameList.add("com.android.quicksearchbox.SearchActivity");
        appNameList.add("com.google.android.googlequicksearchbox.SearchActivity");
        appNameList.add("com.lenovo.lenovosearch");
        appNameList.add("com.baidu.searchbox_samsung");
        appNameList.add("com.nubia.zquicksearchbox"); // nubia
        appNameList.add("cn.nubia.quicksearchbox");
        matchAppsToType(context, packages, appNameList, "QUICK_SEARCH_BOX");

        // COMPASS
        appNameList.clear();
        appNameList.add("com.android.compass.CompassActivity");
        appNameList.add("com.miui.compass.CompassActivity");
        appNameList.add("com.oppo.compass.flat.FlatCompass");    //OPPO 指南针
        appNameList.add("com.oppo.compass");    //OPPO 指南针
        appNameList.add("com.yulong.android.compass");//Coolpad 指南针
        appNameList.add("jlzn.com.android.compass");//金立 指南针
        matchAppsToType(context, packages, appNameList, "COMPASS");
        // SOUND_RECORDER
        appNameList.clear();
        appNameList.add("com.android.soundrecorder");
        appNameList.add("com.motorola.soundrecorder");
        appNameList.add("com.htc.soundrecorder.SoundRecorderBG"); //HTC
        appNameList.add("com.sec.android.app.voicerecorder"); //samsung
        appNameList.add("com.sec.android.app.voicenote"); //samsung
        appNameList.add("com.sonyericsson.androidapp.recorder");
        appNameList.add("com.android.bbksoundrecorder.SoundRecorder"); //vivo
        appNameList.add("com.leos.soundrecorder"); //Lenovo 录音
        appNameList.add("com.yulong.android.soundrecorder"); //Coolpad 录音
        appNameList.add("com.lge.voicerecorder"); //LG
        appNameList.add("oppo.multimedia.soundrecorder"); //OPPO
        appNameList.add("com.oppo.soundrecorder.RecorderActivity"); //OPPO
        appNameList.add("com.nubia.soundrecorder"); //nubia
        appNameList.add("cn.zte.recorder.SoundRecorder"); //ZTE
        appNameList.add("cn.nubia.soundrecorder.preset");
        appNameList.add("com.baidu.soundrecorder"); //百度
        appNameList.add("com.asus.soundrecorder"); //ASUS
        matchAppsToType(context, packages, appNameList, "SOUND_RECORDER");

        // FILE_EXPLORER
        appNameList.clear();
        appNameList.add("com.android.fileexplorer.FileExplorerTabActivity");
        appNameList.add("com.huawei.hidisk");
        appNameList.add("com.htc.htccnfilemanager");//HTC File Expoler
        appNameList.add("com.motorola.filemanager.FileManager");
        appNameList.add("com.fihtdc.filemanager");
        appNameList.add("com.mediatek.filemanager");
        appNameList.add("com.sec.android.app.myfiles.MainActivity");
        appNameList.add("com.android.filemanager.FileManager");
        appNameList.add("com.meizu.filemanager.managefile.FileManagerActivity");  //meizu
        appNameList.add("com.lenovo.FileBrowser");
        appNameList.add("com.lenovo.leos.filebrowser");
        appNameList.add("zte.com.cn.filer.FilerActivity");  //zte
        appNameList.add("com.oppo.filemanager");  //OPPO
        appNameList.add("android.dopod.FileManager"); //HTC
        appNameList.add("com.yulong.android.filebrowser");//Coolpad filebrowser
        appNameList.add("com.gionee.filemanager");
        appNameList.add("com.tcl.File_Manager");
        appNameList.add("com.android.filemanager.FileManagerActivity");
        appNameList.add("org.openintents.filemanager.FileManagerActivity");
        appNameList.add("com.lewa.filemanager");
        appNameList.add("com.aurora.filemanager");
        appNameList.add("com.cyanogenmod.filemanager.activities.NavigationActivity"); //FileExpoler
        appNameList.add("com.mobile.mycloud.CategoryActivity");
        appNameList.add("cn.nubia.myfile"); //nubia
        appNameList.add("com.baidu.resmanager.filemanager"); //baidu
        appNameList.add("com.mobisystems.fileman.sonychina");
        appNameList.add("ty.com.android.filebrowser"); //天语
        appNameList.add("com.asus.filemanager");  //ASUS
        appNameList.add("com.lge.filemanager");
        matchAppsToType(context, packages, appNameList, "FILE_EXPLORER");

        // GOOGLE_PLAY
        appNameList.clear();
        // A single candidate. If it does not resolve, matchAppsToType adds nothing and no
        // GOOGLE_PLAY keys are written by this call.
        appNameList.add("com.android.vending.AssetBrowserActivity");
        matchAppsToType(context, packages, appNameList, "GOOGLE_PLAY");

        // VOICE_DIALER
        appNameList.clear();
        appNameList.add("com.android.voicedialer.VoiceDialerActivity");
        appNameList.add("com.oppo.speechassist.Main");// OPPO
        matchAppsToType(context, packages, appNameList, "VOICE_DIALER");

        // EMAIL
        appNameList.clear();
        appNameList.add("com.android.email.activity.Welcome");
        appNameList.add("com.htc.android.mail.MailListTab");//HTC
        appNameList.add("com.htc.android.mail.MultipleActivitiesMain");//HTC
        appNameList.add("com.motorola.blur.email.mailbox.ViewFolderActivity");//Motorola
        appNameList.add("com.android.email.activity.EmailActivity");
        appNameList.add("com.lge.email");//LG
        matchAppsToType(context, packages, appNameList, "EMAIL");

        // G_MAIL
        appNameList.clear();
        appNameList.add("com.google.android.gm.ConversationListActivityGmail");
        matchAppsToType(context, packages, appNameList, "G_MAIL");

        // G_TALK, only before KitKat
        if (!VersionManager.isKitkatOrLater()) {
            // When VersionManager.isKitkatOrLater returns true, this block is skipped, so G_TALK
            // gets no candidates and no keys from this call.
            appNameList.clear();
            appNameList.add("com.google.android.talk.SigningInActivity");
            matchAppsToType(context, packages, appNameList, "G_TALK");
        }

        // MAPS
        appNameList.clear();
        appNameList.add("com.google.android.maps.MapsActivity");
        matchAppsToType(context, packages, appNameList, "MAPS");

        // LATITUDE
        appNameList.clear();
        appNameList.add("com.google.android.maps.LatitudeActivity");
        matchAppsToType(context, packages, appNameList, "LATITUDE");

        // LOCAL_SEARCH
        appNameList.clear();
        appNameList.add("com.google.android.maps.PlacesActivity");
        matchAppsToType(context, packages, appNameList, "LOCAL_SEARCH");

        // GPS
        appNameList.clear();
        appNameList.add("com.google.android.maps.driveabout.app.DestinationActivity");
        matchAppsToType(context, packages, appNameList, "GPS");

        // GENIEWIDGET
        appNameList.clear();
        appNameList.add("com.google.android.apps.genie.geniewidget.activities.NewsActivity");
        // Weather apps are gathered under the GENIEWIDGET role together with a news activity; the
        // role name, not the kind of app, is what callers look up.
        appNameList.add("com.miui.weather2");
        appNameList.add("com.lenovo.weather"); //Lenovo
        appNameList.add("com.lenovo.android.LenovoSinaWeather"); //Lenovo SinaWeather
        appNameList.add("com.huawei.android.totemweather"); //HuaWei
        appNameList.add("com.android.weather");
        appNameList.add("com.htc.Weather");//HTC
        appNameList.add("com.oppo.weather");//OPPO
        appNameList.add("com.gionee.aora.weather"); //gionee
        appNameList.add("com.icoolme.android.weather"); //欧酷
        appNameList.add("com.tclcom.weatherassistant");//TCL
        appNameList.add("com.baidu.weather");     //百度
        appNameList.add("com.lewa.weather");
        appNameList.add("com.coolwind.weather");
        appNameList.add("com.vivo.weather.provider");
        appNameList.add("com.vivo.weather"); //vivo
        matchAppsToType(context, packages, appNameList, "GENIEWIDGET");
        
        // CARHOME
        appNameList.clear();
        appNameList.add("com.google.android.carhome.CarHome");
        matchAppsToType(context, packages, appNameList, "CARHOME");

        // PLUS
        appNameList.clear();
        appNameList.add("com.google.android.apps.plus.phone.HomeActivity");
        matchAppsToType(context, packages, appNameList, "PLUS");

        // UPDATER
        appNameList.clear();
        appNameList.add("com.android.updater.MainActivity");
        appNameList.add("com.sonyericsson.updatecenter"); //SonyEricsson 升级中心
        appNameList.add("com.oppo.ota.activity.HomeActivity"); //OPPO 升级中心
        appNameList.add("com.oppo.ota");
        appNameList.add("com.lenovo.ota");  //Lenovo 软件更新
        appNameList.add("com.yulong.android.ota");//Coolpad 升级
        appNameList.add("gn.com.android.update");//GIONEE 软件升级
        appNameList.add("com.mediatek.updatesystem");
        appNameList.add("com.huawei.android.hwouc.ui.activities.MainEntranceActivity");//Huawei
        appNameList.add("com.lewa.updater");
        appNameList.add("com.mediatek.GoogleOta");
        appNameList.add("com.baidu.android.ota");  //baidu
        appNameList.add("com.lge.updatecenter");
        matchAppsToType(context, packages, appNameList, "UPDATER");

        // DOWNLOADS
        appNameList.clear();
        appNameList.add("com.android.providers.downloads.ui.DownloadList");
        appNameList.add("com.android.providers.downloads.ui.DownloadsListTab");
        appNameList.add("com.android.providers.downloads.ui.DownloadPagerActivity");
        // Both the UI package and the provider package are listed after the exact activity
        // classes, so an exact class match is preferred over a match on the whole package.
        appNameList.add("com.android.providers.downloads.ui");
        appNameList.add("com.android.providers.downloads");     
        appNameList.add("com.yulong.android.filebrowser.activity.FileLatestActivity"); // Coolpad
        matchAppsToType(context, packages, appNameList, "DOWNLOADS");

        // VIDEO_EDITOR
        appNameList.clear();
        appNameList.add("com.android.videoeditor.ProjectsActivity");
        appNameList.add("com.cyberlink.MovieEditor.ProjectPicker");
        appNameList.add("com.sec.android.app.ve.activity.ProjectListActivity");
        matchAppsToType(context, packages, appNameList, "VIDEO_EDITOR");

        // FM_RADIO
        appNameList.clear();
        appNameList.add("com.sec.android.app.fm");
        appNameList.add("com.samsung.app.fmradio"); 
        appNameList.add("com.broadcom.bt.app.fm.rx.FmRadio");
        appNameList.add("com.mediatek.FMRadio.FMRadioActivity");
        appNameList.add("com.quicinc.fmradio.FMRadio");
        appNameList.add("com.lenovo.leos.fmradio.RadioActivity");   //LeNovo
        appNameList.add("com.lenovo.fm.RadioActivity");   //LeNovo
        appNameList.add("com.huawei.android.FMRadio"); //Huawei
        appNameList.add("com.marvell.fmradio");
        appNameList.add("com.motorola.motofmradio"); //Motorola
        appNameList.add("com.sonyericsson.fmradio");
        appNameList.add("com.fihtdc.fmradio");
        appNameList.add("com.oem.fmradio");
        appNameList.add("com.miui.fmradio");
        // This candidate appears again at the end of the list. The second copy adds the same
        // matches again to the collected items, after the first copies, so the pick does not
        // change.
        appNameList.add("com.lge.fmradio"); //LG
        appNameList.add("com.htc.fm"); //HTC
        appNameList.add("com.broadcom.bt.app.fm");
        appNameList.add("com.baidu.fm"); //baidu
        appNameList.add("com.mediatek.FMRadio");
        appNameList.add("com.nubia.quicinc.fmradio"); //nubia
        appNameList.add("com.motorola.fmplayer");
        appNameList.add("cn.nubia.fmradio.preset"); //nubia
        appNameList.add("com.lge.fmradio");
        matchAppsToType(context, packages, appNameList, "FM_RADIO");

        // BACKUP
        appNameList.clear();
        // The first backup candidate is a bare package, so any launcher activity in it is
        // collected before the later candidates are tried.
        appNameList.add("com.miui.backup");
        appNameList.add("com.leadcore.backup.BackupMainActivity");
        appNameList.add("com.motorola.sdcardbackuprestore"); //Motorola 备份应用
        appNameList.add("com.sonyericsson.vendor.backuprestore"); //Sony Ericsson 备份和恢复
        appNameList.add("com.lenovo.bakrestore");  //lenovo 联想备份
        appNameList.add("com.lenovo.BackupRestore");  //lenovo 联想备份
        appNameList.add("com.huawei.KoBackup"); //HuaWei 手机备份
        appNameList.add("com.oppo.backuprestore"); //OPPO 备份和恢复
        appNameList.add("com.yulong.android.backup");  //coolpad 备份
        appNameList.add("com.zte.backup.mmi"); //ZTE 备份
        appNameList.add("com.morncloud.sdcardbackuprestore");
        appNameList.add("com.ztemt.databackup");    //zte
        appNameList.add("com.android.backup");  //aosp
        matchAppsToType(context, packages, appNameList, "BACKUP");
        
        // NOTE
        appNameList.clear();
        // As for every role, candidate order is priority order only among matches that give the
        // same isSystemPackage answer.
        appNameList.add("com.miui.notes"); //MIUI
        appNameList.add("com.sec.android.app.memo"); //Samsung 备忘录
        appNameList.add("com.sec.android.quickmemo");
        appNameList.add("com.sec.android.app.snotebook");
        appNameList.add("com.sec.android.widgetapp.diotek.smemo");
        appNameList.add("com.leadcore.notepad.MainActivity");
        appNameList.add("com.example.android.notepad");
        appNameList.add("com.sonyericsson.notes");
        appNameList.add("com.sonymobile.notes");
        appNameList.add("com.android.notes.Notes");
        appNameList.add("com.android.notepad");
        appNameList.add("com.lenovo.notepad"); //Lenovo note
        appNameList.add("com.htc.notes"); //HTC 笔记本
        appNameList.add("com.marigold.android.notes");
        appNameList.add("com.snda.inote.lenovo"); //lenovo 备忘录
        appNameList.add("zte.com.cn.notepad"); //zte 便签
        appNameList.add("com.tcl.memo");  // TCL Memo
        appNameList.add("com.moly.note");
        appNameList.add("com.meizu.notepaper");
        appNameList.add("com.nearme.note.view.SetAndCheckPasswordActivity");
        appNameList.add("com.nearme.note");
        appNameList.add("com.yulong.android.memo");/*coolpad notepad */ 
        appNameList.add("com.mokee.notepad"); 
        appNameList.add("com.mediatek.notebook");
        appNameList.add("com.smartisanos.notes.NotesActivity"); //锤子备忘录
        appNameList.add("com.gionee.note");
        appNameList.add("cn.nubia.notepad.preset");
        appNameList.add("com.baidu.notepad"); // 百度便签       
        appNameList.add("com.lenovo.supernote"); //LeNovo Note
        appNameList.add("com.lge.qmemoplus");//LG
        matchAppsToType(context, packages, appNameList, "NOTE");

        //LOCKER
        appEntries.add(new ComponentItem("LOCKER",
                "com.miui.onekeylocker", "com.miui.onekeylocker.OneKeyLockerActivity"));

        //USER_SUGGESTION
        appEntries.add(new ComponentItem("USER_SUGGESTION",
                context.getPackageName(), "com.android.launcher2.gadget.UserSuggestionGadget"));

        // PHONE
        appEntries.add(new ComponentItem("PHONE",
                context.getPackageName(), "com.android.contacts.activities.TwelveKeyDialer"));
        // CONTACTS
        appEntries.add(new ComponentItem("CONTACTS",
                context.getPackageName(), "com.android.contacts.activities.PeopleActivity"));
        // MMS
        appEntries.add(new ComponentItem("MMS",
                context.getPackageName(), "com.android.mms.ui.MmsTabActivity"));      
        
        // The fixed LOCKER, USER_SUGGESTION, PHONE, CONTACTS and MMS items above are appended
        // without asking the package manager, so their keys are written whether or not those
        // activities exist. All of them except LOCKER use this app's own package name.
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // The icon version is written in the same commit as the component keys, so after a
        // successful commit a matching version means the keys were written too.
        editor.putInt(systemIconVersionKey, systemIconVersion);
        // Each item gives the same three keys as saveAppComponent. Example: CAMERA with package
        // "p" and class "p.C" writes "p.C" -> "CAMERA", "CAMERA_packagename" -> "p" and
        // "CAMERA_classname" -> "p.C". Items later in appEntries overwrite earlier ones that share
        // a title or class.
        for (ComponentItem item : appEntries) {
            editor.putString(item.mClassName, item.title);
            editor.putString(item.title + "_packagename", item.mPackageName);
            editor.putString(item.title + "_classname", item.mClassName);
        }
        // One commit for all keys; the result is not checked.
        editor.commit();
    }

    /**
     * Builds a new map on every call, discarding the previous one. Entries mix package names and
     * activity class names, and isUnclassifiedPackage compares them by exact string equality.
     */
    public static void initAppPackageMap() {
        appPackagesByType = new HashMap();
        
        // PHONE
        ArrayList<String> packageList = new ArrayList();
        // Order within a list does not matter to isUnclassifiedPackage, which only uses contains.
        // getPackagesForType returns the list in this order.
        packageList.add("com.android.contacts.activities.TwelveKeyDialer");
        packageList.add("com.android.contacts.TwelveKeyDialer");
        packageList.add("com.android.phone");
        packageList.add("com.android.contacts.activities.DialtactsActivity");
        packageList.add("com.android.providers.telephony");
        appPackagesByType.put("PHONE", packageList);

        // CONTACTS
        packageList = new ArrayList();
        packageList.add("com.android.contacts.activities.PeopleActivity");
        packageList.add("com.android.contacts.DialtactsContactsEntryActivity");
        packageList.add("com.android.contacts");
        packageList.add("com.google.android.syncadapters.contacts"); //Google contact
        appPackagesByType.put("CONTACTS", packageList);

        // BROWSER
        packageList = new ArrayList();
        packageList.add("com.android.browser");
        appPackagesByType.put("BROWSER", packageList);

        // MMS
        packageList = new ArrayList();
        packageList.add("com.android.mms");
        appPackagesByType.put("MMS", packageList);

        // CAMERA
        packageList = new ArrayList();
        packageList.add("com.android.camera");
        packageList.add("com.miui.camera");
        appPackagesByType.put("CAMERA", packageList);

        // MUSIC
        packageList = new ArrayList();
        packageList.add("com.android.music");
        packageList.add("com.miui.player");
        packageList.add("com.miui.music");
        appPackagesByType.put("MUSIC", packageList);

        // CLOCK
        packageList = new ArrayList();
        packageList.add("com.android.deskclock");
        // Compared only by exact equality, so this string matches only a caller passing exactly
        // it, with this capitalisation.
        packageList.add("com.android.deskclock.Deskclock");
        appPackagesByType.put("CLOCK", packageList);

        // CALENDAR
        packageList = new ArrayList();
        packageList.add("com.android.calendar");
        packageList.add("com.android.providers.calendar");
        packageList.add("com.google.android.syncadapters.calendar");
        appPackagesByType.put("CALENDAR", packageList);

        // CALCULATOR
        packageList = new ArrayList();
        packageList.add("com.android.calculator");
        packageList.add("com.android.calculator2");
        appPackagesByType.put("CALCULATOR", packageList);

        // GALLERY
        packageList = new ArrayList();
        packageList.add("com.android.gallery");
        packageList.add("com.android.gallery3d");
        packageList.add("com.cooliris.media");
        appPackagesByType.put("GALLERY", packageList);

        // SETTING
        packageList = new ArrayList();
        packageList.add("com.android.settings");
        appPackagesByType.put("SETTING", packageList);

        // VIDEO
        packageList = new ArrayList();
        packageList.add("com.miui.videoplayer");
        appPackagesByType.put("VIDEO", packageList);

        // QUICK_SEARCH_BOX
        packageList = new ArrayList();
        packageList.add("com.android.quicksearchbox");
        appPackagesByType.put("QUICK_SEARCH_BOX", packageList);

        // COMPASS
        packageList = new ArrayList();
        packageList.add("com.miui.compass");
        appPackagesByType.put("COMPASS", packageList);

        // SOUND_RECORDER
        packageList = new ArrayList();
        packageList.add("com.android.soundrecorder");
        appPackagesByType.put("SOUND_RECORDER", packageList);

        // FILE_EXPLORER
        packageList = new ArrayList();
        packageList.add("com.android.fileexplorer");
        appPackagesByType.put("FILE_EXPLORER", packageList);

        // GOOGLE_PLAY
        packageList = new ArrayList();
        packageList.add("com.android.vending");
        packageList.add("com.android.vending.AssetBrowserActivity");
        appPackagesByType.put("GOOGLE_PLAY", packageList);

        // VOICE_DIALER
        packageList = new ArrayList();
        packageList.add("com.android.voicedialer");
        appPackagesByType.put("VOICE_DIALER", packageList);

        // EMAIL
        packageList = new ArrayList();
        packageList.add("com.android.email");
        appPackagesByType.put("EMAIL", packageList);

        // G_MAIL
        packageList = new ArrayList();
        packageList.add("com.google.android.gm");
        appPackagesByType.put("G_MAIL", packageList);

        // G_TALK
        packageList = new ArrayList();
        // G_TALK is listed here regardless of platform version, unlike in
        // initDefaultAppComponents.
        packageList.add("com.google.android.talk");
        appPackagesByType.put("G_TALK", packageList);

        // MAPS
        packageList = new ArrayList();
        packageList.add("com.google.android.apps.maps");
        appPackagesByType.put("MAPS", packageList);

        // LATITUDE
        packageList = new ArrayList();
        // A class name rather than a package, so isUnclassifiedPackage called with the package
        // name alone does not match this entry.
        packageList.add("com.google.android.maps.LatitudeActivity");
        appPackagesByType.put("LATITUDE", packageList);

        // LOCAL_SEARCH
        packageList = new ArrayList();
        packageList.add("com.google.android.maps.PlacesActivity");
        appPackagesByType.put("LOCAL_SEARCH", packageList);

        // GPS
        packageList = new ArrayList();
        packageList.add("com.google.android.maps.driveabout.app.DestinationActivity");
        appPackagesByType.put("GPS", packageList);

        // GENIEWIDGET
        packageList = new ArrayList();
        packageList.add("com.google.android.apps.genie.geniewidget");
        packageList.add("com.miui.weather2");
        appPackagesByType.put("GENIEWIDGET", packageList);

        // CARHOME
        packageList = new ArrayList();
        packageList.add("com.google.android.carhome.CarHome");
        appPackagesByType.put("CARHOME", packageList);

        // PLUS
        packageList = new ArrayList();
        packageList.add("com.google.android.apps.plus.phone.HomeActivity");
        appPackagesByType.put("PLUS", packageList);

        // UPDATER
        packageList = new ArrayList();
        packageList.add("com.android.updater");
        appPackagesByType.put("UPDATER", packageList);

        // DOWNLOADS
        packageList = new ArrayList();
        packageList.add("com.android.providers.downloads.ui");
        appPackagesByType.put("DOWNLOADS", packageList);

        // VIDEO_EDITOR
        packageList = new ArrayList();
        packageList.add("com.android.videoeditor");
        appPackagesByType.put("VIDEO_EDITOR", packageList);

        // FM_RADIO
        packageList = new ArrayList();
        packageList.add("com.miui.fmradio");
        appPackagesByType.put("FM_RADIO", packageList);

        // BACKUP
        packageList = new ArrayList();
        packageList.add("com.miui.backup");
        appPackagesByType.put("BACKUP", packageList);

        // NOTE
        packageList = new ArrayList();
        packageList.add("com.miui.notes");
        appPackagesByType.put("NOTE", packageList);

        // LOCKER
        packageList = new ArrayList();
        packageList.add("com.miui.lockv4");
        packageList.add("com.miui.onekeylocker");
        appPackagesByType.put("LOCKER", packageList);

        // USER_SUGGESTION
        packageList = new ArrayList();
        // USER_SUGGESTION lists an activity class here, while initDefaultAppComponents gives the
        // same role a class in this app's own package.
        packageList.add("com.miui.bugreport.ui.TypeSelectionActivity");
        appPackagesByType.put("USER_SUGGESTION", packageList);
    }

    /**
     * Builds the map on first use. Returns null for a type not in the map, for example "BROWSER2".
     * The list returned is the one held in the map, so changes a caller makes show up in later
     * lookups until initAppPackageMap rebuilds it.
     */
    public static ArrayList<String> getPackagesForType(String appType) {
        if (appPackagesByType == null) {
            initAppPackageMap();
        }

        ArrayList<String> packageList = appPackagesByType.get(appType);
        return packageList;
    }

    /**
     * True when no list holds exactly packageName. Example: "com.android.camera" is in the CAMERA
     * list, so the result is false; "com.android.camera.Camera" is in no list, so the result is
     * true, since contains uses equals and does no prefix matching.
     */
    public static boolean isUnclassifiedPackage(String packageName) {
        if (appPackagesByType == null) {
            initAppPackageMap();
        }
        for (Entry<String,ArrayList<String>> packageListEntry : appPackagesByType.entrySet()) {
            if (packageListEntry.getValue().contains(packageName)) {
                return false;
            }
        }
        return true;
    }
   
    /**
     * Picks at most one component for appType and appends it to appEntries. The first pass
     * collects every launcher activity whose class name or package name equals a candidate,
     * ordered by candidate and then by resolve order. A package with several launcher activities
     * therefore contributes several items, and a component can appear twice if it matches one
     * candidate by class and another by package. The second pass keeps the first item for which
     * AppUtils.isSystemPackage returns true. If none does, it keeps the first item overall. With
     * no match at all nothing is added, and the type gets no keys in initDefaultAppComponents.
     */
    private static void matchAppsToType(Context context, List<ResolveInfo> packages, ArrayList<String> apps, String appType) {
        // Collects every match before choosing, so the choice can prefer system packages while
        // still keeping candidate order.
        ArrayList<ComponentItem> tempList = new ArrayList(); 
        for (String app : apps) {
            for (ResolveInfo info : packages) {
                // A candidate equal to a package name matches every launcher activity of that
                // package. A candidate equal to a class name matches only that activity, in
                // whichever package declares it.
                if (app.equals(info.activityInfo.name) || app.equals(info.activityInfo.packageName)) {
                    // there may be more than one apps's name are same
                    tempList.add(new ComponentItem(appType, info.activityInfo.packageName, info.activityInfo.name));
                }
            }
        }
        boolean isMatched = false;
        
        // Example: candidates ["a.Main", "b"]; resolved activities a/a.Main, not system, and
        // b/b.X, system. The first pass gives [a.Main, b.X]. In this pass a.Main fails
        // isSystemPackage and b.X passes, so b.X is added. If neither passed, a.Main would be
        // added by the fallback below.
        for (ComponentItem comp : tempList) {
            // isSystemPackage is asked for each collected item in turn, so a package listed
            // several times is checked several times.
            if (AppUtils.isSystemPackage(context, comp.mPackageName)) {
                appEntries.add(comp);
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "matchAppNameAndType, " + comp.mPackageName + "/" + comp.mClassName + ", appType = " + appType);
                }
                isMatched = true;
                // The break keeps the pick to at most one item per role from this pass and skips
                // the fallback.
                break;
            }
        }
         // if all the matched apps are not located in system partition
         // we use the first one
        if (!isMatched && tempList.size() > 0) {
            // Only reached when no collected item passed AppUtils.isSystemPackage. The earliest
            // match wins, so candidate order still decides the choice.
            appEntries.add(tempList.get(0));
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "matchAppNameAndType, " + tempList.get(0).mPackageName + "/" + tempList.get(0).mClassName + ", appType = " + appType);
            }
        }
    }

    public static void saveInitialVersion(Context context) {
        SharedPreferences pref = getCommonPref(context); 
        Editor editor = pref.edit();
        // Stores the constant initialVersion, not a value from the caller.
        editor.putInt(initialVersionKey, initialVersion);
        editor.commit(); 
    }

    public static int getInitialVersion(Context context) {
        SharedPreferences pref = getCommonPref(context); 
        // 0 when saveInitialVersion has never run.
        return pref.getInt(initialVersionKey, 0);
    }

    public static boolean getDeleteDatabaseFlag(Context context) {
        SharedPreferences pref = getCommonPref(context); 
        // false until setDeleteDatabaseFlag has stored a value.
        return pref.getBoolean(deleteDatabaseFlagKey, false);
    }

    
    public static void setDeleteDatabaseFlag(Context context, boolean val) {
        SharedPreferences pref = getCommonPref(context); 
        Editor editor = pref.edit();
        editor.putBoolean(deleteDatabaseFlagKey, val);
        editor.commit();
    }
    
    public static void setLastModIconsUpdateDate(Context context, String val) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // Stores the string as given; getLastModIconsUpdateDate returns null until this has run.
        editor.putString("last_mod_icons_update_date", val);
        editor.commit();
    }

    public static String getLastModIconsUpdateDate(Context context) {
        SharedPreferences pref = getCommonPref(context);
        return pref.getString("last_mod_icons_update_date", null);
    }

    /**
     * The category_pref file maps each category name to a JSON string of localized names and also
     * holds the last category update time.
     */
    public static SharedPreferences getCategoryPref(Context context) {
        return context.getSharedPreferences("category_pref", Context.MODE_PRIVATE);
    }

    public static String getLocalizedCategoryName(Context context, String categoryName) {
        String localizedName = null;
        SharedPreferences pref = getCategoryPref(context);
        // The stored value is expected to be JSON text with "zh_CN" and "en_US" members. With no
        // value stored, the method returns null without parsing.
        String multiLangCategoryName = pref.getString(categoryName, null);
        if (multiLangCategoryName != null) {
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // Built from language and country, for example "zh_CN", "zh_TW" or "en_GB"; when the
            // locale has no country it ends in an underscore, such as "en_".
            String key = language + "_" + country;
            try {
                JSONObject multiLangCategoryNameJson = new JSONObject(multiLangCategoryName);
                // Only an exact "zh_CN" picks the first member. Every other locale, including
                // "zh_TW" and "en_GB", reads "en_US".
                if (key.equals("zh_CN")) {
                    // JSONObject.get throws JSONException when the member is missing; that is
                    // caught below and leaves the result null. toString turns a non-string member
                    // into its text form.
                    localizedName = multiLangCategoryNameJson.get("zh_CN").toString();
                } else {
                    localizedName = multiLangCategoryNameJson.get("en_US").toString();
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing member only logs; the method then returns null, the
                // same as when nothing is stored.
                Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
            }
        }
        return localizedName;
    }

    public static void recordAppCategoryUpdateTime(Context context) {
        SharedPreferences pref = getCategoryPref(context);
        Editor editor = pref.edit();
        editor.putLong("last_app_category_update_time", System.currentTimeMillis());
        editor.commit();
    }

    public static Long getAppCategoryUpdateTime(Context context) {
        SharedPreferences pref = getCategoryPref(context);
        // 0 until recordAppCategoryUpdateTime has run; the primitive long is boxed into the Long
        // return value.
        return pref.getLong("last_app_category_update_time", 0);
    }

    public static void setUsContactInfoKey(Context context, String key) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        editor.putString("us_contactinfo_key", key);
        editor.commit();
    }

    public static String getUsContactInfoKey(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // Returns the empty string, not null, when nothing is stored.
        return pref.getString("us_contactinfo_key", "");
    }

    /**
     * The apps_title_pref file maps component keys to titles and also holds "local_language", the
     * locale recorded when titles were last saved in bulk.
     */
    public static SharedPreferences getAppsTitlePref(Context context) {
        return context.getSharedPreferences("apps_title_pref", Context.MODE_PRIVATE);
    }

    public static void saveAppTitles(Context context, HashMap<String, String> appsTitle) {
        // An empty map returns before anything is written, so "local_language" keeps its earlier
        // value too.
        if (appsTitle.isEmpty())
            return;
        SharedPreferences pref = getAppsTitlePref(context);
        Editor editor = pref.edit();
        Locale Loc = Locale.getDefault();
        // Locale.toString gives forms such as "en_US" or "zh_CN". getLanguage returns this string
        // so titles can be compared with the current locale.
        String LocString = Loc.toString();
        editor.putString("local_language", LocString);
        // Adds or overwrites one key per entry. Keys already in the file but absent from appsTitle
        // are kept.
        for (String key : appsTitle.keySet()) {
            String title = appsTitle.get(key);
            editor.putString(key, title);
        }
        editor.commit();
    }
    
    public static void putAppTitle(Context context, String componentKey, String appTitle) {
        // Updates memory first and then the file, so getAppTitle sees the title at once.
        appLabels.put(componentKey, appTitle);
        SharedPreferences pref = getAppsTitlePref(context);
        Editor editor = pref.edit();
        editor.putString(componentKey, appTitle);
        editor.commit();
    }
    
    public static String getLanguage(Context context) {
        SharedPreferences pref = getAppsTitlePref(context);
        return pref.getString("local_language", "");
    }
    
    public static void clearAppTitles(Context context) {
        SharedPreferences pref = getAppsTitlePref(context);
        Editor editor = pref.edit();
        // Removes every key, "local_language" included. The in-memory appLabels is not touched, so
        // getAppTitle keeps returning the cached titles until they are replaced.
        editor.clear();
        editor.commit();
    }
    
    public static void cacheAppLabels(Context context, List<ResolveInfo> resolveInfos, PackageManager pm) {
        // we first query all the installed apps' label and save them in memory
        appLabels.clear();
        for (ResolveInfo info : resolveInfos){
            // loadLabel asks the PackageManager for the activity's label and can take some time
            // for each app, which is why the result is cached here and on disk.
            String appTitle = info.loadLabel(pm).toString();
            // Built by StatusBarHelper.joinWithHash from package and class name; getAppTitle and
            // removeAppTitles use the same call, so all three find the same entries.
            String compKey = StatusBarHelper.joinWithHash(info.activityInfo.packageName, info.activityInfo.name);
            appLabels.put(compKey, appTitle);
        }
        // Passes the whole memory map, so the file gets every current title and the current locale
        // in one commit. An empty resolveInfos list writes nothing.
        saveAppTitles(context, appLabels);
    }
    
    public static String getAppTitle(Context context, String compKey) {
        // read from memory cache first
        // if missed, load from sharedPreference, and cache them in memory
        if (appLabels.isEmpty() == true) {
            // Loads from the file only while the memory map is empty. If the file is empty too,
            // every call reads it again.
            appLabels = (HashMap<String, String>) getAppsTitlePref(context).getAll();
            // Dropped so the locale string is never returned as an app title.
            appLabels.remove("local_language");
        }
        // Returns null for a component with no stored title.
        return appLabels.get(compKey);
    }
    
    /** The cached title of the activity that info resolves to, else its label. */
    public static String getAppTitle(Context context, ResolveInfo info, PackageManager pm) {
        // A title found in memory or in the file wins. The label loaded as a fallback is not
        // stored, so the next call loads it again.
        String title = getAppTitle(context, StatusBarHelper.joinWithHash(info.activityInfo.packageName, info.activityInfo.name));
        return title != null ? title : info.loadLabel(pm).toString();
    }

    public static void removeAppTitles(Context context, List<ResolveInfo> resolveInfos) {
        SharedPreferences pref = getAppsTitlePref(context);
        Editor editor = pref.edit();
        // Removed from both file and memory so a removed app's title cannot come back from either
        // copy.
        for (ResolveInfo info : resolveInfos) {
            String compKey = StatusBarHelper.joinWithHash(info.activityInfo.packageName, info.activityInfo.name);
            editor.remove(compKey);
            appLabels.remove(compKey);
        }
        editor.commit();
    }

    public static boolean isWeatherAnimationEnabled(Context context) {
        // Reads the app's default preferences file, the same file migrateLegacyPreferences merges
        // into; false when the key was never set.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_key_weather_animation", false);
    }
    
    /** Whether ResConfig fits the grid to the screen size; on until the default file turns it off. */
    public static boolean isAdaptiveCellLayoutEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_key_adaptive_cell_layout", true);
    }

    public static boolean isHideStatusbarEnabled(Context context) {
        // false until the setting has been stored in the default preferences.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "pref_key_hide_statusbar", false);
    }

    public static boolean needsCreateNewDatabase(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        // false until setNeedCreateNewDatabase stores true.
        return pref.getBoolean("need_create_new_database", false);
    }

    public static void setNeedCreateNewDatabase(Context context, boolean need) {
        SharedPreferences pref = getLaunchFlagPref(context);
        Editor editor = pref.edit();
        // Stored in launch_flag, which shares the multi-process mode chosen by getLaunchFlagPref.
        editor.putBoolean("need_create_new_database", need);
        editor.commit();
    }

    public static void setLastDatabaseName(Context context, String dataBaseName) {
        SharedPreferences pref = getLaunchFlagPref(context);
        Editor editor = pref.edit();
        editor.putString("last_database_name", dataBaseName);
        editor.commit();
    }

    public static String getLastDatabaseName(Context context) {
        SharedPreferences pref = getLaunchFlagPref(context);
        // null until setLastDatabaseName has stored a name.
        return pref.getString("last_database_name", null);
    }

    public static void setHideAppsPassword(Context context, String pwd) {
        SharedPreferences pref = getCommonPref(context); 
        Editor editor = pref.edit();
        // Stores the string exactly as passed; getHideAppsPassword returns null until this has
        // run.
        editor.putString("HIDE_APPS_PASSWORD", pwd);
        editor.commit(); 
    }

    public static String getHideAppsPassword(Context context) {
        SharedPreferences pref = getCommonPref(context); 
        return pref.getString("HIDE_APPS_PASSWORD", null);
    }

    public static void setHideAppsGuidePage(Context context, boolean b) {
        SharedPreferences pref = getCommonPref(context); 
        Editor editor = pref.edit();
        editor.putBoolean("HIDE_APPS_GUIDE_PAGE", b);
        editor.commit(); 
    }

    public static boolean getHideAppsGuidePage(Context context) {
        SharedPreferences pref = getCommonPref(context); 
        // false until setHideAppsGuidePage stores a value.
        return pref.getBoolean("HIDE_APPS_GUIDE_PAGE", false);
    }

    public static void setMaxDensityForModIcons(Context context, int density) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        editor.putInt("max_density_for_mod_icons", density);
        editor.commit();
    }

    public static int getMaxDensityForModIcons(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // Returns 320 until setMaxDensityForModIcons has stored another value.
        return pref.getInt("max_density_for_mod_icons", 320);
    }

    /**
     * Runs only when the default preferences file already exists. It then merges the listed legacy
     * files into the default preferences through one editor, copies the contact file separately,
     * and commits once.
     */
    public static void migrateLegacyPreferences(Context context) {
        String systemDir = "/shared_prefs/";
        // The app data directory plus "/shared_prefs/", the folder where the platform keeps
        // preference XML files.
        String pathFrom = context.getApplicationInfo().dataDir + systemDir;
        // The file named package name plus "_preferences.xml" is the one
        // PreferenceManager.getDefaultSharedPreferences uses, so this checks that the default
        // preferences have been created.
        String pathTo =  pathFrom + context.getPackageName() + "_preferences.xml";
        
        if((new File(pathTo)).exists()) {
            // A single editor collects every merged file. A key found in two legacy files takes
            // the value from the one merged later, merged keys overwrite the same keys in the
            // default preferences, and nothing is written before the commit.
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            mergeLegacyPreferences(context, "com.miui.selterix_account_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_antispam_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_cloudservice_preferences", editor);
            // This file is copied whole to a separate file named package name plus
            // "_Contact_preferences.xml" instead of being merged. The copy happens right away, not
            // at the commit below.
            MiuiFileUtils.copyFile(pathFrom + "com.miui.selterix_contact_preferences.xml", pathFrom + context.getPackageName() + "_Contact_preferences.xml");
            mergeLegacyPreferences(context, "com.miui.selterix_contactprovider_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_mms_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_market_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_xmsf_preferences", editor);
            mergeLegacyPreferences(context, "com.miui.selterix_yellowpage_preferences", editor);
            // The legacy files are left in place, so every later call with the default file
            // present merges them again.
            editor.commit();
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeLegacyPreferences(Context context, String legacyName, Editor editor) {
        // getSharedPreferences on a name with no file returns empty preferences, so a missing
        // legacy file adds nothing.
        for (Entry<String, ?> entry : context.getSharedPreferences(legacyName, Context.MODE_PRIVATE).getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Each value is copied with the put method matching its runtime type; any other type
            // is skipped.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Set) {
                // The cast is unchecked, but SharedPreferences stores sets only as string sets,
                // which is why the warning is suppressed above.
                editor.putStringSet(key, (Set<String>) value);
            }
        }
    }

    /** Whether selterix.advertisement.ThemeUpdateNotifier may still show its notice (true until it has run). */
    public static boolean isThemeNoticeEnabled(Context context) {
        return getCommonPref(context).getBoolean("theme_notice_enabled", true);
    }

    public static void setThemeNoticeEnabled(Context context, boolean enabled) {
        // Written with commit, so isThemeNoticeEnabled sees the new value at once.
        getCommonPref(context).edit().putBoolean("theme_notice_enabled", enabled).commit();
    }

    public static void setCurrentScreenId(Context context, long currentScreenId)
    {
        SharedPreferences pref = getCommonPref(context); 
        Editor editor = pref.edit();
        editor.putLong("current_screen_id", currentScreenId);
        editor.commit();
    }

    public static long getCurrentScreenId(Context context)
    {
        SharedPreferences pref = getCommonPref(context); 
        // -1 until setCurrentScreenId has stored an id.
        return pref.getLong("current_screen_id", -1L);
    }

    public static void setWeatherZipDownloaded(Context context, boolean isDownloaded) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        editor.putBoolean("weather_zip_downloaded", isDownloaded);
        editor.commit();
    }

    public static boolean isWeatherZipDownloaded(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // false until setWeatherZipDownloaded stores true.
        return pref.getBoolean("weather_zip_downloaded", false);
    }
    
    public static void setAdvertisementNotifyTime(Context context, int advertisementNotifyTime) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // The key keeps its stored spelling. Changing the string would leave values already saved
        // on devices unreadable, since getAdvertisementNotifyTime reads the same key.
        editor.putInt("adertisement_notify_time", advertisementNotifyTime);
        editor.commit();
    }
    
    public static int getAdvertisementNotifyTime(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // 0 until setAdvertisementNotifyTime has stored a value.
        return pref.getInt("adertisement_notify_time", 0);
    }

    public static void setAdvertisementId(Context context, int adertisementId) {
        SharedPreferences pref = getCommonPref(context);
        Editor editor = pref.edit();
        // Same spelling rule as the notify-time key; setter and getter must use the identical
        // string.
        editor.putInt("adertisement_id", adertisementId);
        editor.commit();
    }
    
    public static int getAdvertisementId(Context context) {
        SharedPreferences pref = getCommonPref(context);
        // 0 until setAdvertisementId has stored an id.
        return pref.getInt("adertisement_id", 0);
    }
}
