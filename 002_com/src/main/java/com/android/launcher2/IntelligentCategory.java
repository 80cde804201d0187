/*
 * Groups the shortcuts on every screen except the default one into folders named after each app's
 * category, as a preview the user can then keep or undo. It also keeps the package-to-category
 * table current by querying a remote service. startCategory records the layout in backup lists:
 * clones of moved items, emptied catch-all folders with their icons, the empty screens it deletes,
 * and a screen-id-to-index map. It then places the result cell by cell through findEmptyCell.
 * cancelCategory rebuilds the old layout from those backups, and applyCategory writes the new
 * folders and positions to the database; both reset all session state, so one of them should
 * follow each startCategory. The static update methods query the service on a background thread
 * and store the returned categories in shared preferences, which the constructor reads to fill the
 * shared map.
 */
package com.android.launcher2;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.miui.common.network.Utils;
import com.miui.home.prefs.CrashReporter;
import com.miui.home.prefs.UserPreferenceManager;
import com.xiaomi.common.library.CommonConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds the state of one categorization session in the lists below;
 * initMemberVariables empties them at the start of a session and again after cancel or apply.
 */
public class IntelligentCategory {

    static String TAG = "IntelligentCategory";
    // market.server: the store's server on this machine (README), as the market's own requests.
    private static String GET_APP_CATEGORY_HOST = "http://a0.app.market.example";
    /**
     * Path appended to the host, whether the host comes from the system property or the default
     * constant.
     */
    private static String GET_APP_CATEGORY_PATH = "/deskapp/catlist";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int; updateAppCategory multiplies it by a
     * double between 1 and 2.
     */
    static final int ONE_DAY_MILLIS  = 24 * 60 * 60 * 1000;
    /**
     * Largest number of package names sent in one request; updateAppCategory splits longer lists
     * into slices of this size.
     */
    static final int QUERY_APP_NUM = 50;
    /**
     * Localized title of the catch-all category; apps with no known category land here, and
     * folders are recognised as catch-all folders by an exact title match against it.
     */
    private String CATEGORY_OTHER;
    /**
     * Localized default folder title; folders with this title are emptied and recategorized just
     * like catch-all folders.
     */
    private String CATEGORY_DEFAULT;
    // sRandom -> 0, 1
    static final double sRandom = Math.random();

    /**
     * Package name to category name, shared by all instances and filled by initCategoryInfo; the
     * shown code only adds or overwrites entries and never removes them.
     */
    private static HashMap<String, String> sAppCategoryInfo = new HashMap<String, String>();


    /**
     * Set when at least one installed launcher app has a stored category, which callers read
     * through hasCategoryData.
     */
    private boolean mIsHasCategoryData = false;

    private Launcher mLauncher;
    Workspace  mWorkspace;

    // when user trigger category, the ShortcutInfos will be in these two ArrayList, in order to cancel.(before apply)
    private ArrayList<ItemInfo> mCategoryItemInfoBackup = new ArrayList<ItemInfo>();
    private ArrayList<FolderInfo> mCategoryFolderInfoBackup = new ArrayList<FolderInfo>();
    // all the folders found on the non-default screens when the category started
    private ArrayList<FolderInfo> mAllOldFolderInfo = new ArrayList<FolderInfo>();
    // cache the old folderIcon, to correspondence the item's id and folder icon, the correspondence may change by category
    private LinkedHashMap<FolderInfo, FolderIcon> mFolderIconCache = new LinkedHashMap<FolderInfo, FolderIcon>();
    // store the item info after category, in order to show in the folder preview
    private LinkedHashMap<String, ArrayList<ItemInfo>> mCategoryResult = new LinkedHashMap<String, ArrayList<ItemInfo>>();
    // store the new ItemInfo that Will insert to the launcher(before apply), use list to sort
    private ArrayList<ItemInfo> mAllNewItemInfo = new ArrayList<ItemInfo>();

    // indexes of the screens deleted because they became empty, in order to cancel
    private ArrayList<Integer> mScreenIndexBackup = new ArrayList<Integer>();

    /**
     * Screen id to screen index for every non-default screen, taken before any screen is deleted;
     * cancelCategory maps a backed-up screen id to its old index and then to whatever id that
     * index has after the deleted screens are reinserted.
     */
    private HashMap<Long, Integer> mScreenIdToIndexBackup = new HashMap<Long, Integer> ();

    // all the shortcutInfo in the "Other" and default folders (before apply)
    private ArrayList<ShortcutInfo> mShortcutInfoInOtherFolder = new ArrayList<ShortcutInfo>();

    // the number of apps the category put into each folder, keyed by folder id
    private HashMap<Integer, Integer> mAppCountIncreasedInFolder = new HashMap<Integer, Integer>();
    // because "Other" folder have contained some other apps before we trigger category 
    private int mAppCountIncreasedInOtherFolder = 0; 

    /**
     * Upper bound on the number of common apps that buildCommonApps selects.
     */
    private int COMMON_APP_NUM = 8;
    // The 8 most frequently used apps
    private ArrayList<ShortcutInfo> mCommonApps = new ArrayList<ShortcutInfo>(COMMON_APP_NUM);
    // copies of the common apps, in order to cancel the category operation
    private ArrayList<ShortcutInfo> mCommonAppsBackup = new ArrayList<ShortcutInfo>(COMMON_APP_NUM);
    // store all the items that don't need to categorize, sort by the screenId
    private ArrayList<ItemInfo> mItemsNotCategory = new ArrayList<ItemInfo>();

    /**
     * Class names chosen by buildCommonApps; isNeedCategory keeps desktop shortcuts whose class is
     * listed here out of the folders.
     */
    private ArrayList<String> COMMON_APP_CLASSNAME= new ArrayList<String>(); 

    /**
     * Source of temporary ids for folders created by the preview: pre-decrementing from -1 gives
     * -2, -3 and so on, so they stay negative until applyCategory stores the folders.
     */
    private long temp_id = -1;

