/*
 * Keeps the launcher's in-memory record of items and writes item changes to the favorites content
 * provider, mostly on one shared background thread. Static helpers turn ItemInfo objects into
 * ContentValues or ContentProviderOperations and run inserts, updates, deletes and batches through
 * runOnWorkerThread, so callers already on that thread act at once and all other callers queue.
 * Package broadcasts arrive in onReceive, wait on a pool thread in runAfterLauncherLoadFinished
 * while a loader is busy, then onReceiveBackground rebuilds AllAppsList changes under mLock and
 * posts bind calls to the Callbacks through mHandler. startLoader either posts a LoaderTask or
 * runs one at once through preLoadData. The loaded-URI and package sets record which shortcuts
 * exist so that duplicates can be refused.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.miui.home.prefs.UserPreferenceManager;
import com.miui.home.prefs.StatusBarHelper;
import com.miui.mihome.channel.TrackingUtils;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.thread.ThreadPool;
import com.xiaomi.common.library.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ming.util.BuildModelUtil;

import miui.mihome.migrate.HomeMigrateDataManager;
import miui.mihome.content.theme.ContentHelper;

/**
 * Maintains in-memory state of the Launcher and provides APIs for updating the database state
 * for the Launcher.
 */
public class LauncherModel extends BroadcastReceiver {

    /**
     * Always true, so deleteItemFromDatabase logs the position and container of every item it
     * deletes.
     */
    static final boolean DEBUG_LOADERS = true;
    private static final int ITEMS_CHUNK = 6;
    static final boolean PROFILE_LOADERS = false;
    /**
     * Log tag for every Log call in this class that does not pass its own tag string.
     */
    static final String TAG = "Launcher.Model";

    /**
     * The one background thread that runs database writes, loader tasks and package work in
     * posting order. It is started in the static block below, before sWorker asks for its looper,
     * because HandlerThread.getLooper returns null for a thread that has not been started.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    /**
     * Handler bound to the worker looper; tasks posted to it run one at a time in the order
     * posted, which is what keeps writes for the same item in sequence.
     */
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    /**
     * Package names whose apps putCommonAppsHeadInUpdatePackages moves to the front of a list, in
     * this list's order; putMarketInstalledFromInUpdatePackages may move one market package to
     * index 15. Static and mutable, so changes are seen by every caller in the process.
     */
    public static ArrayList<String> mCommonApps = null;
    /**
     * Package names tested by putCommonAppsHeadInUpdatePackages after the common apps; only the
     * first component that matches any of them is moved, and it goes to the very front.
     */
    public static ArrayList<String> mAdaptedAppsForQQ = null;
    /**
     * Maps a channel id returned by TrackingUtils to a market package name; read only by
     * putMarketInstalledFromInUpdatePackages, and a channel missing from the map changes nothing.
     */
    public static HashMap<String, String>  mPartnerMarketApps = null;
    public static ArrayList<String> mInputAndLauncher = null;

    /**
     * Folders by id. addItemToDatabase adds a FolderInfo here once its row is inserted, and
     * deleteItemFromDatabase looks up an item's parent folder here on the worker; a folder missing
     * from the map gets no cleanup when one of its items is deleted.
     */
    public static final HashMap<Long, FolderInfo> sFolders = new HashMap<Long, FolderInfo>();

    public static boolean sLogPackagedChanged = false;

    /**
     * Items whose rows wait to be rewritten, created on first use by
     * updateItemFlagsInDatabaseDelayed and drained by flashDelayedUpdateItemFlags. Being a set,
     * the same item object added twice before a flush is written once.
     */
    static HashSet<ItemInfo> sDelayedUpdateBuffer = null;

    /**
     * Held weakly so the model does not keep a destroyed launcher alive; startLoader and
     * onReceiveBackground both test get() for null before using it.
     */
    WeakReference<Callbacks> mCallbacks;
    /**
     * The task most recently posted by startLoader's launcher path; the other two paths never
     * store their task here. runAfterLauncherLoadFinished, stopLoader and stopLoaderAsync read it
     * under mLock.
     */
    LoaderTask mLoaderTask;
    boolean mWorkspaceLoaded;
    /**
     * Monitor guarding the loaded-item sets and mLoaderTask; runAfterLauncherLoadFinished waits on
     * it and wakes when a loader notifies it.
     */
    final Object mLock = new Object();
    /**
     * Queue for calls into the Callbacks; onReceiveBackground posts removed, added, notification
     * count and package-added calls through it in that order.
     */
    RunnableQueue mHandler = new RunnableQueue();
    final Object mAllAppsListLock = new Object();
    /**
     * Scratch change list: onReceiveBackground clears it, lets one broadcast fill its added and
     * removed lists, copies those out and clears it again, all under mLock.
     */
    AllAppsList mAllAppsList = new AllAppsList();
    /**
     * Items read from the workspace; preLoadData walks it to count and warm icons, and onDesroy
     * releases the preset entries in it.
     */
    final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    final ArrayList<LauncherAppWidgetInfo> mAppWidgets = new ArrayList<LauncherAppWidgetInfo>();
    final ArrayList<GadgetInfo> mGadgets = new ArrayList<GadgetInfo>();
    final HashMap<ComponentName, Long> mLoadedApps = new HashMap<ComponentName, Long>();
    /**
     * Keys of loaded shortcuts: the intent's data string, or makeUniquelyIntentKey's
     * component-and-title key when the intent has no data. isShortcutExist tests both forms to
     * refuse duplicates, and onRemovePackage drops keys that name a removed package's component.
     */
    final HashSet<String> mLoadedUris = new HashSet<String>();
    /**
     * Packages that have at least one loaded shortcut, added by onLoadShortcut and dropped per
     * package by onRemoveItems and onRemoveItem.
     */
    final HashSet<String> mLoadedPackages = new HashSet<String>();
    /**
     * Packages of loaded preset apps. onReceiveBackground treats an add or remove for a package in
     * this set as a replacement, whatever EXTRA_REPLACING says.
     */
    final HashSet<String> mLoadedPresetPackages = new HashSet<String>();
    /**
     * Packages with a shortcut-widget activity, read by hasShortcutWidgetActivity; a removed
     * package leaves this set unless the removal is a replacement.
     */
    final HashSet<String> mInstalledShortcutWidgets = new HashSet<String>();
    final ArrayList<ComponentName> mInstalledComponents = new ArrayList<ComponentName>();
    /**
     * When true, runAfterLauncherLoadFinished stops waiting even though a loader object exists;
     * onReceive sets it false for package add and remove and for external-storage availability
     * changes.
     */
    boolean mLoadDataFinished = false;
    int cellCountY = ResConfig.getCellCountY();
    int cellCountX = ResConfig.getCellCountX();
    private Intent mShortcutWidgetQueryIntent = new Intent("miui.intent.action.ICON_PANEL")
            .addCategory("android.intent.category.DEFAULT");
    /**
     * Application object used inside broadcast handling for provider calls, label caching, package
     * queries and toasts.
     */
    final LauncherApplication mApp;

    /**
     * Source of the fallback icon and of cached icons; onReceiveBackground evicts entries for
     * removed packages so a reinstall loads fresh ones.
     */
    private IconCache mIconCache;

