/*
 * Holds one market app's catalog data as public fields and tracks its install status; all static
 * lookups, merges and caching go through a shared AppInfoCache that init must create first.
 * refreshStatus works out the status from LocalAppManager, PendingDownload and
 * DownloadInstallManager. When it changes, refreshStatus calls this instance's primary listeners
 * and then its secondary listeners. A separate static list of weakly held observers gets update
 * and add callbacks from notifyListenersUpdated and notifyListenersAdded.
 */
package com.xiaomi.market.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.DownloadInstallManager;
import com.xiaomi.market.data.LocalAppManager;
import com.xiaomi.market.device.ListUtils;
import com.xiaomi.market.device.MarketUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppInfo {

    /**
     * Created once by init and shared by every static lookup; findByPackage, findByAppId, get,
     * merge and cache dereference it, so calling them before init throws NullPointerException.
     */
    private static AppInfoCache sStore;

    public static int SOURCE_LOCAL = 1;
    public static int SOURCE_REMOTE = 2;
    public static int SOURCE_UNKNOWN = 0;
    public static int SOURCE_NONE = -1;

    // basic properties
    public String appId = "";
    public String packageName = "";
    public String displayName = "";
    public int versionCode = 0;
    public String versionName = "";
    public String iconUrl = "";
    public String downloadUrl = "";

    // display properties
    public double rating = 0;
    public String publisher = "";

    // metadata
    public int size = 0;
    public long updateTime = 0;
    public String hash = "";
    /**
     * Keyed entries; hasMainEntry and getMainEntry read only the "main" key.
     */
    public HashMap<String, String> tags = new HashMap<String, String>();

    // additional properties
    public String description = "";
    public String whatsNew = "";
    // Promotional Text
    public String promoText = "";
    public int minSdk = 0;

    // categorization
    public String category = "";
    public int priority = -1;

    // bookkeeping 
    public int source = SOURCE_UNKNOWN;
    /**
     * Starts from SOURCE_NONE, which is -1 while that static keeps its initial value.
     */
    public long sequence = SOURCE_NONE;

    // Sub models
    public ArrayList<String> screenshots = new ArrayList<String>();
    public ArrayList<String> permissions = new ArrayList<String>();
    public ArrayList<String> tagList = new ArrayList<String>();
    public ArrayList<String> keywords = new ArrayList<String>();

    public String localPath = "";
    public String remotePath = "";
     
    public String statusMessage = "";
    public AppStatus status = AppStatus.STATUS_NORMAL;

    // details kept by the app cache and the database (-1 and the defaults mean "not sent")
    public static final int DEFAULT_APP_TYPE = 0;
    public static final int DEFAULT_APP_STATE = 0;
    public static final int NOT_FAVORITED = 0;
    public static final int FAVORITED = 1;
    public String developer = "";
    public String developerId = "";
    public HashMap<String, String> icons = new HashMap<String, String>();
    public String price = "";
    public String versionCodeName = "";
    public String cpContents = "";
    public ArrayList<String> categoryIds = new ArrayList<String>();
    public ArrayList<String> categories = new ArrayList<String>();
    public String upgradeDescription = "";
    public String introduction = "";
    public String changeLog = "";
    public int stars = -1;
    public String boughtCount = "";
    public int commentCount = -1;
    public int ratingCount = 0;
    public int grade = -1;
    public int fitness = 0;
    public String webUrl = "";
    public String releaseDate = "";
    public int appType = DEFAULT_APP_TYPE;
    public int appState = DEFAULT_APP_STATE;
    public String relatedInfo = "";
    public String recommendInfo = "";
    public String trackingInfo = "";
    public int favoriteState = NOT_FAVORITED;

    public enum AppStatus {
        STATUS_NORMAL, STATUS_INSTALLED, STATUS_INSTALLABLE, STATUS_INSTALLING
    }

    // listeners
    CopyOnWriteArraySet<AppInfoCallback> primaryListeners;
    CopyOnWriteArraySet<AppInfoCallback> secondaryListeners;
    /**
     * Callbacks are held through WeakReference, so registering does not keep a callback reachable;
     * entries whose referent was collected are skipped when notifying.
     */
    private static CopyOnWriteArrayList<WeakReference<AppInfoCallback>> sObservers;

    public int rank = 0;

    /**
     * Private, so outside this class new instances come only from createWithAppId or copyOf.
     */
    private AppInfo() {
    }

    /**
     * Only the first call creates the cache; later calls keep the existing one, even with another
     * Context.
     */
    public static void init(Context context) {
        if (sStore == null) {
            sStore = new AppInfoCache(context);
        }
    }

    public static AppInfo findByPackage(String packageName) {
        return sStore.getAppInfoByPackageName(packageName);
    }

    public static AppInfo findByAppId(String appId) {
        return sStore.getAppInfo(appId);
    }

    public static AppInfo get(String appId) {
        return findByAppId(appId);
    }

    /**
     * The new instance is not placed in the cache, and every field other than appId keeps its
     * default.
     */
    public static AppInfo createWithAppId(String appId) {
        AppInfo appInfo = new AppInfo();
        appInfo.appId = appId;
        return appInfo;
    }

    public static AppInfo merge(AppInfo appInfo) {
        return sStore.updateAppInfo(appInfo);

    }

    public static AppInfo cache(AppInfo appInfo) {
        return sStore.cacheAppInfo(appInfo);
    }

    /**
     * A null listener is ignored. Each set is created on first use. Because these are sets, adding
     * the same listener twice keeps one entry, but one listener may sit in both sets.
     */
    public synchronized void addListener(AppInfoCallback listener, boolean primary) {
        if (listener != null) {
            if (primary) {
                if (primaryListeners == null) {
                    primaryListeners = new CopyOnWriteArraySet<AppInfoCallback>();
                }
                primaryListeners.add(listener);
            } else {
                if (secondaryListeners == null) {
                    secondaryListeners = new CopyOnWriteArraySet<AppInfoCallback>();
                }
                secondaryListeners.add(listener);
            }
        }
    }

    /**
     * Removes from both sets, so callers need not remember which priority they registered with.
     */
    public synchronized void removeListener(AppInfoCallback listener) {
        if (listener != null) {
            if (primaryListeners != null) {
                primaryListeners.remove(listener);
            }
            if (secondaryListeners != null) {
                secondaryListeners.remove(listener);
            }
        }        
    }

    /**
     * Force refresh status of AppInfo and notify the listeners
     */
    final void forceUpdateStatus() {
        refreshStatus(true);
    }

    public void updateStatus() {
        refreshStatus(false);
    }

    /**
     * Status is recomputed from STATUS_NORMAL on each call, and later checks override earlier
     * ones: installed, then a pending download that is installable, then an active download. For
     * example, an installed app that is downloading ends as STATUS_INSTALLING.
     */
    private void refreshStatus(boolean forced) {
        LocalAppManager manager = LocalAppManager.getInstance();
        AppStatus oldStatus = status;
        status = AppStatus.STATUS_NORMAL;
        if (manager.isInstalled(packageName))
            status = AppStatus.STATUS_INSTALLED;

        if (isInstallable())
            status = AppStatus.STATUS_INSTALLABLE;
        if (DownloadInstallManager.getInstance().isDownloading(appId)) {
            status = AppStatus.STATUS_INSTALLING;
        }
        
        // Without forced, listeners hear only of real changes; primary ones are called before
        // secondary ones. Copy-on-write sets let a callback add or remove listeners during the
        // loop without breaking the iteration.
        if (forced || oldStatus != status) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketAppInfo", "status of app " + packageName
                        + " has changed from " + oldStatus + " to "
                        + status);
            }

            if (primaryListeners != null) {
                for (AppInfoCallback l : primaryListeners) {
                    l.onAppChanged(this);
                }
            }
            
            if (secondaryListeners != null) {
                for (AppInfoCallback l : secondaryListeners) {
                    l.onAppChanged(this);
                }
            }
        }
    }

    /**
     * True if any detail field has content; description goes through TextUtils, so null counts as
     * empty there.
     */
    public boolean hasDetails() {
        return !TextUtils.isEmpty(description) || 
                !tagList.isEmpty() || 
                !keywords.isEmpty() || 
                !whatsNew.isEmpty();
    }
    
    /**
     * Shallow copy: scalars and strings are copied, but tags and the four lists are the same
     * objects, so editing them through the copy also changes the original. Fields not assigned
     * here, such as status, listeners and the cache details, keep their defaults.
     */
    public static AppInfo copyOf(AppInfo info) {
        AppInfo copy = new AppInfo();
        copy.appId = info.appId;
        copy.packageName =  info.packageName;
        copy.displayName = info.displayName;
        copy.versionCode = info.versionCode;
        copy.versionName =  info.versionName;
        copy.iconUrl = info.iconUrl;
        copy.downloadUrl = info.downloadUrl;
        copy.tags = info.tags;

        // display properties
        copy.rating = info.rating;
        copy.publisher = info.publisher;

        // metadata
        copy.size = info.size;
        copy.updateTime = info.updateTime;
        copy.hash = info.hash;

        // additional properties
        copy.description = info.description;
        copy.whatsNew = info.whatsNew;
        copy.promoText = info.promoText;
        copy.minSdk = info.minSdk;

        // categorization
        copy.category = info.category;
        copy.priority = info.priority;

        // Sub models
        copy.screenshots = info.screenshots;
        copy.permissions = info.permissions;
        copy.tagList = info.tagList;
        copy.keywords = info.keywords;

        copy.remotePath = info.remotePath;
        copy.localPath = info.localPath;
        
        return copy;
    }

    public boolean isUpgradable() {
        LocalAppManager manager = LocalAppManager.getInstance();
        LocalPackageInfo localInfo = manager.getInstalledApp(packageName);
        // Example: installed versionCode 5 and this versionCode 7 gives true. An app that is not
        // installed also gives true.
        return localInfo == null || localInfo.versionCode < versionCode;
    }

    public boolean hasMainEntry() {
        return !TextUtils.isEmpty(tags.get("main")); 
    }

    public String getMainEntry() {
        return tags.get("main");
    }

    /**
     * Compares hash with the installed package's mInstallLocation. It is a mismatch only when both
     * are non-empty and differ; an empty hash or an app that is not installed gives false.
     */
    public boolean isSignatureMismatch() {
        if (!TextUtils.isEmpty(hash)) {
            LocalAppManager manager = LocalAppManager.getInstance();
            LocalPackageInfo localInfo = manager.getInstalledApp(packageName);
            return localInfo != null
                    && !TextUtils.isEmpty(localInfo.mInstallLocation)
                    && !TextUtils.equals(hash, localInfo.mInstallLocation);
        }
        return false;
    }

    public boolean isInstallable() {
        // Relies on the PendingDownload record for this appId; with no record the app is not
        // installable.
        PendingDownload pendingDownload = PendingDownload.getRecordById(appId);
        return pendingDownload != null && pendingDownload.isInstallable();
    }

    /** Whether the app id carries the "baidu-" prefix. */
    public boolean isBaiduApp() {
        return appId.startsWith("baidu-");
    }

    /**
     * Notify observers registered with addGlobalListener that this AppInfo was updated.
     */
    public void notifyListenersUpdated() {
        if (sObservers != null) {
            // A reference whose callback was already collected is passed over rather than removed.
            for (WeakReference<AppInfoCallback> observer : sObservers) {
                if (observer.get() != null) {
                    observer.get().onAppChanged(this);
                }
            }
        }
    }
    public void notifyListenersAdded() {
        if (sObservers != null) {
            for (WeakReference<AppInfoCallback> observer : sObservers) {
                if (observer.get() != null) {
                    observer.get().onAppAdded(this);
                }
            }
        }
    }

    /**
     * Creates the observer list on first use and stores the callback wrapped in a WeakReference.
     */
    public static void addGlobalListener(AppInfoCallback observerr) {
        if (sObservers == null) {
            sObservers = new CopyOnWriteArrayList<WeakReference<AppInfoCallback>>();
        }
        sObservers.addIfAbsent(new WeakReference<AppInfoCallback>(observerr));
    }

    /**
     * Ignored for null callbacks or before any observer was added; ListUtils.removeFromList does
     * the removal.
     */
    public static void removeGlobalListener(AppInfoCallback observerr) {
        if (observerr != null && sObservers != null) {
            ListUtils.removeFromList(sObservers, observerr);
        }
    }
}