    /**
     * The launcher's workspace must already exist, because the constructor caches it; both folder
     * titles are resolved before initCategoryInfo, which needs CATEGORY_OTHER as its fallback.
     */
    public IntelligentCategory(Launcher launcher) {
        mLauncher = launcher;
        mWorkspace = mLauncher.getWorkspace();
        CATEGORY_OTHER = mLauncher.getText(R.string.category_other).toString();
        CATEGORY_DEFAULT = mLauncher.getText(R.string.category_default_name).toString();
        initCategoryInfo();
    }

    /**
     * Builds sAppCategoryInfo from the launcher activities and the category names already stored
     * in preferences; it makes no network request.
     */
    private void initCategoryInfo() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = AppUtils.queryActivities(mLauncher, intent, 0 , true);
        // Adjusts the queried list through LauncherModel, so the table covers the apps as
        // LauncherModel presents them.
        LauncherModel.adjustIntallApps(mLauncher, apps);
        for (ResolveInfo app : apps) {
            String pkgName = app.activityInfo.packageName;
            String catrgoryName = UserPreferenceManager.getLocalizedCategoryName(mLauncher, pkgName);
            // A package without a stored category is mapped to the catch-all name, so
            // addShortcutInfoForCategory usually finds an entry; only stored names set the
            // has-data flag.
            if (catrgoryName == null) {
                catrgoryName = CATEGORY_OTHER;
            } else {
                mIsHasCategoryData = true;
            }
            sAppCategoryInfo.put(pkgName, catrgoryName);
        }
    }

    public boolean hasCategoryData() {
        return mIsHasCategoryData;
    }

    /**
     * Resets every per-session list and counter, then selects the common apps again from the
     * layout as it currently stands. It must run before buildNeedCategoryAppInfo, because
     * isNeedCategory reads COMMON_APP_CLASSNAME.
     */
    private void initMemberVariables() {
        mCategoryItemInfoBackup.clear();
        mCategoryFolderInfoBackup.clear();
        mFolderIconCache.clear();
        mCategoryResult.clear();
        mAllNewItemInfo.clear();
        mAllOldFolderInfo.clear();
        mItemsNotCategory.clear();
        mScreenIdToIndexBackup.clear();
        mScreenIndexBackup.clear();
        mShortcutInfoInOtherFolder.clear();
        mAppCountIncreasedInFolder.clear();
        mCommonApps.clear();
        mCommonAppsBackup.clear();
        COMMON_APP_CLASSNAME.clear();
        mAppCountIncreasedInOtherFolder = 0;
        buildCommonApps();
    }
    /**
     * When user trigger the category, we will save the original layout and make new layout for user
     **/
    public void startCategory() {
        // The order matters: common apps are chosen first, then items are collected and removed
        // from the screens, and only then is the preview laid out into the freed cells.
        initMemberVariables();
        buildNeedCategoryAppInfo();
        previewCategoryApp();
    }

    /**
     * Walks every non-default screen and sorts each child into one of three groups: items to
     * categorize, items that stay, and common apps (through isNeedCategory). Catch-all and default
     * folders are emptied here, and their items become category input. Afterwards it removes the
     * moved views and deletes the screens this leaves empty.
     */
    private void buildNeedCategoryAppInfo() {
        int currentScreenIndex = mWorkspace.getDefaultScreenIndex();
        int screenCount = mWorkspace.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            if (i == currentScreenIndex) {
                // will not make category on the default screen
                continue;
            }

            // record the correspondence between screenId and the screen index
            mScreenIdToIndexBackup.put(mWorkspace.getScreenIdByIndex(i), i);

            CellLayout layout = mWorkspace.getCellLayout(i);
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);

                // Children without an ItemInfo tag are skipped and end up in no list.
                ItemInfo itemInfo = (ItemInfo) child.getTag(); 
                if (itemInfo == null) {
                    continue;
                }
                if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION ||
                        itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                    // isNeedCategory is only reached for loose desktop shortcuts, so common apps
                    // are never taken from inside folders; apps inside catch-all folders are
                    // categorized whatever their launch count.
                    if (isNeedCategory((ShortcutInfo) itemInfo)) {
                        addShortcutInfoForCategory((ShortcutInfo)itemInfo);
                    } else {
                        mItemsNotCategory.add(itemInfo);
                    }
                } else if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                    FolderInfo userFolderInfo = (FolderInfo)itemInfo;
                    // Every folder on these screens is recorded here, whatever its title, so
                    // previewCategoryApp can reuse an existing folder whose title equals a
                    // category name.
                    mAllOldFolderInfo.add(userFolderInfo);

                    if (userFolderInfo.title.equals(CATEGORY_OTHER) || userFolderInfo.title.equals(CATEGORY_DEFAULT)) {
                        for (int k = 0; k < userFolderInfo.count(); k++) {
                            ShortcutInfo info = userFolderInfo.getItem(k);
                            addShortcutInfoForCategory(info);
                            // The live shortcut is kept here so getCurrentShortcutInfo can later
                            // find it from its clone's id.
                            mShortcutInfoInOtherFolder.add(info);
                        }
                        // The folder keeps its id and position but loses its items; the preview
                        // later refills it, or leaves it off the desktop if nothing falls into its
                        // category.
                        userFolderInfo.resetItems();
                        userFolderInfo.notifyDataSetChanged();

                        // The clone is used both as the backup and as the key into
                        // mFolderIconCache, so getCurrentFolderInfo works only when it is passed
                        // this same clone.
                        ItemInfo clone = (ItemInfo) itemInfo.clone(); 
                        mCategoryItemInfoBackup.add(clone);
                        mCategoryFolderInfoBackup.add((FolderInfo)clone);
                        mFolderIconCache.put((FolderInfo)clone, (FolderIcon)child);
                    } else {
                        mItemsNotCategory.add(itemInfo);
                    }
                } else {
                    // other item types are not categorized
                    mItemsNotCategory.add(itemInfo);
                }
            }
        }

        // Only backups whose container is the desktop have a view on a screen; backups of
        // shortcuts taken out of folders are skipped here.
        for (ItemInfo itemInfo : mCategoryItemInfoBackup) {
            if (itemInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                CellLayout layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(itemInfo.screenId));
                layout.removeChild(itemInfo);
            }
        }
        for (ShortcutInfo commonApp : mCommonApps) {
            CellLayout layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(commonApp.screenId));
            layout.removeChild(commonApp);
        }

        // The check runs after the removals above, so a screen counts as empty only once its moved
        // items are gone; indexes are collected in ascending order.
        for (int i = 0; i < screenCount; i++) {
            if(i == currentScreenIndex) {
                continue;
            }
            CellLayout layout = mWorkspace.getCellLayout(i);
            if (layout.getChildCount() == 0) {
                mScreenIndexBackup.add(i);
            }
        }

        // Deleting from the highest index down keeps the lower recorded indexes valid. With empty
        // screens 2 and 4, deleting 2 first would move old screen 4 to index 3.
        for (int i = mScreenIndexBackup.size() - 1; i >= 0; i--) {
            mWorkspace.deleteScreen(mWorkspace.getScreenIdByIndex(mScreenIndexBackup.get(i)));
        }

    }

    /**
     * Returns false for preset apps, inner shortcuts and the launcher's own shortcuts. It also
     * returns false for common apps and, as a side effect, records those in mCommonApps with a
     * clone in mCommonAppsBackup, so each call with a common app adds one entry to both lists.
     */
    private boolean isNeedCategory(ShortcutInfo info) {
        boolean isNeedCategory = true;
        if (info.isPresetApp() || info.isInnerShortcut()) {
            isNeedCategory = false;
        } else if(mLauncher.getPackageName().equals(info.getPackageName())) {
            isNeedCategory = false;
        } else {
            if (info.getPackageName() != null && COMMON_APP_CLASSNAME.contains(info.getClassName())) {
                mCommonApps.add(info);
                mCommonAppsBackup.add((ShortcutInfo)info.clone()); 
                isNeedCategory = false;
            }
        }

        return isNeedCategory;
    }

    /**
     * Places a clone of the shortcut into its category's list. LinkedHashMap keeps categories in
     * the order they were first met, and that order drives the folder loop in previewCategoryApp.
     */
    private void addShortcutInfoForCategory(ShortcutInfo info) {
        String categoryName = sAppCategoryInfo.get(info.getPackageName());
        if (categoryName == null) {
            categoryName = CATEGORY_OTHER;
        }

        ArrayList<ItemInfo> itemList = mCategoryResult.get(categoryName);
        if(itemList == null) {
            itemList = new ArrayList<ItemInfo>();
            mCategoryResult.put(categoryName, itemList);
        }
        // use cloned item because after category, cancel category will need.
        ItemInfo clone = (ItemInfo) info.clone();
        itemList.add(clone);
        mCategoryItemInfoBackup.add(clone);
    }

    /**
     * Turns mCategoryResult into folders: a category whose name matches an existing folder's title
     * fills that folder, and any other category gets a new folder with a temporary id. It then
     * places common apps, refilled folders, new folders and finally the catch-all folders into
     * empty cells, and sets the badge counts shown on folder icons.
     */
    private void previewCategoryApp() {
        Set<Entry<String, ArrayList<ItemInfo>>> allEntries = mCategoryResult.entrySet();
        for (Iterator<Entry<String, ArrayList<ItemInfo>>> iter = allEntries.iterator(); iter.hasNext(); ) {
            Entry<String, ArrayList<ItemInfo>> element = iter.next();
            String category = element.getKey();
            ArrayList<ItemInfo> value = (ArrayList<ItemInfo>)element.getValue();

            // Orders each category's apps by screen id, then row, then column, so folder contents
            // follow their old on-screen order; for example (screen 3, y 0, x 2) comes before
            // (screen 3, y 1, x 0).
            Collections.sort(value, new Comparator<ItemInfo>() {
                public int compare(ItemInfo item1, ItemInfo item2) {
                    if (item1.screenId < item2.screenId) {
                        return -1;
                    } else if (item1.screenId == item2.screenId) {
                        return item1.cellY < item2.cellY ? -1 : (item1.cellY == item2.cellY ? Integer.compare(item1.cellX, item2.cellX) : 1);
                    } else {
                        return 1;
                    }
                }
            });

            // If several old folders share the category's title, only the first one in
            // mAllOldFolderInfo receives the apps, because of the break below.
            boolean hasExist = false;
            for (Iterator<FolderInfo> folderIter = mAllOldFolderInfo.iterator(); folderIter.hasNext(); ) {
                FolderInfo old = folderIter.next();
                if (old.title.equals(category)) {
                    hasExist = true;
                    // if already category last time
                    for (Iterator<ItemInfo> itemIter = value.iterator(); itemIter.hasNext(); ) {
                        ItemInfo category_item = itemIter.next();
                        // The live object is moved, not the clone, so the clone keeps the original
                        // position for cancelCategory.
                        ShortcutInfo item = getCurrentShortcutInfo((ShortcutInfo) category_item);

                        // Items are appended in a single row: the item's cellX is the folder's
                        // count before it is added, giving 0, 1, 2 and so on.
                        item.cellX = old.count();
                        item.cellY = 0;
                        item.container = old.id;
                        item.screenId = -1L;
                        old.addItem(item);
                        // The clone still holds the original container, so apps that were already
                        // in this catch-all folder are not counted as new; only apps brought in
                        // from elsewhere raise the badge number.
                        if (old.title.equals(CATEGORY_OTHER) && category_item.container != old.id) {
                            mAppCountIncreasedInOtherFolder++;
                        }
                    }

                    // The catch-all folder's badge shows only the apps it newly received, while
                    // any other existing folder shows every app of its category, including ones it
                    // held before.
                    if (old.title.equals(CATEGORY_OTHER)) {
                        mAppCountIncreasedInFolder.put((int) old.id, mAppCountIncreasedInOtherFolder);
                    } else {
                        mAppCountIncreasedInFolder.put((int) old.id, value.size());
                    }
                    old.notifyDataSetChanged();
                    break;
                }
            }

            if (!hasExist) {
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.title = category;
                // The new folder is not added to any screen here; it is placed later by
                // bindFolder, and only applyCategory writes it to the database.
                folderInfo.id = --temp_id;
                for (Iterator<ItemInfo> itemIter = value.iterator(); itemIter.hasNext(); ) {
                    ShortcutInfo item = getCurrentShortcutInfo((ShortcutInfo) itemIter.next());

                    item.cellX = folderInfo.count();
                    item.cellY = 0;
                    item.screenId = -1L;
                    folderInfo.addItem(item);
                }
                folderInfo.notifyDataSetChanged();
                mAppCountIncreasedInFolder.put((int) folderInfo.id, folderInfo.count());
                mAllNewItemInfo.add(folderInfo);
                // will binder the view later
            }
        }

        // sort, and active all the app shortcut 
        Collections.sort(mAllNewItemInfo, new Comparator<ItemInfo>() {
            // Folders come before shortcuts; folders with more items come first, and shortcuts are
            // ordered by launch count, highest first.
            public int compare(ItemInfo item1, ItemInfo item2) {
                if(item1 instanceof FolderInfo && item2 instanceof FolderInfo) {
                    return - Integer.valueOf(((FolderInfo) item1).count()).
                        compareTo(Integer.valueOf(((FolderInfo) item2).count()));
                } else if (item1 instanceof FolderInfo && ! (item2 instanceof FolderInfo)) {
                    return -1;
                } else if (item1 instanceof ShortcutInfo && (item2 instanceof FolderInfo)) {
                    return 1;
                } else {
                    return - Integer.valueOf(((ShortcutInfo) item1).launchCount).
                        compareTo(Integer.valueOf(((ShortcutInfo) item2).launchCount));
                }
            }
        });

        // sort the items that stay by screen and position
        Collections.sort(mItemsNotCategory, new Comparator<ItemInfo>() {
            // Orders the items that stay by screen id, then by their linear cell number cellX +
            // cellY * cellCountX; with 4 columns, cell (1, 2) has number 9. getStartScreenId reads
            // the last element of this order.
            public int compare(ItemInfo item1, ItemInfo item2) {
                if (item1.screenId == item2.screenId) {
                    return Integer.compare(item1.cellX + item1.cellY * ResConfig.getCellCountX(), item2.cellX + item2.cellY * ResConfig.getCellCountX());
                } else {
                    return item1.screenId <  item2.screenId ? -1 : 1;
                }
            }

        });

        // Each bind call takes the next free cell after the default screen, so the order of these
        // loops is the order of the new layout: common apps first.
        for (ShortcutInfo info : mCommonApps) {
            bindShortcut(info);
        }

        FolderIcon otherFolderIcon = null;
        for (FolderInfo info : mCategoryFolderInfoBackup) {
            // A backed-up catch-all or default folder that received no apps is left off the
            // desktop; applyCategory deletes such folders from the database.
            if (getCurrentFolderInfo(info).count() == 0) {
                continue;
            }
            FolderIcon icon = mFolderIconCache.get(info);

            // will bind Other folder in the last step, so it will in the last..
            if (info.title.equals(CATEGORY_OTHER)) {
                otherFolderIcon = icon;
            } else {
                bindFolder(icon);
            }
        }

        // A new folder titled with the catch-all name is held back, just like the old catch-all
        // icon, so catch-all folders are placed after every other folder.
        FolderInfo otherFolder = null;
        for (ItemInfo itemInfo : mAllNewItemInfo) {
            if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                if (((FolderInfo)itemInfo).title.equals(CATEGORY_OTHER)) {
                    otherFolder = (FolderInfo) itemInfo;
                } else {
                    bindFolder((FolderInfo) itemInfo);
                }
            } else {
                ShortcutInfo activeInfo = getCurrentShortcutInfo((ShortcutInfo) itemInfo);
                bindShortcut(activeInfo);
            }
        }


        if (otherFolderIcon != null) {
            bindFolder(otherFolderIcon);
        }
        if (otherFolder != null) {
            bindFolder(otherFolder);
        }

        // Runs after all folders are in place, because it only visits folders that currently sit
        // on a screen.
        removeEditShortcutInFolder();
    }

    /**
     * Undoes the preview from the backups: it removes the placed folders and common apps, takes
     * the added apps out of existing folders, deletes the screens left empty, and recreates the
     * screens deleted at start. Then it puts every moved item back at its original cell and screen
     * index and writes those positions to the database. It must follow startCategory and reads the
     * backup lists before clearing them at the end.
     */
    public void cancelCategory() {

        // Clearing the counts first means addEditShortcutToFolder below clears every folder's
        // badge.
        mAppCountIncreasedInFolder.clear();
        // delete all the preview
        for (ItemInfo itemInfo : mAllNewItemInfo) {
            if (itemInfo.itemType != 2) {
                itemInfo = getCurrentShortcutInfo((ShortcutInfo)itemInfo); 
            }
            CellLayout layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(itemInfo.screenId));
            layout.removeChild(itemInfo);
        }

        for (FolderInfo folderInfo : mCategoryFolderInfoBackup) {
            if (getCurrentFolderInfo(folderInfo).count() == 0) {
                continue;
            }
            FolderInfo currentfolder = getCurrentFolderInfo(folderInfo);
            CellLayout layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(currentfolder.screenId));
            layout.removeChild(currentfolder);
        }

        // delete all the items in the other folder that contain category shortcut
        for (FolderInfo folderInfo : mAllOldFolderInfo) {
            if (folderInfo.count() == 0) {
                continue;
            }
            // Catch-all folders are emptied completely; their original apps come back through the
            // backup loop below.
            if (folderInfo.title.equals(CATEGORY_OTHER)) {
                folderInfo.resetItems();
                folderInfo.notifyDataSetChanged();
            } else {
                // An item is removed only when its id matches a backup and its container differs
                // from the backed-up one, which holds for apps the preview moved into this folder;
                // apps that were already inside keep their original container and stay.
                for (Iterator<ItemInfo> itemIter = mCategoryItemInfoBackup.iterator(); itemIter.hasNext(); ) {
                    ItemInfo initItemInfo = itemIter.next();
                    int j = 0;
                    for (; j < folderInfo.count(); j++) {
                        if (folderInfo.getItem(j).id == initItemInfo.id && folderInfo.getItem(j).container != initItemInfo.container) {
                            break;
                        }
                    }
                    if (j < folderInfo.count()) {
                        folderInfo.removeItem(folderInfo.getItem(j));
                    }
                }
            }
        }  

        // dismiss the common apps
        for (ShortcutInfo info : mCommonApps) {
            CellLayout layout = mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(info.screenId));
            layout.removeChild(info);
        }
        int mScreenCount = mWorkspace.getScreenCount();
        int defaultScreen = mWorkspace.getDefaultScreenIndex();
        ArrayList<Integer> nullScreens = new ArrayList<Integer>();
        // Only indexes from 1 to count - 2 are checked, skipping the default screen; the resulting
        // list is ascending and is deleted from the highest index down, for the same reason as at
        // the start.
        for (int i = 1; i < mScreenCount - 1; i++) {
            if(i == defaultScreen) {
                continue;
            }
            CellLayout layout = mWorkspace.getCellLayout(i);
            if (layout.getChildCount() == 0) {
                nullScreens.add(Integer.valueOf(i));
            }
        }

        // delete the empty screens
        for (int i = nullScreens.size() - 1; i >= 0; i--) {
            mWorkspace.deleteScreen(mWorkspace.getScreenIdByIndex(nullScreens.get(i)));
        }

        // insert again the screens deleted when the category started
        for (Integer index : mScreenIndexBackup) {
            // mScreenIndexBackup is ascending, so inserting in that order puts each screen back at
            // its old index once the lower ones exist again.
            mWorkspace.insertNewScreen(index); 
        }

        // delete the single empty screen if it still exists
        if (mScreenCount == 3 && nullScreens.size() == 1) {
            // This compares the screen count read before the deletions above.
            mWorkspace.deleteScreen(mWorkspace.getScreenIdByIndex(nullScreens.get(0)));
        }

        // Common apps are restored from their clones, which still hold the original cells, after
        // the screens have been rebuilt, because placement needs the old screen index.
        for (ShortcutInfo info : mCommonAppsBackup) {
            ShortcutInfo activeInfo = getCurrentShortcutInfo(info);
            // The clone's screen id may belong to a screen that was deleted and recreated with a
            // new id, so it is mapped to the old index and then to the current id at that index.
            activeInfo.screenId = mWorkspace.getScreenIdByIndex(mScreenIdToIndexBackup.get(info.screenId));
            activeInfo.cellX = info.cellX;
            activeInfo.cellY = info.cellY;
            activeInfo.container = info.container;
            ShortcutIcon icon = (ShortcutIcon) mLauncher.createItemIcon(
                    mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(activeInfo.screenId)), activeInfo);
            mWorkspace.addInScreen(icon, activeInfo.screenId,
                    activeInfo.cellX, activeInfo.cellY, 1, 1, false);
        }

        // set originalscreen
        for (ItemInfo initItem : mCategoryItemInfoBackup) {
            if (initItem.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                // initItem is the very clone used as the cache key, so this finds the folder's
                // original icon.
                FolderIcon folderIcon = mFolderIconCache.get(initItem);
                FolderInfo curFolder = getCurrentFolderInfo((FolderInfo)initItem);
                curFolder.screenId = mWorkspace.getScreenIdByIndex(mScreenIdToIndexBackup.get(initItem.screenId));
                curFolder.cellX = initItem.cellX; 
                curFolder.cellY = initItem.cellY; 
                curFolder.container = initItem.container;
                // The backup is given the current screen id so that updateScreenIdToDB, which
                // writes the backup positions, stores a screen that exists.
                initItem.screenId = curFolder.screenId;
                mWorkspace.addInScreen(folderIcon, curFolder.screenId,
                        curFolder.cellX, curFolder.cellY, 1, 1, false);
            } else if (initItem.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                ShortcutInfo itemInfo = getCurrentShortcutInfo((ShortcutInfo)initItem);
                itemInfo.screenId = mWorkspace.getScreenIdByIndex(mScreenIdToIndexBackup.get(initItem.screenId));
                itemInfo.cellX = initItem.cellX;
                itemInfo.cellY = initItem.cellY;
                itemInfo.container = initItem.container;
                initItem.screenId = itemInfo.screenId;
                ShortcutIcon icon = (ShortcutIcon) mLauncher.createItemIcon(
                        mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(itemInfo.screenId)), itemInfo);
                mWorkspace.addInScreen(icon, itemInfo.screenId,
                        itemInfo.cellX, itemInfo.cellY, 1, 1, false);
            } else {
                // Shortcuts that came from a folder go back into that folder, matched by container
                // id among the backed-up folders; their screen id is set to -1 as it is for folder
                // contents in the preview.
                ShortcutInfo itemInfo = getCurrentShortcutInfo((ShortcutInfo)initItem);
                itemInfo.screenId = -1L;
                itemInfo.cellX = initItem.cellX;
                itemInfo.cellY = initItem.cellY;
                itemInfo.container = initItem.container;
                // just add to the folderInfo after the all items in the folder have been added.
                for (FolderInfo folder : mCategoryFolderInfoBackup) {
                    if (folder.id == itemInfo.container) {
                        getCurrentFolderInfo(folder).addItem((ShortcutInfo)itemInfo);
                        getCurrentFolderInfo(folder).notifyDataSetChanged();
                        break;
                    }
                }
            }
        } 
        // The placeholder items are added back and the badges cleared, then positions are saved,
        // and the session is reset last because the steps before it read the backups.
        addEditShortcutToFolder();
        updateScreenIdToDB();
        initMemberVariables();
    }

    /**
     * Keeps the preview: the badges are cleared, placeholder items go back into the folders, new
     * folders are inserted into the database, and every moved item's current position is written
     * in one batch. It must follow startCategory, and it resets the session at the end.
     */
    public void applyCategory() {
        mAppCountIncreasedInFolder.clear();
        addEditShortcutToFolder();

        for (ItemInfo itemInfo : mAllNewItemInfo) {
            if(itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                // The folder is inserted at the position bindFolder gave it during the preview.
                LauncherModel.addItemToDatabase(mLauncher, itemInfo, itemInfo.container, itemInfo.screenId, 
                        itemInfo.cellX, itemInfo.cellY);
                FolderInfo folderInfo = (FolderInfo)itemInfo;

                // Container ids are set after the database insert, so the items take the id the
                // folder has after that call instead of the temporary negative id.
                for (int i =0; i < folderInfo.count(); i++) {
                    folderInfo.getItem(i).container = folderInfo.id;
                }
                mLauncher.addFolder(folderInfo);
            }
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (ShortcutInfo commonApp : mCommonApps) {
            operations.add(LauncherModel.makeMoveItemOperation(commonApp, commonApp.container, commonApp.screenId,
                    commonApp.cellX, commonApp.cellY));

        }

        // Each backup is turned into the live item's current position; getCurrentShortcutInfo and
        // getCurrentFolderInfo connect a clone to the object that the preview moved.
        for (ItemInfo itemInfo : mCategoryItemInfoBackup) {
            if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                // the folder is empty now, delete it from the database
                if (getCurrentFolderInfo((FolderInfo)itemInfo).count() == 0) {
                    LauncherModel.deleteUserFolderContentsFromDatabase(mLauncher, (FolderInfo)itemInfo);
                    continue;
                }
                FolderInfo activeInfo = getCurrentFolderInfo((FolderInfo)itemInfo);
                operations.add(LauncherModel.makeMoveItemOperation(activeInfo, activeInfo.container,
                        activeInfo.screenId, activeInfo.cellX, activeInfo.cellY));

            } else {
                ShortcutInfo activeInfo = getCurrentShortcutInfo((ShortcutInfo)itemInfo);
                operations.add(LauncherModel.makeMoveItemOperation(activeInfo, activeInfo.container,
                        activeInfo.screenId, activeInfo.cellX, activeInfo.cellY));
            }
        }

        // All moves go to the settings provider in one batch, and the call is skipped when nothing
        // moved.
        if (!operations.isEmpty()) {
            LauncherModel.applyBatch(mLauncher, "com.miui.selterix.launcher2.settings", operations);
        }

        initMemberVariables();
    }

    /**
     * Walks every folder on every screen, removes its placeholder item and refreshes its badge
     * from mAppCountIncreasedInFolder. It reads each child's tag without a null check.
     */
    private void removeEditShortcutInFolder () {
        int screenCount = mWorkspace.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = mWorkspace.getCellLayout(i);
            int childCount = layout.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo) child.getTag(); 
                if(itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                    FolderInfo folderInfo = ((FolderInfo) itemInfo);
                    folderInfo.removeItem(folderInfo.getPlaceholderItem());

                    folderInfo.notifyDataSetChanged();
                    updateIconMessage((FolderIcon) child);
                }
            }
        }
    }


    /**
     * Counterpart of removeEditShortcutInFolder: it adds the placeholder back to each folder on
     * every screen and refreshes its badge, which is empty once the counts have been cleared.
     */
    private void addEditShortcutToFolder () {
        int screenCount = mWorkspace.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            CellLayout layout = mWorkspace.getCellLayout(i);
            int childCount = layout.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo) child.getTag(); 
                if(itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                    FolderInfo folderInfo = ((FolderInfo) itemInfo);
                    FolderUtils.addEditFolderShortcut(mLauncher, folderInfo);
                    folderInfo.notifyDataSetChanged();
                    updateIconMessage((FolderIcon) child);
                }
            }
        }
    }

    /**
     * Writes each backup's container, screen and cell to the database; after cancelCategory has
     * restored them, these are the pre-category positions with current screen ids.
     */
    private void updateScreenIdToDB() {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (ItemInfo itemInfo : mCategoryItemInfoBackup) {
            operations.add(LauncherModel.makeMoveItemOperation(itemInfo, itemInfo.container, itemInfo.screenId,
                    itemInfo.cellX, itemInfo.cellY));
        }
        if (!operations.isEmpty()) {
            LauncherModel.applyBatch(mLauncher, "com.miui.selterix.launcher2.settings", operations);
        }
    }

    /**
     * Places a folder that has no view yet: it takes the next empty cell, sets a 1x1 span on the
     * desktop and creates the icon before adding it to the workspace.
     */
    private void bindFolder(FolderInfo info) {
        CellInfo cellInfo = findEmptyCell();
        info.cellX = cellInfo.cellX;
        info.cellY = cellInfo.cellY;
        info.spanX = 1;
        info.spanY = 1;
        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

        info.screenId = cellInfo.screenId;

        ItemIcon icon = mLauncher.createItemIcon(
                mWorkspace.getCurrentCellLayout(), info);
        mWorkspace.addInScreen(icon, info.screenId,
                info.cellX, info.cellY, 1, 1, false);
    }

    /**
     * Moves an existing folder icon to the next empty cell without creating a new view, so the
     * icon stays the same.
     */
    private void bindFolder(FolderIcon icon) {
        CellInfo cellInfo = findEmptyCell();
        FolderInfo info = (FolderInfo) icon.getTag();
        info.cellX = cellInfo.cellX;
        info.cellY = cellInfo.cellY;
        info.screenId = cellInfo.screenId;
        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        mWorkspace.addInScreen(icon, info.screenId,
                info.cellX, info.cellY, 1, 1, false);
    }

    /**
     * Puts a shortcut on the desktop at the next empty cell, creating its icon against the layout
     * of the target screen.
     */
    private void bindShortcut(ShortcutInfo info) {
        CellInfo cellInfo = findEmptyCell();
        info.cellX = cellInfo.cellX;
        info.cellY = cellInfo.cellY;
        info.screenId = cellInfo.screenId;
        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

        ShortcutIcon icon = (ShortcutIcon) mLauncher.createItemIcon(
                mWorkspace.getCellLayout(mWorkspace.getScreenIndexById(info.screenId)), info);

        mWorkspace.addInScreen(icon, info.screenId,
                info.cellX, info.cellY, 1, 1, false);
    }


    /**
     * Returns the first empty cell on the screens after the default one, in screen order; screens
     * before the default are never used. When they are all full it appends a screen and uses its
     * cell (0, 0). The returned CellInfo is tagged with the screen id.
     */
    private CellInfo findEmptyCell () {
        int currentScreenIndex = mWorkspace.getDefaultScreenIndex();
        int screenCount = mWorkspace.getScreenCount();

        CellInfo cellInfo = null;    

        for (int i = currentScreenIndex + 1; i < screenCount; i++) { 
            CellLayout layout = mWorkspace.getCellLayout(i);
            cellInfo = layout.findEmptyCell();
            if(cellInfo != null) {
                cellInfo.screenId = mWorkspace.getScreenIdByIndex(i);
                break;
            }
        }

        // A new screen is added only when no empty cell was found, so a long preview can grow the
        // workspace one screen at a time.
        if (cellInfo == null) {
            mWorkspace.insertNewScreen(mWorkspace.getScreenCount());
            CellLayout newScreen = mWorkspace.getCellLayout(mWorkspace.getScreenCount() - 1);
            cellInfo = newScreen.findEmptyCell(0, 0);
            cellInfo.screenId = newScreen.getScreenId(); 
        }

        return cellInfo;
    }

    // Returns the live item that the given backup copy stands for
    private ShortcutInfo getCurrentShortcutInfo(ShortcutInfo info) {
        // For an item whose container is not -100, the live object is searched first among the
        // shortcuts taken from catch-all and default folders, then among the common apps, matched
        // by id. For -100 it comes from the clone's getInfoInBuddyIcon.
        ShortcutInfo activeInfo = null;
        // items inside folders are looked up among the saved folder items and the common apps
        if (info.container != -100L) {    
            boolean isExit = false;
            for (ShortcutInfo item : mShortcutInfoInOtherFolder) {
                if (item.id == info.id) {
                    activeInfo = item;
                    isExit = true;
                    break;
                }        
            }   
            if (!isExit) {
                for (ShortcutInfo item : mCommonApps) {
                    if (item.id == info.id) {
                        activeInfo = item;
                        isExit = true;
                        break;
                    }
                }
            } 
        } else {
            return info.getInfoInBuddyIcon();
        }
        // Callers cast or dereference the result without a null check.
        if (activeInfo == null) {
            Log.e(TAG, "Don't find relative itemInfo for " + info.toString());
            return null;
        }

        return activeInfo; 
    }

    /**
     * Works only for the exact clone objects stored as keys in mFolderIconCache; the tag of the
     * cached icon is the live folder that the preview moves.
     */
    private FolderInfo getCurrentFolderInfo(FolderInfo info) {
        return (FolderInfo)mFolderIconCache.get(info).getTag();
    }

    /**
     * Runs only when the time since the last recorded update is more than ONE_DAY_MILLIS * (1 +
     * sRandom) and a network is available; with sRandom at 0.25 the wait is 30 hours. sRandom is
     * fixed for the process, so the wait is the same on every call within it.
     */
    public static void updateAppCategory(final Context context) {
        // update at most once in one to two days, the interval is randomized
        if (System.currentTimeMillis() - UserPreferenceManager.getAppCategoryUpdateTime(context) >
                IntelligentCategory.ONE_DAY_MILLIS * (1.0 + IntelligentCategory.sRandom)
                && CrashReporter.isNetworkAvailable(context)) {

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> apps = AppUtils.queryActivities(context, intent, 0, true);
            LauncherModel.adjustIntallApps(context, apps);

            // A package is queried only if it has no stored category, nothing is stored under its
            // activity name, and it is not the launcher itself.
            final ArrayList<String> uncategorizedApp = new ArrayList<String>();
            for (ResolveInfo app : apps) {
                String pkgName = app.activityInfo.packageName;
                String catrgoryName = UserPreferenceManager.getLocalizedCategoryName(context, pkgName);
                String previousVersionCode = UserPreferenceManager.getCommonString(context, app.activityInfo.name);
                if(catrgoryName != null || previousVersionCode != null || pkgName.equals(context.getPackageName())) {
                    continue;
                }
                uncategorizedApp.add(pkgName);
            }

            // The update time is recorded only when nothing needs a query; after a query the time
            // is left unchanged, so the next call checks again.
            if (uncategorizedApp.isEmpty()) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i(TAG, "saveLastAppCategoryUpdateDate!");
                }
                UserPreferenceManager.recordAppCategoryUpdateTime(context);
            } else {
                (new Thread(new Runnable() {
                    public void run() {
                        // query the market in batches of QUERY_APP_NUM packages
                        for (int i = 0; i < uncategorizedApp.size(); i = i + QUERY_APP_NUM) {
                            // Slices run from i to min(i + 50, size); 120 packages give requests
                            // for 0-50, 50-100 and 100-120, run one after another on a single
                            // thread.
                            int to = i + QUERY_APP_NUM;
                            List<String> packages = uncategorizedApp.subList(i, to > uncategorizedApp.size() ? uncategorizedApp.size() : to); 
                            getAppCategoryForMarket(context, packages);
                        }
                    }
                })).start();
            }
        }
    }


    /**
     * Queries one package on a new thread when a network is available; unlike updateAppCategory it
     * does not check or record the update time.
     */
    public static void updateOneAppCategory(final Context context, final String packageName) {
        if (CrashReporter.isNetworkAvailable(context)) {
            final List<String> packages = new ArrayList<String>(1);
            packages.add(packageName);
            (new Thread(new Runnable() {       
                public void run() {
                    getAppCategoryForMarket(context, packages);
                }
            })).start();
        }
    }

    /**
     * Sends each package as a repeated nameList parameter in a GET request. It stores every
     * non-empty value of the JSON object reply under its key in the category preferences,
     * committing them in one edit. It returns true on success and also when the response is null,
     * and false on a JSON or I/O error; the callers above ignore the result.
     */
    static boolean getAppCategoryForMarket(Context context, List<String> packageNames) {
        List<NameValuePair> params = new ArrayList<NameValuePair>(packageNames.size());
        for (String packageName : packageNames) {
            params.add(new BasicNameValuePair("nameList", packageName));
        }

        try {
            // The system property market.server, when set, replaces the default host.
            String response = Utils.doGet(Uri.parse(
                    System.getProperty("market.server", GET_APP_CATEGORY_HOST) + GET_APP_CATEGORY_PATH), params, context);
            if (response == null) {
                return true;
            }
            try {
                JSONObject json = new JSONObject(response);
                Iterator<String> itr = json.keys();
                SharedPreferences.Editor editor = UserPreferenceManager.getCategoryPref(context).edit();
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = json.get(key).toString();
                    // Empty values are skipped, so the app stays uncategorized and can be asked
                    // for again later.
                    if (!value.isEmpty()) {
                        editor.putString(key, value);
                    }
                }
                editor.commit();
                Log.i(TAG, "get app category info success!");
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "the json format is not expected, the exception message is " + e.getMessage());
            }
        } catch (IOException e) {
            Log.e(TAG, "doGet failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Shows the number of apps this session put into the folder, looked up by the folder id cast
     * to int, or clears the badge when the number is missing or zero.
     */
    private void updateIconMessage(FolderIcon icon) {
        FolderInfo folderInfo = (FolderInfo) icon.getTag();
        Integer num = mAppCountIncreasedInFolder.get((int) folderInfo.id); 
        if (num != null && num.intValue() != 0) {
            icon.setMessage(num.toString());
        } else {
            icon.setMessage(null);
        }
    }

    /**
     * Picks at most COMMON_APP_NUM class names: first apps launched 10 or more times, highest
     * count first; any remaining slots go to apps whose package or class appears in
     * LauncherModel.mCommonApps, in the same order. For example, with 5 apps at 10 or more
     * launches, up to 3 more come from that list.
     */
    private void buildCommonApps() {

        ArrayList<ShortcutInfo> appsNeedCategory = getNeedCategoryApp();
        Collections.sort(appsNeedCategory, new Comparator<ShortcutInfo>() {
            public int compare(ShortcutInfo item1, ShortcutInfo item2) {
                return - (Integer.valueOf(item1.launchCount).compareTo(Integer.valueOf(item2.launchCount)));
            }
        });

        for (ShortcutInfo shortcutInfo : appsNeedCategory) {
            if (shortcutInfo.launchCount >= 10 && shortcutInfo.getClassName() != null) {
                COMMON_APP_CLASSNAME.add(shortcutInfo.getClassName());
            }
            // The limit is checked after each candidate, so the list stops at exactly
            // COMMON_APP_NUM.
            if (COMMON_APP_CLASSNAME.size() >= COMMON_APP_NUM) {
                break;
            }
        }

        if (COMMON_APP_CLASSNAME.size() < COMMON_APP_NUM) {
            for (ShortcutInfo shortcutInfo : appsNeedCategory) {
                if (!COMMON_APP_CLASSNAME.contains(shortcutInfo.getClassName())) {
                    if (LauncherModel.mCommonApps.contains(shortcutInfo.getPackageName()) || 
                            LauncherModel.mCommonApps.contains(shortcutInfo.getClassName())) {
                        COMMON_APP_CLASSNAME.add(shortcutInfo.getClassName());
                    }
                }
                if (COMMON_APP_CLASSNAME.size() >= COMMON_APP_NUM) {
                    break;
                }

            }

        }

    }

    /**
     * Collects the candidates for common apps: loose shortcuts on non-default screens that are
     * neither preset apps nor inner shortcuts, plus every item in folders titled with the
     * catch-all name. Folders with the default title are not included here.
     */
    private ArrayList<ShortcutInfo> getNeedCategoryApp() {
        int currentScreenIndex = mWorkspace.getDefaultScreenIndex();
        int screenCount = mWorkspace.getScreenCount();
        ArrayList<ShortcutInfo> appsNeedCategory = new ArrayList<ShortcutInfo>();
        for (int i = 0; i < screenCount; i++) {
            if (i == currentScreenIndex) {
                continue;
            }
            CellLayout layout = mWorkspace.getCellLayout(i);
            int childCount = layout.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View child = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo) child.getTag(); 
                if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION ||
                        itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                    if(!((ShortcutInfo) itemInfo).isPresetApp() && !((ShortcutInfo) itemInfo).isInnerShortcut()) {
                        appsNeedCategory.add((ShortcutInfo)itemInfo);
                    }
                } else if (itemInfo.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) { 
                    FolderInfo userFolderInfo = (FolderInfo)itemInfo;
                    if (userFolderInfo.title.equals(CATEGORY_OTHER)) {
                        for (int k = 0; k < userFolderInfo.count(); k++) {
                            ShortcutInfo info = userFolderInfo.getItem(k);
                            appsNeedCategory.add(info);
                        }    
                    }
                } 
            }
        }
        return appsNeedCategory;
    }

    // the screen of the last item that stays, or the next one when that item sits at cell 15 or later
    public long getStartScreenId() {
        // Returns -1 when nothing stays on the non-default screens; otherwise it uses the last
        // item in mItemsNotCategory's screen-and-cell order. With 4 columns, an item at (3, 3) has
        // cell number 15, so the next screen id is returned.
        long screenId = -1L;
        if (mItemsNotCategory.size() > 0) {
            ItemInfo lastItem = mItemsNotCategory.get(mItemsNotCategory.size() - 1);
            screenId = lastItem.cellX + lastItem.cellY * ResConfig.getCellCountX() < 15
                    ? lastItem.screenId : lastItem.screenId + 1L;
        }
        return screenId;
    }

}