    static {
        // Filled once at class load. The lookups below work by list index, so the order of adds in
        // each list is the order in which matching apps end up at the head of an install list.
        mAdaptedAppsForQQ = new ArrayList<String>();
        mAdaptedAppsForQQ.add("com.tencent.mobileqq");
        mAdaptedAppsForQQ.add("com.tencent.qq");
        mAdaptedAppsForQQ.add("com.tencent.android.pad");
        mAdaptedAppsForQQ.add("com.tencent.minihd.qq");

        // channel id -> market package
        mPartnerMarketApps = new HashMap<String, String>();
        mPartnerMarketApps.put("1001", "com.android.vending");
        mPartnerMarketApps.put("1002", "com.tencent.android.qqdownloader");
        mPartnerMarketApps.put("1004", "com.qihoo.appstore");
        mPartnerMarketApps.put("1005", "com.ijinshan.ShouJiKong.AndroidDaemon");
        mPartnerMarketApps.put("1006", "com.baidu.appsearch");
        mPartnerMarketApps.put("1007", "com.wandoujia.phoenix2");
        mPartnerMarketApps.put("1008", "com.goapk.market");
        mPartnerMarketApps.put("1009", "com.hiapk.marketpho");
        mPartnerMarketApps.put("1010", "com.yingyonghui.market");
        mPartnerMarketApps.put("1015", "com.richinfo.mmassistantphone");
        mPartnerMarketApps.put("1024", "com.dragon.android.pandaspace");

        // Earlier entries win: putCommonAppsHeadInUpdatePackages walks this list from index 0 and
        // appends each match, so an app listed first here lands first among the moved apps.
        mCommonApps = new ArrayList<String>();
        mCommonApps.add("com.tencent.mm");
        mCommonApps.add("com.sina.mfweibo");
        mCommonApps.add("com.sina.weibo");
        mCommonApps.add("com.UCMobile");
        mCommonApps.add("com.qzone");
        mCommonApps.add("com.xiaomi.channel");
        mCommonApps.add("com.qvod.player");
        mCommonApps.add("com.kugou.android");
        mCommonApps.add("com.youku.phone");
        mCommonApps.add("com.baidu.video");
        mCommonApps.add("com.baidu.BaiduMap");
        mCommonApps.add("com.taobao.taobao");
        mCommonApps.add("com.tencent.mtt");
        mCommonApps.add("com.sds.android.ttpod");
        mCommonApps.add("com.storm.smart");
        mCommonApps.add("com.pplive.androidphone");
        mCommonApps.add("tv.pps.mobile");
        mCommonApps.add("com.immomo.momo");
        mCommonApps.add("com.shuqi.controller");
        mCommonApps.add("com.tencent.qqmusic");
        mCommonApps.add("com.tencent.news");
        mCommonApps.add("com.duokan.reader");
        mCommonApps.add("com.baidu.tieba");
        mCommonApps.add("com.moji.mjweather");
        mCommonApps.add("com.renren.mobile.android");
        mCommonApps.add("com.tencent.WBlog");
        mCommonApps.add("qsbk.app");
        mCommonApps.add("com.mt.mtxx.mtxx");
        mCommonApps.add("com.wandoujia.phoenix2");
        mCommonApps.add("com.netease.newsreader.activity");
        mCommonApps.add("com.sohu.newsclient");
        mCommonApps.add("com.eg.android.AlipayGphone");
        mCommonApps.add("com.tencent.qqlive");
        mCommonApps.add("com.duowan.mobile");
        mCommonApps.add("com.sohu.sohuvideo");
        mCommonApps.add("com.ss.android.article.news");
        mCommonApps.add("com.changba");
        mCommonApps.add("cn.etouch.ecalendar");
        mCommonApps.add("com.tencent.qqpimsecure");
        mCommonApps.add("com.letv.android.client");
        mCommonApps.add("com.funshion.video.mobile");
        mCommonApps.add("cn.kuwo.player");
        mCommonApps.add("cn.jingling.motu.photowonder");
        mCommonApps.add("com.chaozh.iReaderFree");
        mCommonApps.add("com.wochacha");
        mCommonApps.add("com.dragon.android.pandaspace");
        mCommonApps.add("com.alibaba.mobileim");
        mCommonApps.add("com.qq.reader");
        mCommonApps.add("cn.wps.moffice");
        mCommonApps.add("com.hiapk.marketpho");
        mCommonApps.add("com.jingdong.app.mall");
        mCommonApps.add("com.tencent.token");
        mCommonApps.add("com.duomi.android");
        mCommonApps.add("com.sankuai.meituan");
        mCommonApps.add("com.tencent.qqgame");
        mCommonApps.add("com.ijinshan.kbatterydoctor");
        mCommonApps.add("com.meitu.meiyancamera");
        mCommonApps.add("com.baidu.baiducamera");
        mCommonApps.add("cn.com.fetion7");
        mCommonApps.add("com.autonavi.minimap");
        mCommonApps.add("cn.opda.a.phonoalbumshoushou");
        mCommonApps.add("com.youdao.dict");
        mCommonApps.add("com.kingsoft");
        mCommonApps.add("com.nd.android.pandareader");
        mCommonApps.add("com.cleanmaster.mguard");
        mCommonApps.add("com.wuba");
        mCommonApps.add("my.beautyCamera");
        mCommonApps.add("com.tencent.androidqqmail");
        mCommonApps.add("com.ifeng.news2");
        mCommonApps.add("com.dianping.v1");
        mCommonApps.add("vStudio.Android.Camera360");
        mCommonApps.add("com.tencent.research.drop");
        mCommonApps.add("com.baidu.input");
        mCommonApps.add("com.lingdong.client.android");
        mCommonApps.add("com.ting.mp3.android");
        mCommonApps.add("com.douban.radio");
        mCommonApps.add("com.vancl.activity");
        mCommonApps.add("com.tencent.qqpinyin");
        mCommonApps.add("com.cootek.smartinputv5");
        mCommonApps.add("com.letao.activity");
        mCommonApps.add("com.rili.android.client");
        mCommonApps.add("com.xiaomi.topic");
        mCommonApps.add("com.google.zxing.client.android");

        mInputAndLauncher = new ArrayList<String>();
        mInputAndLauncher.add("com.baidu.input");
        mInputAndLauncher.add("com.sohu.inputmethod.sogou");
        mInputAndLauncher.add("com.iflytek.inputmethod");
        mInputAndLauncher.add("com.baidu.padinput");
        mInputAndLauncher.add("com.google.android.inputmethod.pinyin");
        mInputAndLauncher.add("com.cootek.smartinputv5");
        mInputAndLauncher.add("com.tencent.qqpinyin");
        mInputAndLauncher.add("com.gau.go.launcherex");
        mInputAndLauncher.add("com.dianxinos.dxhome");
        mInputAndLauncher.add("com.dianxinos.dxlauncher");
        mInputAndLauncher.add("com.qihoo360.launcher");
        mInputAndLauncher.add("com.qihoo360.ilauncher");
        mInputAndLauncher.add("com.nd.android.smarthome");
        mInputAndLauncher.add("com.claystoneinc");
        mInputAndLauncher.add("com.nd.android.pandahome2");
        mInputAndLauncher.add("com.kingyo.iClone");
        mInputAndLauncher.add("net.suckga.iLauncher2");
        mInputAndLauncher.add("kr.pe.zelkova.adwtheme.iphone.original");
        mInputAndLauncher.add("com.dianxinos.app.theme.dx_theme.iphone");
        mInputAndLauncher.add("net.qihoo.launcher");
        mInputAndLauncher.add("com.hskj.hometest");
        mInputAndLauncher.add("com.uc.news");
        mInputAndLauncher.add("com.access_company.android.nflifescreen");
        mInputAndLauncher.add("com.tencent.qqlauncher");
        mInputAndLauncher.add("com.jt.androidseven.pro");
        mInputAndLauncher.add("info.tikusoft.launcher7");
        mInputAndLauncher.add("com.spb.shell3d");
        mInputAndLauncher.add("com.nd.android.pandahomeex");
        mInputAndLauncher.add("de.dbware.circlelauncher.light");
        mInputAndLauncher.add("mobi.espier.launcher");
        mInputAndLauncher.add("com.nemustech.regina");
        mInputAndLauncher.add("com.tsf.shell");
        mInputAndLauncher.add("com.fede.launcher");
        mInputAndLauncher.add("org.tamanegi.wallpaper.multipicture");
        mInputAndLauncher.add("net.suckga.iLauncher");
        mInputAndLauncher.add("telecom.mdesk");
        mInputAndLauncher.add("chrisman.android.home.metroui.stable");
        mInputAndLauncher.add("mobi.bbase.ahome.zh");
        mInputAndLauncher.add("com.nd.android.pandahome");
        mInputAndLauncher.add("com.tencent.launcher");
        mInputAndLauncher.add("net.sskin.butterfly.launcher");
        mInputAndLauncher.add("com.morgoo.launcher");
        mInputAndLauncher.add("com.mobilemerit.wavelauncher");
        mInputAndLauncher.add("com.go.launcherpad");
        mInputAndLauncher.add("com.nd.android.ilauncher");
        mInputAndLauncher.add("com.rogro.gde");
        mInputAndLauncher.add("info.tikuwarez.launcher3");
        mInputAndLauncher.add("com.mobi.livewallpaper.fzl8");
        mInputAndLauncher.add("com.androidtechnical.wp7pro");
        mInputAndLauncher.add("com.eoemobile.home");
        mInputAndLauncher.add("com.cdproductions.apps.crazyhomelite");
        mInputAndLauncher.add("mobi.espier.launcher.for21");
        mInputAndLauncher.add("com.baoruan.launcher");
        mInputAndLauncher.add("com.nd.android.ihome");
        mInputAndLauncher.add("com.ihanghai.android.p.launcher");
        mInputAndLauncher.add("com.gau.go.launcher");
        mInputAndLauncher.add("com.neomtel.mxhome");
        mInputAndLauncher.add("com.nemustech.regina.apps.weather");
        mInputAndLauncher.add("com.cdproductions.apps.crazyhome");
        mInputAndLauncher.add("com.isodroid.fsl");
        mInputAndLauncher.add("com.leon.hometests");
        mInputAndLauncher.add("com.Dean.launcher");
        mInputAndLauncher.add("com.android.aimoxiu");
        mInputAndLauncher.add("com.moxiu.launcher");
        mInputAndLauncher.add("com.baidu.launcher");
        mInputAndLauncher.add("com.baidu.launcherex");
        mInputAndLauncher.add("com.teslacoilsw.launcher");
        mInputAndLauncher.add("com.ts.launcher.v3");
        mInputAndLauncher.add("com.gau.go.launcherex.zh");
        mInputAndLauncher.add("com.go.launchershell");
        mInputAndLauncher.add("com.gtp.nextlauncher");
        mInputAndLauncher.add("com.baoruan.launcher2");
        mInputAndLauncher.add("com.lx.launcher");
        mInputAndLauncher.add("com.tencent.qlauncher");
        mInputAndLauncher.add("com.lenovo.launcher");
    }

    // Runs the task directly when already on the worker thread, otherwise posts it there.
    private static void runOnWorkerThread(Runnable r) {
        // Comparing thread ids keeps nested work in order: a task posted from the worker would run
        // only after everything already queued, while a direct run finishes before the calling
        // task continues.
        if (sWorkerThread.getThreadId() == android.os.Process.myTid()) {
            r.run();
        } else {
            // If we are not on the worker thread, then post to the worker handler
            sWorker.post(r);
        }
    }

    /**
     * Keeps the application and the icon cache; no loading starts here, only in startLoader.
     */
    LauncherModel(LauncherApplication addresource, IconCache icon) {
        mApp = addresource;
        mIconCache = icon;
    }

    public Drawable getFallbackIcon() {
        return mIconCache.getDefaultIcon();
    }

    /**
     * Adds an item to the DB if it was not created previously, or move it to a new
     * <container, screen, cellX, cellY>
     */
    static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
            long screenId, int cellX, int cellY) {
        // The -1 container decides insert versus update: an item never stored in a container has
        // no row yet and needs a new id, while any other container means the row exists and only
        // its position changes.
        if (item.container == -1L) {
            // From all apps
            addItemToDatabase(context, item, container, screenId, cellX, cellY);
        } else {
            // From somewhere else
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    /**
     * Batch form of addOrMoveItemInDatabase with the same container test. Both branches set the
     * item's position fields at once, before the returned operation is applied, so the caller must
     * put the operation into a batch that runs.
     */
    static ContentProviderOperation getOperationForDraggingItem(ItemInfo item, long container,
    		long screenId, int cellX, int cellY) {
		if (item.container == -1L) {
			// From all apps
			return getAddItemOperation(item, container, screenId, cellX, cellY);
		} else {
			// From somewhere else
			return makeMoveItemOperation(item, container, screenId, cellX, cellY);
		}
	}

    static void resizeItemInDatabase(Context context, ItemInfo item,
            int cellX, int cellY, int spanX, int spanY) {
        // The in-memory item changes first so views see the new size at once; the row is written
        // later on the worker. The container is written again with the geometry, but the screen
        // column is not.
        item.spanX = spanX;
        item.spanY = spanY;
        item.cellX = cellX;
        item.cellY = cellY;
        final ContentValues values = new ContentValues();
        values.put("container", item.container);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        values.put("cellX", cellX);
        values.put("cellY", cellY);

        // Funnels into the id-based update, which runs on the worker.
        updateItemInDatabase(context, item.id, values);
    }

    /**
     * Every single-row field update ends here. The runnable keeps the very ContentValues passed
     * in, so a caller must not change that object after the call or the queued update writes the
     * changed values.
     */
    static void updateItemInDatabase(Context context, long id, final ContentValues values) {
        final Uri uri = LauncherSettings.Favorites.getContentUri(id);
        final ContentResolver resolver = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            public void run() {
                resolver.update(uri, values, null, null);
            }
        });
    }

    /**
     * Applies the whole list on the worker. The migration progress counter grows by the number of
     * operations only after the batch succeeds; each of the three failure kinds is logged and
     * swallowed, so callers get no result and the counter stays unchanged.
     */
    static void applyBatch(Context context, final String authority, final ArrayList<ContentProviderOperation> operations) {
        final ContentResolver resolver = context.getContentResolver();
        runOnWorkerThread(new Runnable() {
            public void run() {
                try {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "LauncherModel--applyBatch--------");
                    }
                    resolver.applyBatch(authority, operations);
                    HomeMigrateDataManager.sMigrateState += operations.size();
                } catch (OperationApplicationException e) {
                    Log.w("LauncherModel--applyBatch-------", "Could not apply batch", e);
                } catch (RemoteException e) {
                    Log.w("LauncherModel--applyBatch-------", "Could not apply batch because of RemoteException", e);
                } catch (SQLiteException e) {
                    Log.w("LauncherModel--applyBatch-------", "Could not apply batch because of SQLiteException", e);
                }
            }
        });
    }

    /**
     * Unlike the other writers this inserts on the caller's thread, then advances the migration
     * counter by the number of rows offered, not by the count bulkInsert returns.
     */
    public static void bulkInsert(Context context, final Uri uri, final ContentValues[] initialValues) {
    	context.getContentResolver().bulkInsert(uri, initialValues);
        HomeMigrateDataManager.sMigrateState += initialValues.length;
    }

    /**
     * Moves the dragged shortcuts (and the given shortcut, if any) into the folder.
     * @return the number of items moved
     */
    static int dropDragObjectIntoFolder(Context context, ShortcutInfo info, DragObject dragObject,
            FolderInfo folderInfo, boolean fadeOut) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // New items take positions after the folder's current end, all on row 0 and screen -1.
        // Example: a folder holding 4 items, a given info and two accepted drag objects put them
        // at cellX 4, 5 and 6 in that order.
        int count = folderInfo.getAdapter(context).getItemCount();
        if (info != null) {
            folderInfo.addItem(info);
            operations.add(makeMoveItemOperation(info, folderInfo.id, -1L, count, 0));
            count++;
        }
        boolean accepted;
        // A drag can carry several objects; each pass looks at the current one and tells
        // nextDragView whether it was taken. The loop stops at the last object or when
        // nextDragView returns false.
        do {
            ItemInfo dragInfo = dragObject.getDragInfo();
            // Only shortcuts not already in this folder move; any other drag object is skipped
            // with accepted false and adds no operation. Fading happens per accepted object, not
            // for the given info.
            if (dragInfo instanceof ShortcutInfo && dragObject.getDragInfo().container != folderInfo.id) {
                folderInfo.addItem((ShortcutInfo) dragInfo);
                operations.add(makeMoveItemOperation(dragInfo, folderInfo.id, -1L, count, 0));
                count++;
                accepted = true;
                if (fadeOut) {
                    dragObject.getDragView().fadeOut(null);
                }
            } else {
                accepted = false;
            }
        } while (!dragObject.isLastObject() && dragObject.nextDragView(accepted));
        // Listeners hear of the change only when something moved, after the batch is queued; the
        // return value counts the given info as well as accepted drag objects.
        if (!operations.isEmpty()) {
            applyBatch(context, "com.miui.selterix.launcher2.settings", operations);
            folderInfo.notifyDataSetChanged();
        }
        return operations.size();
    }

    /**
     * Rewrites every item of the folder with the cellX and cellY it holds now, as one batch; an
     * empty folder produces no batch at all.
     */
    static void updateFolderItems(Context context, FolderInfo folderInfo) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < folderInfo.count(); i++) {
            ItemInfo item = folderInfo.getItem(i);
            operations.add(makeMoveItemOperation(item, folderInfo.id, -1L, item.cellX, item.cellY));
        }
        if (!operations.isEmpty()) {
            applyBatch(context, "com.miui.selterix.launcher2.settings", operations);
        }
    }

    /**
     * Move an item in the DB to a new <container, screen, cellX, cellY>
     */
    static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        // Same values as makeMoveItemOperation but written straight away through
        // updateItemInDatabase instead of being returned for a batch; spans are copied unchanged
        // from the item. The item's fields change now, the row later on the worker.
        final ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", screenId);
        item.cellX = cellX;
        item.cellY = cellY;
        item.container = container;
        item.screenId = screenId;

        updateItemInDatabase(context, item.id, values);
    }

    /**
     * Deletes, on the worker thread, the application rows of container (on the desktop, of that
     * screen only) whose activity no longer resolves.
     */
    static void removeContainerItems(Context context, long container, long screen) {
        // Posted rather than routed through runOnWorkerThread, so even when called on the worker
        // it runs after every task already queued.
        sWorker.post(new DeleteItemRunnable(context, container, screen));
    }

    /**
     * Runs on the caller's thread: collects rows of itemType 0 in the container whose component no
     * longer resolves to an activity, closes the cursor, then deletes those rows one by one.
     */
    static void clearInvalidItems(Context context, long container, long screen) {
        ArrayList<Long> invalid = new ArrayList<Long>();
        ContentResolver resolver = context.getContentResolver();
        // Desktop rows are narrowed to one screen and other containers are scanned whole. Example:
        // the desktop container with screen 3 gives the selection itemType=0 AND container=? AND
        // screen=?, with the container id and 3 as its two arguments.
        String selection = "itemType=0 AND container=?" + (container == LauncherSettings.Favorites.CONTAINER_DESKTOP ? " AND screen=?" : "");
        String[] args = container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                ? new String[]{String.valueOf(container), String.valueOf(screen)}
                : new String[]{String.valueOf(container)};
        // Reads only the id and intent columns; a null cursor ends the method with nothing
        // deleted.
        Cursor query = resolver.query(LauncherSettings.CONTENT_URI, new String[]{"_id", "intent"}, selection, args, null);
        if (query == null) {
            return;
        }
        try {
            while (query.moveToNext()) {
                // A row whose intent string does not parse is logged and kept, not deleted.
                try {
                    Intent intent = Intent.parseUri(query.getString(1), 0);
                    ComponentName component = intent.getComponent();
                    try {
                        context.getPackageManager().getActivityInfo(component, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.i(TAG, "invalid item " + component);
                        invalid.add(query.getLong(0));
                    }
                } catch (URISyntaxException e) {
                    Log.e(TAG, "bad intent of item " + query.getLong(0), e);
                }
            }
        } finally {
            query.close();
        }
        // Deletes run only after the cursor is closed; a read-only database skips that id and the
        // loop goes on with the rest.
        for (long id : invalid) {
            try {
                resolver.delete(LauncherSettings.favoriteUriWithId(id), null, null);
            } catch (SQLiteException e) {
                Log.w(TAG, "Could not remove id(database readonly) = " + id);
            }
        }
    }

    /**
     * Changes the item's fields now but only describes the row update; memory and database agree
     * only once the caller applies the returned operation.
     */
    static ContentProviderOperation makeMoveItemOperation(ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        final ContentValues values = new ContentValues();
        values.put("container", container);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("screen", screenId);
        item.cellX = cellX;
        item.cellY = cellY;
        item.container = container;
        item.screenId = screenId;

        return ContentProviderOperation.newUpdate(LauncherSettings.Favorites.getContentUri(item.id))
                .withValues(values).build();
    }

    /**
     * Returns true if the shortcut with the given title and intent is already in the database.
     */
    static boolean shortcutExists(Context context, String title, Intent intent) {
        // Exact match on the title and the intent's URI form, run on the caller's thread; true
        // when at least one row exists.
        final Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] { "title", "intent" }, "title=? and intent=?",
                new String[] { title, intent.toUri(0) }, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Read under mLock because broadcast handling changes this set from the worker.
     */
    public boolean hasShortcutWidgetActivity(String packageName) {
        synchronized (mLock) {
            return mInstalledShortcutWidgets.contains(packageName);
        }
    }

    /**
     * Find a folder in the db, creating the FolderInfo if necessary, and adding it to folderList.
     */
    FolderInfo getFolderById(Context context, HashMap<Long, FolderInfo> folderList, long id) {
        // Queries one row by id, limited to itemType 2 or 3. Only value 2 in column 8 of
        // ItemQuery.COLUMNS builds a folder, reusing a placeholder from folderList if one exists;
        // a value of 3 or no row gives null. The row is loaded into the folder before the cursor
        // closes.
        FolderInfo folderInfo = null;
        final Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                ItemInfo.ItemQuery.COLUMNS, "_id=? and (itemType=? or itemType=?)",
                new String[] { String.valueOf(id), String.valueOf(2), String.valueOf(3) }, null);
        try {
            if (!c.moveToFirst()) {
                return folderInfo;
            }
            switch (c.getInt(8)) {
                case 2:
                    folderInfo = findOrMakeUserFolder(folderList, id);
                    break;
                default:
                    break;
            }
            if (folderInfo != null) {
                folderInfo.load(c);
            }
        } finally {
            c.close();
        }
        return folderInfo;
    }

    static ContentProviderOperation getAddItemOperation(ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        // Position fields are set before onAddToDatabase so the values copy the new position;
        // unlike addItemToDatabase no id is generated here.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        return ContentProviderOperation.newInsert(LauncherSettings.Favorites.CONTENT_URI).withValues(values).build();
    }

    /**
     * Add an item to the database in a specified container. Sets the container, screen, cellX and
     * cellY fields of the item. Also assigns an ID to the item.
     */
    public static void addItemToDatabase(Context context, ItemInfo item, long container,
            long screenId, int cellX, int cellY) {
        addItemToDatabase(context, item, container, screenId, cellX, cellY, false);
    }

    static void addItemToDatabase(Context context, final ItemInfo item, long container,
            long screenId, int cellX, int cellY, final boolean sync) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        // The id comes from the provider's generator before the insert is queued, so callers can
        // use item.id right away even though the row appears later on the worker.
        item.id = LauncherApplication.getLauncherApp(context.getApplicationContext()).getLauncherProvider()
                .generateNewId();

        final ContentValues values = new ContentValues();
        final ContentResolver cr = context.getContentResolver();
        item.onAddToDatabase(values);
        Log.i(TAG, "Adding item to database, item = " + item);

        // Inserts the row and then registers a folder in sFolders on the same thread, so a later
        // queued deleteItemFromDatabase for one of its items finds the parent.
        Runnable r = new Runnable() {
            public void run() {
                cr.insert(LauncherSettings.Favorites.CONTENT_URI, values);
                if (item instanceof FolderInfo) {
                    sFolders.put(item.id, (FolderInfo) item);
                }
            }
        };
        // Insert synchronously when asked to or when already on the worker thread.
        if (sWorkerThread.getThreadId() != android.os.Process.myTid() && !sync) {
            sWorker.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Writes only the title column; every other folder column stays as stored.
     */
    static void updateFolderTitleInDatabase(Context context, FolderInfo folderInfo) {
        final ContentValues values = new ContentValues();
        values.put("title", folderInfo.title.toString());
        updateItemInDatabase(context, folderInfo.id, values);
    }

    /**
     * Writes the items collected by updateItemFlagsInDatabaseDelayed to the database.
     * @return true if there was anything to write
     */
    static boolean flashDelayedUpdateItemFlags(final Context context) {
        // Reports at once whether a flush was scheduled. On the worker each nested
        // updateItemInDatabase call runs directly instead of posting, so every buffered row is
        // written before the buffer is cleared inside its own lock.
        if (sDelayedUpdateBuffer != null && !sDelayedUpdateBuffer.isEmpty()) {
            runOnWorkerThread(new Runnable() {
                public void run() {
                    synchronized (sDelayedUpdateBuffer) {
                        for (ItemInfo item : sDelayedUpdateBuffer) {
                            updateItemInDatabase(context, item);
                        }
                        sDelayedUpdateBuffer.clear();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Only buffers the item and always returns true; nothing reaches the database until
     * flashDelayedUpdateItemFlags runs.
     */
    public static boolean updateItemFlagsInDatabaseDelayed(Context context, ItemInfo item) {
        if (sDelayedUpdateBuffer == null) {
            sDelayedUpdateBuffer = new HashSet<ItemInfo>();
        }
        synchronized (sDelayedUpdateBuffer) {
            sDelayedUpdateBuffer.add(item);
            return true;
        }
    }

    /**
     * Update an item to the database in a specified container.
     */
    static void updateItemInDatabase(Context context, ItemInfo item) {
        // Writes every column onAddToDatabase produces, not just changed ones; the log line shows
        // the stored position and container.
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        Log.i(TAG, String.format("Update item in database (%d, %d) of screen %d under container %d",
                item.cellX, item.cellY, item.screenId, item.container));
        updateItemInDatabase(context, item.id, values);
    }

    /**
     * Removes the specified item from the database
     * @param context
     * @param item
     */
    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        final ItemInfo info = item;
        if (DEBUG_LOADERS) {
            Log.i(TAG, String.format("Deleting item from database (%d, %d) " +
        			"under container %d of screen %d", item.cellX, item.cellY,
        			item.container,  item.screenId));
        }
        final Context mContext = context;

        // The row delete and the folder bookkeeping run together on the worker, after any earlier
        // queued write for the same item.
        runOnWorkerThread(new Runnable() {
            public void run() {
                final Uri uri = LauncherSettings.Favorites.getContentUri(info.id);
                cr.delete(uri, null, null);
                // Containers of 0 or more are folder ids looked up in sFolders; negative
                // containers skip the folder step entirely.
                if (info.container >= 0) {
                    // for items in a folder, make sure they are removed from the folder too
                    FolderInfo folderInfo = sFolders.get(info.container);

                    if (folderInfo == null) {
                        return;
                    }

                    folderInfo.removeItem(info);
                    // With one item left the folder is not deleted here: if it is the open folder
                    // it is flagged for deletion after the drop completes, and it is put in the
                    // delayed update buffer for a later write.
                    if (folderInfo.count() == 1) {
                        // remove the folder completely since it is not needed
                        Folder folder = FolderUtils.getOpenFolder(sFolders);
                        if (folder != null) {
                            if (folder.getFolderInfo() == folderInfo) {
                                folder.setDeleteFolderOnDropCompleted(true);
                            }
                        }
                        updateItemFlagsInDatabaseDelayed(mContext, folderInfo);
                    } else {
                        //when a shortcut is removed from the folder without deleting the shortcut,
                        //the cellX/cellY is deleted from the database and is null in the folderInfo items.
                        if (info.getComponentName() != null
                                || (info instanceof ShortcutInfo && ((ShortcutInfo) info).isInnerShortcut())) {
                            updateFolderItems(mContext, folderInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * Remove the contents of the specified folder from the database
     */
    static void deleteUserFolderContentsFromDatabase(Context context, final FolderInfo info) {
        // Deletes by the URI of the folder's own id, on the worker thread; callers get no result.
        final ContentResolver cr = context.getContentResolver();

        runOnWorkerThread(new Runnable() {
            public void run() {
                cr.delete(LauncherSettings.Favorites.getContentUri(info.id), null, null);
            }
        });
    }

    /**
     * Replaces the callbacks under mLock. startLoader posts a loader only when these callbacks are
     * still alive, so a launcher calls this before startLoader.
     */
    public void initialize(Callbacks callbacks) {
    	synchronized (mLock) {
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "initialize callbacks is " + callbacks);
            }
    		mCallbacks = new WeakReference<Callbacks>(callbacks);
    	}
    }

    final boolean ensureItemUniquePostiton(Context context, Long item, int screenMax) {
        // Calls ensureItemUniquePosition on the provider living in this process, passing the id as
        // text; true only when the returned bundle has resultBoolean set, and the client is
        // released even if the call throws.
        ContentProviderClient cl  = (ContentProviderClient) context.getContentResolver().acquireContentProviderClient(
                LauncherSettings.Favorites.CONTENT_URI);
        Bundle b;
        try {
            b = cl.getLocalContentProvider().call("ensureItemUniquePosition", Long.toString(item), null);
        } finally {
            cl.release();
        }
        if (b != null && b.getBoolean("resultBoolean")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * update installed shortcut widgets
     * @param context
     */
    private void updateInstalledComponentsArg(Context context) {
        // Same local provider call pattern with no argument and no result; onReceiveBackground
        // runs it at the start of each broadcast it handles.
        ContentProviderClient cl  = (ContentProviderClient) context.getContentResolver().acquireContentProviderClient(
                LauncherSettings.Favorites.CONTENT_URI);
        try {
            cl.getLocalContentProvider().call("updateInstalledComponentsArg", null, null);
        } finally {
            cl.release();
        }
    }

    @Override
	public void onReceive(final Context context, final Intent intent) {
        Log.i(TAG, "onReceive--intent = " + intent);
        runAfterLauncherLoadFinished(new Runnable() {
			@Override
			public void run() {
	            onReceiveBackground(context, intent);
			}
        });
        // These four actions reset the flag, so work queued from now on while a loader runs waits
        // for it to end (with no loader running, this intent's own task runs at once).
        // PACKAGE_CHANGED leaves the flag untouched.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
        || Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
        || Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(intent.getAction())
        || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(intent.getAction())) {
        	mLoadDataFinished = false;
        }
	}

    /**
     * Blocks a pool thread on mLock until mLoadDataFinished is true or no loader runs (the
     * launcher's load has finished: bindWorkspace clears the flag again), then hands the runnable
     * to the worker. A loader notifies mLock when it ends. An interrupt is logged and the wait
     * resumes.
     */
    final void runAfterLauncherLoadFinished(final Runnable runnable) {
        // A pool thread does the waiting, not the worker, so the worker stays free to run the
        // loader this wait depends on.
        ThreadPool.runOnPool(new Runnable() {
            public void run() {
                synchronized (mLock) {
                    while (true) {
                        // Example: mLoaderTask set and the flag false makes the thread wait; each
                        // notify on mLock makes it test again, and it passes once either condition
                        // holds.
                        if (mLoadDataFinished || mLoaderTask == null) {
                            break;
                        } else {
                            try {
                                mLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    runOnWorkerThread(runnable);
                }
            }
        });
   }

    /**
     * Runs on the worker. Turns one broadcast into added and removed app lists under mLock, posts
     * callback calls in a fixed order, and updates the loaded sets after leaving the lock.
     */
    public void onReceiveBackground(Context context, Intent intent) {
        final LauncherApplication app = mApp;
        final ArrayList<ShortcutInfo> added = new ArrayList<ShortcutInfo>();
        final ArrayList<AllAppsList.RemoveInfo> removed = new ArrayList<AllAppsList.RemoveInfo>();

        // With no live launcher the broadcast is dropped, not retried later.
        final Callbacks callbacks = mCallbacks != null ? mCallbacks.get() : null;
        if (callbacks == null) {
            Log.w(TAG, "Nobody to tell about the new app.  Launcher is probably loading.");
            return;
        }
        Log.i(TAG, "Got action " + intent.getAction());
        boolean isAdded = false;
        String packageName = null;
        boolean isPreset = false;
        synchronized (mLock) {
            final String action = intent.getAction();
            // Cleared first so leftovers from an earlier broadcast cannot leak into this one's
            // added and removed lists.
            mAllAppsList.clear();
            updateInstalledComponentsArg(mApp);
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)
                || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The package name is the scheme-specific part of the package: data URI the system
                // sends.
                packageName = intent.getData().getSchemeSpecificPart();
                // A preset package counts as replacing even without EXTRA_REPLACING, so its
                // removal keeps it in mAllAppsList and its addition updates the entry instead of
                // adding a second one.
                final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || mLoadedPresetPackages.contains(packageName);
                isPreset = mLoadedPresetPackages.contains(packageName);
                final boolean dontKillApp = intent.getBooleanExtra(Intent.EXTRA_DONT_KILL_APP, false);

                if (packageName == null || packageName.length() == 0) {
                    // they sent us a bad intent
                    return;
                }
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "-----packageName = " + packageName + ", action = " + action);
                }
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    ContentHelper.onPackageRemoved(packageName);
                }
                try {
                    // The stored home screen is updated for the package first; if the database is
                    // not ready the whole broadcast is ignored and the app lists are left
                    // unchanged.
                    LauncherSettings.updateHomeScreen(mApp, packageName, dontKillApp);
                } catch (SQLiteException e) {
                    Log.i(TAG, "database didnot ready,ignore this change");
                    return;
                }
                if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                    if (!"com.miui.selterix".equals(packageName)) {
                        mAllAppsList.updatePackage(app, packageName);
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    if (!replacing) {
                        mAllAppsList.removePackage(packageName);
                    }
                    // Loaded URI keys that name the package's component are dropped even for a
                    // replacement; package sets wait for onRemoveItems below.
                    onRemovePackage(packageName);
                } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    // Labels for the new package's activities are cached before the app list is
                    // updated.
                    UserPreferenceManager.cacheAppLabels(mApp, ScreenUtils.findActivitiesForPackage(mApp, packageName), mApp.getPackageManager());
                    if (!replacing) {
                        mAllAppsList.addPackage(app, packageName);
                    } else {
                        mAllAppsList.updatePackage(app, packageName);
                    }
                }
                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                    isAdded = true;
                }
            } else {
                if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                        || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                    String[] packages = intent.getStringArrayExtra(
                            Intent.EXTRA_CHANGED_PACKAGE_LIST);
                    // An external-storage broadcast without a package list changes nothing.
                    if (packages == null || packages.length == 0) {
                        return;
                    }
                    if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
                        try {
                            // Install has finished.  Find the changed packages so we can clean
                            // up HOME appropriately.
                            for (String pkgName : packages) {
                                if (CommonConstants.IS_DEBUG) {
                                    Log.i(TAG, "ACTION_EXTERNAL_APPLICATIONS_AVAILABLE-----packageName = " + pkgName);
                                }
                                LauncherSettings.updateHomeScreen(mApp, pkgName);
                                // Each package is removed and then added again, so its entries are
                                // rebuilt and may show up in both the removed and added lists.
                                mAllAppsList.removePackage(pkgName);
                                mAllAppsList.addPackage(mApp, pkgName);
                            }
                        } catch (SQLiteException e) {
                            Log.i(TAG, "database didnot ready,ignore this change");
                            return;
                        }
                    } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                        // Unavailable packages only leave the app list; their home-screen rows are
                        // not updated here.
                        for (String pkgName : packages) {
                            if (CommonConstants.IS_DEBUG) {
                                Log.i(TAG, "ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE-----packageName = " + pkgName);
                            }
                            mAllAppsList.removePackage(pkgName);
                        }
                    }
                }
            }

            // Copies the changes out before clearing, so the callback runnables own lists that
            // later broadcasts cannot change.
            if (mAllAppsList.added.size() > 0) {
                added.addAll(mAllAppsList.added);
                mAllAppsList.added.clear();
            }
            if (mAllAppsList.removed.size() > 0) {
                removed.addAll(mAllAppsList.removed);
                mAllAppsList.removed.clear();
                for (AllAppsList.RemoveInfo ri:removed) {
                    // Icons of removed packages are evicted so a reinstall loads fresh ones.
                    mIconCache.remove(ri.packageName);
                }
            }

            if (removed.size() > 0) {
                mHandler.post(new Runnable() {
                    public void run() {
                        callbacks.bindAppsRemoved(removed);
                    }
                });
            }
            if (added.size() > 0) {
                mHandler.post(new Runnable() {
                    public void run() {
                        callbacks.bindAppsAdded(added);
                    }
                });
            }
            // Posted for every broadcast that gets this far, even when nothing was added or
            // removed.
            mHandler.post(new Runnable() {
                public void run() {
                    callbacks.changeNotificationCount();
                }
            });
            mAllAppsList.clear();
            if (isAdded && (packageName != null)) {
                final String tmpPackageName = packageName;
                final boolean tmpIsPreset = isPreset;
                // Only a package added with a name gets this callback and the follow-up task
                // below.
                mHandler.post(new Runnable() {
                    public void run() {
                        callbacks.onPackageAdded(tmpPackageName, tmpIsPreset);
                    }
                });
                // the new app's icon from the store (on Wi-Fi) and its category
                sWorker.post(new LauncherModel$PackageAddedTask(this, packageName, isPreset));
            }
        }
        // Loaded-set bookkeeping runs after leaving the synchronized block; both methods take
        // mLock again themselves.
        if (!removed.isEmpty()) {
            onRemoveItems(removed);
        }
        if (!added.isEmpty()) {
            onLoadShortcuts(added);
        }
    }

    /**
     * Stops the current loader; returns true if it was launching.
     */
    private boolean stopLoaderLocked() {
        // Caller must hold mLock. The old task is stopped but stays in mLoaderTask; a task that
        // was still launching makes the next one start with reset true.
        boolean isLaunching = false;
        LoaderTask oldTask = mLoaderTask;
        if (oldTask != null) {
            if (oldTask.isLaunching()) {
                isLaunching = true;
            }
            oldTask.stopLocked();
        }
        return isLaunching;
    }

    /**
     * Three paths: with a live launcher a new LoaderTask becomes mLoaderTask and is posted to the
     * worker; otherwise a task is built and run at once on the calling thread through preLoadData,
     * never becoming mLoaderTask. regardService adds icon database setup to that second path.
     */
    public void startLoader(Context context, boolean isLaunching, boolean regardService) {
        synchronized (mLock) {
            Log.i(TAG, "startLoader isLaunching=" + isLaunching);

            if (mCallbacks != null && mCallbacks.get() != null) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "loading when launcher is first running");
                }
                // When isLaunching is true the || skips stopLoaderLocked, so an old task is not
                // stopped here; otherwise it is stopped and its launching state decides reset.
                // Example: false with an old launching task gives true; false with no old task
                // gives false.
                boolean reset = isLaunching || stopLoaderLocked();
                mLoaderTask = new LoaderTask(this, context, reset);
                sWorkerThread.setPriority(Thread.NORM_PRIORITY);
                sWorker.post(mLoaderTask);
            } else {
                if (regardService) {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "loading when launcher is not first running");
                    }
                    boolean reset = isLaunching || stopLoaderLocked();
                    LoaderTask loaderTask = new LoaderTask(this, context, reset);
                    loaderTask.initializationIconsDb();
                    preLoadData(context, loaderTask);
                } else {
                    if (CommonConstants.IS_DEBUG) {
                        Log.i(TAG, "loading from service when launcher is killed");
                    }
                    boolean reset = isLaunching || stopLoaderLocked();
                    LoaderTask loaderTask = new LoaderTask(this, context, reset);
                    preLoadData(context, loaderTask);
                }
            }
        }
    }

    /**
     * Runs on the caller's thread while startLoader holds mLock: fills mItems from the workspace,
     * then, unless the third-party default theme flag is set, warms icons and pre-builds views.
     */
    private void preLoadData(Context context, LoaderTask loaderTask) {
        loaderTask.loadWorkspace();

        if (!CommonConstants.IS_THIRD_DEFAULT_THEME) {
            IconCache iconCache = LauncherApplication.getLauncherApp(context.getApplicationContext()).getIconCache();
            int ciFodler = 0;
            int ciDesktop = 0;
            int ciOther = 0;
            int ciFolderIcon = 0;

            // Shortcuts are counted by container: positive ids are folders, the desktop container
            // is counted apart, the rest go together. Each icon is fetched once so the cache holds
            // it; folder children are fetched but count only as one folder icon.
            for (ItemInfo info : mItems) {
                if (info instanceof ShortcutInfo) {
                    if (info.container > 0) {
                        ciFodler++;
                    } else if (info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                        ciDesktop++;
                    } else {
                        ciOther++;
                    }
                    ((ShortcutInfo) info).getIcon(context, iconCache);
                } else if (info instanceof FolderInfo) {
                    ciFolderIcon++;
                    FolderInfo folderInfo = (FolderInfo) info;
                    for (int i = 0; i < folderInfo.count(); i++) {
                        folderInfo.getItem(i).getIcon(context, iconCache);
                    }
                }
            }
            // Each count is paired with a container value: 1 for folder items, -100 for desktop,
            // -1 for the rest. Example: 5 desktop shortcuts and 2 folders pre-build 5 desktop
            // views and 2 folder icons.
            ItemIconPool.preBuildShortcutIcon(context, ciFodler, 1L);
            ItemIconPool.preBuildShortcutIcon(context, ciDesktop, -100L);
            ItemIconPool.preBuildShortcutIcon(context, ciOther, -1L);
            ItemIconPool.preBuildFolderIcon(context, ciFolderIcon);
        }

        // Widget thumbnails are pre-built whatever the theme flag says.
        WidgetThumbnailViewAdapter.preBuildWidgetThumbnailView(context);
    }

    /**
     * Stops the current task under mLock; mLoaderTask keeps its value after this call.
     */
    public void stopLoader() {
        synchronized (mLock) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
        }
    }

    public void stopLoaderAsync() {
        // Runs on the worker; stopLoader takes mLock again, which Java's reentrant monitors allow.
        // It stops the task loading now, not one that a launcher started since has put in its place.
        final LoaderTask task = mLoaderTask;
        runOnWorkerThread(new Runnable() {
            public void run() {
                synchronized (mLock) {
                    Log.i(TAG, "stopLoaderAsync stoploader->" + LauncherModel.this);
                    if (mLoaderTask == task) {
                        stopLoader();
                    }
                }
            }
        });
    }

    /**
     * Moves the market package mapped to this device's channel to index 15 of mCommonApps,
     * removing an earlier copy first so it appears once; the list is far longer than 15, so the
     * index is in range. An unmapped channel leaves the list alone.
     */
    public static void putMarketInstalledFromInUpdatePackages(Context context) {
        String channelId = TrackingUtils.getChannelId(context);
        int index = 15; // insert market at the position
        String marketPackage = mPartnerMarketApps.get(channelId);
        if (marketPackage != null) {
            mCommonApps.remove(marketPackage);
            mCommonApps.add(index, marketPackage);
        }
    }

    /**
     * Reorders packages in place: matches from mCommonApps go to the front in that list's order,
     * and the first mAdaptedAppsForQQ match goes before them. Example: [A, W, Q] with W a common
     * match and Q a QQ-list match becomes [Q, W, A]. A maxSize of 0 or less never stops the loop,
     * since the count is tested after it grows.
     */
    public static void putCommonAppsHeadInUpdatePackages(Context context, List<ComponentName> packages, int maxSize) {
        List<ComponentName> commonAppList = new ArrayList<ComponentName>();
        int addCommonAppsSize = 0;
        commonLoop:
        for (int i = 0; i < mCommonApps.size(); i++) {
            for (ComponentName compName : packages) {
                if (!HomeMigrateDataManager.getInstance().isFromMiHome(context, compName) && mCommonApps.get(i).equals(compName.getPackageName()) ||
                        mCommonApps.get(i).equals(compName.getClassName())) {
                    //add to common apps list
                    commonAppList.add(addCommonAppsSize, compName);
                    addCommonAppsSize++;
                    if (addCommonAppsSize == maxSize) {
                        break commonLoop;
                    }
                }
            }
        }
        // special process for qq/qqhd: only the first match goes to the head
        qqLoop:
        for (int i = 0; i < mAdaptedAppsForQQ.size(); i++) {
            for (ComponentName compName : packages) {
                if (!HomeMigrateDataManager.getInstance().isFromMiHome(context, compName) && mAdaptedAppsForQQ.get(i).equals(compName.getPackageName())) {
                    commonAppList.add(0, compName);
                    break qqLoop;
                }
            }
        }

        // we must remove common apps from list first
        for (ComponentName app : commonAppList) {
            packages.remove(app);
        }
        // We must add common apps list to the head of apk list
        packages.addAll(0, commonAppList);
    }

    /**
     * Appends extra activities to apps: one vendor activity when BuildModelUtil's vendor check
     * passes, then the launcher's own special activities.
     */
    public static void adjustIntallApps(Context context, List<ResolveInfo> apps) {
        // any third party apps you want, add it here
        Intent intent = new Intent();

        // TEL
        if (BuildModelUtil.isHuawei()) {
            intent.setClassName("com.huawei.android.StkLauncher","com.huawei.android.StkLauncher.StkLauncher");
            apps.addAll(AppUtils.queryActivities(context, intent, 0, true));
        }

        //MiHome special activity
        apps.addAll(getMihomeSpecialActivityInfo(context));
    }

    /**
     * One Intent is reused, changing only its class name, and each resolved target is appended in
     * code order; a target that does not resolve adds nothing. The market and share launcher
     * entries depend on flags in CommonConstants, the others are always queried.
     */
    public static List<ResolveInfo> getMihomeSpecialActivityInfo(Context context) {
        List<ResolveInfo> list = new ArrayList<ResolveInfo>();
        Intent intent = new Intent();
        // center
        intent.setClassName("com.miui.selterix" , "com.xiaomi.xmsf.account.ui.MiCloudEntryRouterActivity");
        List<ResolveInfo> resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "mibi center intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);

        // theme
        intent.setClassName("com.miui.selterix" , "com.miui.home.main.ThemeManagerMainActivity");
        resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "theme intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);

        // phone
        intent.setClassName("com.miui.selterix" , "com.android.contacts.activities.TwelveKeyDialer");
        resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "dialer intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);

        // contacts
        intent.setClassName("com.miui.selterix" , "com.android.contacts.activities.PeopleActivity");
        resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "contacts intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);

        // mms
        intent.setClassName("com.miui.selterix" , "com.android.mms.ui.MmsTabActivity");
        resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "mms intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);

        if (!CommonConstants.REMOVE_MARKET) {
            // market
            intent.setClassName("com.miui.selterix" , "com.xiaomi.market.ui.MarketMainTabActivity");
            resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "market intent resolved :" + resolveInfo.size());
            }
            list.addAll(resolveInfo);
        }

        if (!CommonConstants.REMOVE_SHARE_LAUNCHER) {
            // share launcher
            intent.setClassName("com.miui.selterix" , "com.android.launcher2.setting.ShareLauncherActivity");
            resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
            if (CommonConstants.IS_DEBUG) {
                Log.i(TAG, "share launcher intent resolved :" + resolveInfo.size());
            }
            list.addAll(resolveInfo);
        }
        intent.setClassName("com.miui.selterix" , "selterix.advertisement.NotificationWebActivity");
        resolveInfo = AppUtils.queryActivities(context, intent, 0, true);
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "share launcher intent resolved :" + resolveInfo.size());
        }
        list.addAll(resolveInfo);
        return list;
    }

    /**
     * Records the given shortcuts as loaded.
     */
    final void onLoadShortcuts(ArrayList<ShortcutInfo> items) {
        // mLock is held across the whole batch; onLoadShortcut takes it again, which Java's
        // reentrant monitors allow.
        synchronized (mLock) {
            for (ShortcutInfo appItemInfo : items) {
                onLoadShortcut(appItemInfo);
            }
        }
    }

    /**
     * Key for shortcuts whose intent has no data: component and title with fixed markers, so two
     * shortcuts to one component with different titles count as different. Example: package p,
     * class p.A, title Mail gives ComponentInfo{p/p.A};#shortcut_name:Mail;end.
     */
    private String makeUniquelyIntentKey(ShortcutInfo appItemInfo) {
        if(appItemInfo == null || appItemInfo.intent == null) {
            return "";
        } else {
            return appItemInfo.getComponentName() + ";#shortcut_name:" + appItemInfo.title + ";end";
        }
    }

    /**
     * Stores the shortcut under the key form isShortcutExist tests: the data string when present,
     * else the component-and-title key. Presets also enter mLoadedPresetPackages, which makes
     * later broadcasts for that package count as replacements.
     */
    public void onLoadShortcut(ShortcutInfo appItemInfo) {
        synchronized (mLock) {
            if (appItemInfo.intent != null) {
                if (appItemInfo.intent.getDataString() != null) {
                    mLoadedUris.add(appItemInfo.intent.getDataString());
                } else {
                    mLoadedUris.add(makeUniquelyIntentKey(appItemInfo));
                }
                String packageName = appItemInfo.getPackageName();
                if (packageName != null) {
                    mLoadedPackages.add(packageName);
                    if (appItemInfo.isPresetApp()) {
                        mLoadedPresetPackages.add(packageName);
                    }
                }
            }
        }
    }

    // find out if there are loaded items which must be remove from mLoadedUris and mLoadedPackages.
    // this should use before mItems deleted
    final void onRemoveItems(ArrayList<AllAppsList.RemoveInfo> removed) {
        // Trims only the package sets; URI keys are dropped by onRemovePackage. A replacing
        // removal keeps the package's shortcut-widget entry.
        synchronized (mLock) {
            for (AllAppsList.RemoveInfo rInfo : removed) {
                mLoadedPackages.remove(rInfo.packageName);
                mLoadedPresetPackages.remove(rInfo.packageName);
                if (!rInfo.replacing) {
                    mInstalledShortcutWidgets.remove(rInfo.packageName);
                }
            }
        }
    }

    /**
     * Package entries are dropped for any itemType other than 1, and for presets; a non-preset
     * item of type 1 leaves them. The URI key, in whichever form it was stored, is removed
     * whenever the item has an intent.
     */
    final void onRemoveItem(ShortcutInfo appItemInfo) {
        synchronized (mLock) {
            if (appItemInfo.intent != null) {
                String packageName = appItemInfo.getPackageName();
                if (packageName != null) {
                    if ((appItemInfo.itemType != 1) || appItemInfo.isPresetApp()) {
                        mLoadedPackages.remove(packageName);
                        mInstalledShortcutWidgets.remove(packageName);
                        if (appItemInfo.isPresetApp()) {
                            mLoadedPresetPackages.remove(packageName);
                        }
                    }
                }
                if (appItemInfo.intent.getDataString() != null) {
                    mLoadedUris.remove(appItemInfo.intent.getDataString());
                } else {
                    mLoadedUris.remove(makeUniquelyIntentKey(appItemInfo));
                }
            }
        }
    }

    /**
     * Drops every loaded key containing component= followed by the package name, the form an
     * intent URI gives its component; called under mLock from onReceiveBackground.
     */
    private void onRemovePackage(String packageName) {
        final ArrayList<String> itemsToRemove = new ArrayList<String>();
        for (String appItemInfo : mLoadedUris) {
            if (appItemInfo.contains("component=" + packageName)) {
                itemsToRemove.add(appItemInfo);
            }
        }
        if (!itemsToRemove.isEmpty()) {
            mLoadedUris.removeAll(itemsToRemove);
        }
    }

    private boolean isAppTypeExistOnSystem(Context context, String type) {
        // True as soon as one package registered for the type is a system package; a type with no
        // registered packages gives false.
        ArrayList<String> packageNames = UserPreferenceManager.getPackagesForType(type);
        if (packageNames != null) {
            for (String pkgName:packageNames) {
                if (AppUtils.isSystemPackage(context,pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resolves a title of the form "package:type/name" to the string resource it names.
     * @return the string, or null if the title is not such a resource name
     */
    final CharSequence loadTitle(Context context, CharSequence title) {
        String result = null;
        // Titles starting with a digit are kept as plain text and not treated as resource names.
        if (!TextUtils.isEmpty(title) && -1 == Character.digit(title.charAt(0), 10)) {
            String resName = title.toString();
            Resources resources;
            // Names in this app's own package use its resources; any other needs the package
            // before the colon, and an unknown package or a missing colon gives null.
            if (resName.startsWith(context.getPackageName())) {
                resources = context.getResources();
            } else {
                try {
                    int index = resName.indexOf(':');
                    if (-1 != index) {
                        resources = context.getPackageManager().getResourcesForApplication(resName.substring(0, index));
                    } else {
                        resources = null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    resources = null;
                }
            }
            if (resources != null) {
                // getIdentifier takes the full package:type/name string; 0 means no such resource
                // and the result stays null.
                int resourceId = resources.getIdentifier(resName, null, null);
                if (resourceId != 0) {
                    result = resources.getString(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * Makes an application ShortcutInfo for the component of the given intent.
     * @return a new ShortcutInfo, or null if the intent has no component
     */
    public ShortcutInfo getShortcutInfo(PackageManager manager, Intent intent,
            Context context, Cursor c, int iconIndex, int titleIndex) {

        ShortcutInfo info = new ShortcutInfo();
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return null;
        }

        // use the common app name for browser, phone, mms and contacts
        if (info.title == null) {
            // The title comes from the first source that gives one: a common name (browser only
            // when a system package exists for that type), the cached title, the resolved
            // activity's label (cached for next time), the cursor, and lastly the class name.
            String commonName = UserPreferenceManager.getCommonString(context, componentName.getClassName());
            if ("BROWSER".equals(commonName)) {
                if (isAppTypeExistOnSystem(context, commonName)) {
                    info.title = context.getResources().getString(R.string.browser_common_app_name);
                }
            } else if ("PHONE".equals(commonName)) {
                info.title = context.getResources().getString(R.string.dialer_common_app_name);
            } else if ("MMS".equals(commonName)) {
                info.title = context.getResources().getString(R.string.mms_common_app_name);
            } else if ("CONTACTS".equals(commonName)) {
                info.title = context.getResources().getString(R.string.contacts_common_app_name);
            }
        }

        // Package and class joined by joinWithHash form the one key used for both reading and
        // storing the cached title.
        final String key = StatusBarHelper.joinWithHash(componentName.getPackageName(), componentName.getClassName());
        if (info.title == null) {
            info.title = UserPreferenceManager.getAppTitle(context, key);
        }
        if (info.title == null) {
            ResolveInfo resolveInfo = manager.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                info.title = resolveInfo.activityInfo.loadLabel(manager);
                if (info.title != null) {
                    UserPreferenceManager.putAppTitle(context, key, info.title.toString());
                }
            }
        }
        if (info.title == null && c != null) {
            info.title = c.getString(titleIndex);
        }
        if (info.title == null) {
            info.title =  componentName.getClassName();
        }
        // This method fills only the title and the item type.
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;

        return info;
    }

    ShortcutInfo getShortcutInfo(Intent intent,
            Cursor c, Context context,
            int iconTypeIndex, int iconPackageIndex, int iconResourceIndex, int iconIndex,
            int titleIndex) {

        ShortcutInfo info;
        // Column 19 holds the item flags and picks the subclass by exact value: 1 gives a
        // PresetAppInfo with its download URL from column 15, 16 an InnerShortcutInfo, anything
        // else, including combined values, a plain ShortcutInfo.
        if (c.getInt(19) == 1) {
            PresetAppInfo presetAppInfo = new PresetAppInfo();
            info = presetAppInfo;
            presetAppInfo.downloadUrl = c.getString(15);
        } else if (c.getInt(19) == 16) {
            info = new InnerShortcutInfo();
        } else {
            info = new ShortcutInfo();
        }

        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        info.itemFlags = c.getInt(19);
        info.title = c.getString(titleIndex);
        // A title not starting with a digit is tried as a resource name of this app. For presets
        // the text before the first # becomes the title and the rest the description; example:
        // Mail#Read mail gives Mail and Read mail, while a # at index 0 keeps the whole string.
        if (!TextUtils.isEmpty(info.title)) {
            char c0 = info.title.charAt(0);
            if (-1 == Character.digit(c0, 10)) {
                int resourceId = context.getResources().getIdentifier(info.title.toString(), null, null);
                if (resourceId != 0) {
                    String title = context.getResources().getString(resourceId);
                    if (info instanceof PresetAppInfo) {
                        int index = title.indexOf("#");
                        if (index > 0) {
                            info.title = title.substring(0, index);
                            String detail = title.substring(index + 1);
                            ((PresetAppInfo)info).description = detail;
                        } else {
                            info.title = title;
                        }
                    } else {
                        info.title = title;
                    }
                }
            }
        }
        info.mIconType = c.getInt(iconTypeIndex);
        Drawable icon = null;
        // Type 0 reads a package resource and falls through to type 1 when it fails, type 1
        // decodes the stored blob, type 2 loads contact data, anything else takes the fallback.
        // Presets and inner shortcuts of type 0 get no icon here.
        switch (info.mIconType) {
            case 0:
                if (info.isPresetApp() || info.isInnerShortcut()) {
                    break;
                }
                final String packageName = c.getString(iconPackageIndex);
                final String iconResourceName = c.getString(iconResourceIndex);

                // the resource
                final PackageManager packageManager = context.getPackageManager();
                try {
                    Resources pkgRes = packageManager.getResourcesForApplication(packageName);
                    if (pkgRes != null) {
                        int id = pkgRes.getIdentifier(iconResourceName, null, null);
                        icon = pkgRes.getDrawable(id);
                    }
                } catch (Exception e) {
                    // drop this.  we have other places to look for icons
                }
                // Falls through into case 1 only when the resource gave nothing.
                if (icon != null) {
                    break;
                }
                // not found in the resources, look in the db
            case 1: {
                // the db
                Bitmap bitmap = getIconBitmapFromCursor(c, iconIndex);
                if (bitmap != null) {
                    icon = new BitmapDrawable(context.getResources(), bitmap);
                }
                // the fallback icon
                if (icon == null) {
                    icon = getFallbackIcon();
                    info.usingFallbackIcon = true;
                }
                break;
            }
            case 2:
                info.intent = intent;
                info.loadContactInfo(context);
                break;
            default:
                icon = getFallbackIcon();
                info.usingFallbackIcon = true;
                break;
        }

        // Type 2, presets and inner shortcuts skip setIcon and the border here.
        if (2 != info.mIconType) {
            if (!info.isPresetApp() && !info.isInnerShortcut()) {
                info.setIcon(icon);
                info.wrapIconWithBorder(context, true);
            }
        }
        return info;
    }

    public static Bitmap getIconBitmapFromCursor(final Cursor c, final int iconIndex) {
        // Decodes with AppUtils.createRgbOptions; any exception, including the one a null blob
        // causes at data.length, is swallowed and gives null, which case 1 turns into the fallback
        // icon.
        final byte[] data = c.getBlob(iconIndex);
        Bitmap icon = null;
        try {
            BitmapFactory.Options opt = AppUtils.createRgbOptions();
            //perf: use the compressed 16 bit bitmap.
            icon = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        } catch (Exception e) {
        }
        return icon;
    }

    public boolean isShortcutExist(ShortcutInfo appItemInfo) {
        // Tests both key forms because onLoadShortcut stored whichever one applied; not
        // synchronized itself, and addShortcut calls it under mLock.
        return mLoadedUris.contains(appItemInfo.intent.getDataString()) || mLoadedUris.contains(makeUniquelyIntentKey(appItemInfo));
    }

    public CellInfo createShortcutInfo(Context context, int pageIndex) {
        // Runs its queries on the caller's thread: finds a free 1x1 cell and takes the screen id
        // from FolderUtils.getLastScreenId.
        SQLiteDatabase db = LauncherApplication.getLauncherApp(context.getApplicationContext()).getLauncherProvider().getDatabase();
        ArrayList<ScreenUtils.ScreenInfo> screens = ScreenUtils.loadScreens(db);
        CellInfo findCellInfo = ScreenUtils.findEmptyCell(context, db, screens, 1, 1);
        findCellInfo.screenId = FolderUtils.getLastScreenId(context, 1, findCellInfo, screens, db);
        return findCellInfo;
    }

    public ShortcutInfo addShortcut(Context context, Intent intent, CellInfo cellInfo, boolean notify) {
        // Without a cell the shortcut goes to screen -1 at cell 0,0.
        final long screenId = cellInfo != null ? cellInfo.screenId : -1;
        int cellX = cellInfo != null ? cellInfo.cellX  : 0;
        int cellY = cellInfo != null ? cellInfo.cellY  : 0;
        final ShortcutInfo info = infoFromShortcutIntent(context, intent);
        if (info == null || info.intent == null) {
            return null;
        }
        if (info.mIconType != 2) {
            // Check and record happen under one lock so two quick requests for the same shortcut
            // cannot both pass; contact shortcuts of icon type 2 skip both.
            synchronized (mLock) {
                if (notify && isShortcutExist(info)) {
                    ToastUtil.makeToast(mApp, R.string.contact_exist, Toast.LENGTH_SHORT).show();
                    return null;
                }
                onLoadShortcut(info);
            }
        }

        info.spanY = 1;
        info.spanX = 1;

        // Synchronous insert, so the row exists when this returns; the border style then depends
        // on whether ShortcutFactory accepts the intent's shortcut id.
        addItemToDatabase(context, info, -100L, screenId, cellX, cellY, true);
        if (ShortcutFactory.checkShortcutIdValidity(info.intent)) {
            info.wrapIconWithBorder(context, false);
        } else {
            info.wrapIconWithBorder(context, true);
        }
        return info;
    }

    /**
     * Builds a ShortcutInfo from an install-shortcut intent.
     * @return null if the intent carries no shortcut intent
     */
    public ShortcutInfo infoFromShortcutIntent(Context context, Intent data) {
        // Icon sources in order: a bitmap extra (processed, icon type 1), an icon resource extra
        // (type stays 0), then the fallback. Contact shortcuts take contact data instead and
        // become type 2.
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        final ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = name;
        info.mIconType = 0;

        if (info.intent == null) {
            Log.e(TAG, "Can't construct ShorcutInfo with null intent");
            return null;
        }
        info.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ("android.intent.action.VIEW_CONTACT_SHORTCUT".equals(info.intent.getAction())) {
            info.loadContactInfo(context);
            info.mIconType = 2;
        } else {
            Drawable icon = null;
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            if (extra != null && extra instanceof Bitmap) {
                icon = new BitmapDrawable(context.getResources(), ContentHelper.processIconBitmap((Bitmap)extra));
                info.mIconType = 1;
            } else {
                Parcelable extra2 = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (extra2 != null && extra2 instanceof Intent.ShortcutIconResource) {
                    try {
                        info.iconResource = (Intent.ShortcutIconResource) extra2;
                        final PackageManager packageManager = context.getPackageManager();
                        Resources resources = packageManager.getResourcesForApplication(
                                info.iconResource.packageName);
                        final int id = resources.getIdentifier(info.iconResource.resourceName, null, null);
                        icon = resources.getDrawable(id);
                    } catch (Exception e) {
                        Log.w(TAG, "Could not load shortcut icon: " + extra2);
                        icon = null;
                    }
                }
            }

            if (icon == null) {
                icon = getFallbackIcon();
                info.usingFallbackIcon = true;
            } else {
                if (data.getBooleanExtra("android.intent.extra.CUSTOMIZED_ICON_SHORTCUT", false)) {
                    // Flag 2 is set only when the customized-icon extra is true and a real icon
                    // was found, never with the fallback.
                    info.itemFlags |= 2;
                }
            }
            info.setIcon(icon);
        }

        return info;
    }

    void updateSavedIcon(Context context, ShortcutInfo info, final Cursor c, int iconIndex) {
        boolean needSave = true;
        // Only external-storage shortcuts with a type 0 icon that is not the fallback are checked.
        // A missing blob or a decode error leaves needSave true; a current icon that is not a
        // BitmapDrawable counts as unchanged.
        if (info.onExternalStorage && (info.mIconType == 0) &&
                !info.usingFallbackIcon) {
            final byte[] data = c.getBlob(iconIndex);
            if (data != null) {
                try {
                    Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Drawable oldIcon = info.getIcon(context, mIconCache);
                    boolean changed = oldIcon instanceof BitmapDrawable
                            && !icon.sameAs(((BitmapDrawable) oldIcon).getBitmap());
                    // The decoded bitmap exists only for the comparison and is recycled right
                    // away.
                    icon.recycle();
                    needSave = changed;
                } catch (Exception e) {
                }
            }
            if (needSave) {
                Log.i(TAG, "going to save icon bitmap for info=" + info);
                updateItemInDatabase(context, info);
            }
        }
    }

    static FolderInfo findOrMakeUserFolder(HashMap<Long, FolderInfo> folders, long id) {
        // See if a placeholder was created for us already
        FolderInfo folderInfo = folders.get(id);
        // Returns the folder already mapped to the id, or maps a new empty FolderInfo, so every
        // row naming that id shares one object.
        if (folderInfo == null || !(folderInfo instanceof FolderInfo)) {
            // No placeholder -- create a new instance
            folderInfo = new FolderInfo();
            folders.put(id, folderInfo);
        }
        return folderInfo;
    }
    
    // for debug
    public void dumpState() {
        // Logs the callbacks reference and asks the loader, if any, to log its own state.
        Log.i(TAG, "mCallbacks=" + mCallbacks);
        if (mLoaderTask != null) {
            mLoaderTask.dumpState();
        } else {
            Log.i(TAG, "mLoaderTask=null");
        }
    }

    public static void processInvalidDataInDB(final Context context, final long container,
			final long screenId) {
		// Runs clearInvalidDataInDB on the worker, or directly when already there.
		runOnWorkerThread(new Runnable() {
			@Override
			public void run() {
				clearInvalidDataInDB(context, container, screenId);
			}
		});
	}

    /**
     * Same scan as clearInvalidItems but with the numbers placed straight into the selection,
     * narrowed by screen only for container -100, and deletes through one ContentProviderClient
     * released at the end.
     */
    static void clearInvalidDataInDB(Context context, long containner, long screenId) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor c = context.getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
                "itemType=0"
                        + " AND container=" + containner
                        + (containner == -100L ?
                                " AND screen=" + screenId : ""), null, null);
        try {
            while (c.moveToNext()) {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(c.getString(1), 0);
                } catch (URISyntaxException e) {
                    Log.e("LauncherModel--clearInvalidDataInDB", "-------", e);
                    // A row whose intent does not parse is logged and kept.
                    continue;
                }
                try {
                    context.getPackageManager().getActivityInfo(intent.getComponent(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("LauncherModel--clearInvalidDataInDB","------------" + intent.getComponent().getPackageName()
                            +"/" + intent.getComponent().getClassName());
                    ids.add(c.getLong(0));
                }
            }
        } finally {
            c.close();
        }
        ContentProviderClient cpc = context.getContentResolver().acquireContentProviderClient(
                LauncherSettings.Favorites.CONTENT_URI);
        if (!ids.isEmpty()) {
            for (long id : ids) {
                // A remote error or a read-only database skips only that id; the rest are still
                // tried.
                try {
                    cpc.delete(LauncherSettings.Favorites.getContentUri(id), null, null);
                } catch (RemoteException re) {
                    Log.w("LauncherModel--clearInvalidDataInDB", "Could not remove id = " + id);
                } catch (SQLiteException se) {
                    Log.w("LauncherModel--clearInvalidDataInDB", "Could not remove id(database readonly) = " + id);
                }
            }
        }
        cpc.release();
    }

    public void onDesroy() {
        // Only PresetAppInfo items in mItems are released; other items need nothing here.
        for (ItemInfo item : mItems) {
            if (item instanceof PresetAppInfo) {
                ((PresetAppInfo)item).destroy();
            }
        }
    }
}
