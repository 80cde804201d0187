/*
 * Rearranges the screens after the default one so that apps sit in one folder per category, then
 * either restores or saves that arrangement. rebuild gathers shortcuts and folders into shared
 * lists, empties folders titled with the other-apps or default folder name, groups apps by the
 * category cached per package, and puts frequent apps, category folders and the other-apps folder
 * into free cells. Afterwards, applyChanges puts the recorded positions back and writes them, or
 * saveToDatabase inserts new folders and writes the new positions; both end with clearState. The
 * static methods find uncategorized packages, start worker threads for them, and store downloaded
 * categories in preferences.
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

import com.miui.home.util.HomeChecks;
import com.miui.home.util.HomeUtils;
import com.miui.mihome.common.stat.StatUtils;
import com.miui.selterix.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sorts the apps on the workspace into folders by category. The categories are
 * fetched from a server and cached in the preferences. The arrangement walks the
 * Workspace screens and folders and gathers each {@link ShortcutInfo}.
 */
public class IntelligentCategoryManager {
    private static String TAG = "IntelligentCategory";

    private static String serverBaseUrl = "http://a0.app.store.example/";
    /**
     * Address that fetchCategories queries with the package names.
     */
    private static String categoryListUrl = serverBaseUrl + "deskapp/catlist";

    /**
     * Maps each package name to a category title. It is static, so every instance shares it, and
     * each construction overwrites its entries; packages with no cached category map to the
     * other-apps title.
     */
    private static HashMap<String, String> packageCategories = new HashMap<String, String>();

    /**
     * Title of the default folder; collectWorkspaceItems empties folders with this title or the
     * other-apps title and redistributes their apps.
     */
    private String CATEGORY_DEFAULT;

    /**
     * Drawn once per class load, in [0,1); refreshStaleCategories uses it to stretch its one-day
     * threshold, so each process waits a different time.
     */
    static final double randomOffset = Math.random();

    /**
     * Set when at least one launcher package had a cached category during construction.
     */
    private boolean hasCategorizedAppsFlag = false;

    /**
     * Clones taken during collection: every categorized shortcut, added by addToCategory, and
     * every emptied folder. They keep the positions the items had before arranging; applyChanges
     * restores those positions and saveToDatabase writes them through the matching live objects.
     */
    private ArrayList<ItemInfo> allItems = new ArrayList<ItemInfo>();
    /**
     * Clones of the emptied folders; each one is also a key in folderIcons.
     */
    private ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
    /**
     * Every folder found on the scanned screens, emptied ones included; arrangeCategories reuses
     * the first one whose title matches a category.
     */
    private ArrayList<FolderInfo> otherFolders = new ArrayList<FolderInfo>();
    /**
     * Maps each folder clone to the live FolderIcon it came from; getFolderTag reads the live
     * FolderInfo through that view.
     */
    private LinkedHashMap<FolderInfo, FolderIcon> folderIcons = new LinkedHashMap<FolderInfo, FolderIcon>();
    /**
     * Maps a category title to its clones. Insertion order follows the screen scan, so categories
     * are arranged in the order their first app was found.
     */
    private LinkedHashMap<String, ArrayList<ItemInfo>> itemsByCategory = new LinkedHashMap<String, ArrayList<ItemInfo>>();
    /**
     * Folders created by arrangeCategories for categories with no matching folder; they are only
     * in memory until saveToDatabase inserts them.
     */
    private ArrayList<ItemInfo> newItems = new ArrayList<ItemInfo>();
    /**
     * Indexes of the screens removed by collectWorkspaceItems, in ascending order; applyChanges
     * adds screens back at these indexes.
     */
    private ArrayList<Integer> emptyScreens = new ArrayList<Integer>();
    private HashMap<Long, Integer> screenIdToIndex = new HashMap<Long, Integer>();
    /**
     * Live shortcuts taken out of the emptied folders; findOriginalShortcut matches clones against
     * them by id.
     */
    private ArrayList<ShortcutInfo> originalShortcuts = new ArrayList<ShortcutInfo>();
    /**
     * Badge number per folder id, narrowed to int. arrangeCategories fills it; applyChanges,
     * saveToDatabase and clearState empty it.
     */
    private HashMap<Integer, Integer> folderBadgeCounts = new HashMap<Integer, Integer>();

    /**
     * Counts the apps added to an existing other-apps folder whose clone records a different
     * container; this count becomes that folder's badge.
     */
    private int otherAppsCount = 0;

    /**
     * Cap on the number of names in frequentClassNames; it is also the starting capacity of the
     * two pinned lists.
     */
    private int maxCategories = 8;
    /**
     * Live shortcuts of frequent apps; they stay out of folders and are placed on the desktop
     * before anything else.
     */
    private ArrayList<ShortcutInfo> pinnedShortcuts = new ArrayList<ShortcutInfo>(maxCategories);
    /**
     * Clones of the pinned shortcuts taken at collection time, so applyChanges can put them back
     * in their old cells.
     */
    private ArrayList<ShortcutInfo> pinnedShortcutCopies = new ArrayList<ShortcutInfo>(maxCategories);
    /**
     * Items left where they are: flagged and pinned shortcuts, folders with other titles, and
     * other item types. arrangeCategories sorts this list by position, and getNextFreePosition
     * reads its last entry.
     */
    private ArrayList<ItemInfo> unplacedItems = new ArrayList<ItemInfo>();
    private ArrayList<String> frequentClassNames = new ArrayList<String>();
    /**
     * Decremented before each new folder, giving ids -2, -3 and so on. Nothing resets it, so ids
     * keep falling across rebuilds and stay distinct within one instance.
     */
    private long nextFolderId = -1;

    private Launcher launcher;
    Workspace workspace;
    private String otherAppsTitle;

    /**
     * @param launcher supplies the {@link Workspace} and the folder title strings.
     */
    public IntelligentCategoryManager(Launcher launcher) {
        this.launcher = launcher;
        workspace = launcher.getWorkspace();
        otherAppsTitle = launcher.getText(R.string.default_folder_title_other_apps).toString();
        CATEGORY_DEFAULT = launcher.getText(R.string.folder_name).toString();
        // Categories are copied into the shared map only here, so later preference changes reach
        // the arrangement only when a new instance is built.
        loadCategories();
    }

    /**
     * Queries every launcher activity, plus the special entries LauncherModel2 adds, and stores
     * one category per package; a package with several activities is simply looked up and written
     * again.
     */
    private void loadCategories() {
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = AppUtils.queryActivities(launcher, mainIntent, 0, true);
        LauncherModel2.addSpecialResolves(launcher, apps);

        for (ResolveInfo resolveInfo: apps) {
            String packageName = resolveInfo.activityInfo.packageName;
            String category = HomeUtils.getCategory(launcher, packageName);
            // save the category according to the packageName
            if (category == null) {
                category = otherAppsTitle;
            } else {
                hasCategorizedAppsFlag = true;
            } 
            packageCategories.put(packageName, category);
        }
    }

    public boolean hasCategorizedApps() {
        return hasCategorizedAppsFlag;
    }

    /**
     * This leaves otherFolders, unplacedItems and nextFolderId as they are. rebuild empties
     * otherFolders and unplacedItems before it starts.
     */
    private void clearState() {
        allItems.clear();
        folders.clear();
        folderIcons.clear();
        itemsByCategory.clear();
        newItems.clear();
        screenIdToIndex.clear();
        emptyScreens.clear();
        originalShortcuts.clear();
        folderBadgeCounts.clear();
        pinnedShortcuts.clear();
        pinnedShortcutCopies.clear();
        frequentClassNames.clear();

        otherAppsCount = 0;

        // Runs on every reset, including the ones at the end of applyChanges and saveToDatabase,
        // so the frequent list reflects the workspace as it is at that moment.
        computeFrequentApps();
    }

    /**
     * Rebuilds the categorized desktop from the current workspace items.
     * {@link #applyChanges()} puts the collected items back at their recorded
     * positions, {@link #saveToDatabase()} stores the new arrangement.
     */
    public void rebuild() {
        otherFolders.clear();
        unplacedItems.clear();
        clearState();
        // Order matters: clearState must run first because it computes the frequent apps that
        // decide pinning, and collection fills the lists that arrangeCategories reads.
        collectWorkspaceItems();
        arrangeCategories();
    }

    /**
     * Walks every screen except the default one and sorts each tagged view into the category,
     * pinned, unplaced or folder lists. It then hands the collected desktop items back to their
     * layouts and removes screens left with no children.
     */
    private void collectWorkspaceItems() {
        final Workspace workspace = this.workspace;
        final int defaultScreen = workspace.getDefaultScreenIndex();
        final int count = workspace.getScreenCount();

        for (int i = 0; i < count; i++) {
            if (i != defaultScreen) {
                // Stores the index for each screen id, so a screen at index 2 maps to 2.
                // applyChanges passes these values back into getScreenId.
                screenIdToIndex.put(workspace.getScreenId(i), i);

                final CellLayout layout = workspace.getCellLayout(i);
                final int length = layout.getChildCount();
                for (int j = 0; j < length; j++) {
                    View view = layout.getChildAt(j);
                    ItemInfo itemInfo = (ItemInfo) view.getTag();
                    if (itemInfo == null) {
                        continue;
                    }

                    // item types: 0 application, 1 shortcut, 2 folder
                    int type = itemInfo.itemType;
                    if (type == 0 || type == 1) {
                        // addIfFrequent returns false both for flagged shortcuts and for pinned
                        // ones, so pinned shortcuts also end up in unplacedItems.
                        if (addIfFrequent((ShortcutInfo) itemInfo)) {
                            addToCategory((ShortcutInfo) itemInfo);
                        } else {
                            unplacedItems.add(itemInfo);
                        }
                    } else if (type == 2) {
                        FolderInfo folder = (FolderInfo) itemInfo;
                        // Every folder is recorded here, whatever its title, so arrangeCategories
                        // can reuse one whose title equals a category.
                        otherFolders.add(folder);

                        if (folder.title.equals(otherAppsTitle) || folder.title.equals(CATEGORY_DEFAULT)) {

                            // Each app is categorized and its live object kept in
                            // originalShortcuts, so it can still be found by id after the folder
                            // is emptied.
                            for (int k = 0, fsize = folder.count(); k < fsize; k++) {
                                addToCategory(folder.getItem(k));
                                originalShortcuts.add(folder.getItem(k));
                            }
                            folder.resetItems();
                            folder.notifyDataSetChanged();

                            // The clone is taken after resetItems and records the folder's
                            // position; the live view stays reachable through folderIcons.
                            ItemInfo item = itemInfo.clone();
                            allItems.add(item);
                            folders.add((FolderInfo) item);
                            folderIcons.put((FolderInfo) item, (FolderIcon) view);
                        } else {
                            unplacedItems.add(itemInfo);
                        }
                    } else {
                        unplacedItems.add(itemInfo);
                    }
                }
            }
        }

        // clear existing screens; -100 is the desktop container
        for (ItemInfo itemInfo : allItems) {
            // Only desktop-level clones go to addItemView on the layout of their recorded screen;
            // clones of apps taken from folders have another container and are skipped.
            if (itemInfo.container == -100L) {
                final CellLayout cl = workspace
                        .getCellLayout(workspace.getScreenIndex(itemInfo.screenId));
                cl.addItemView(itemInfo);
            }
        }
        // Pinned shortcuts are live objects, so they are handed to addItemView on their own
        // current screen.
        for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
            final CellLayout cl = workspace.getCellLayout(workspace
                    .getScreenIndex(pinnedShortcut.screenId));
            cl.addItemView(pinnedShortcut);
        }

        // remove empty screens
        for (int i = 0; i < count; i++) {
            // Checked after the steps above, so a screen counts as empty only if no child remains
            // on it.
            if (i != defaultScreen && workspace.getCellLayout(i).getChildCount() == 0) {
                emptyScreens.add(i);
            }
        }
        // Screens are removed from the highest index down so that indexes still to be removed do
        // not shift. If screens 2 and 4 are empty, removing 2 first would move the old screen 4 to
        // index 3.
        for (int i = emptyScreens.size() - 1; i >= 0; i--) {
            workspace.removeScreen(workspace.getScreenId(emptyScreens.get(i)));
        }
    }

    /**
     * Returns true when the shortcut should be categorized. Shortcuts with either flag set return
     * false and are never pinned. Otherwise, a shortcut whose class name is in frequentClassNames
     * is pinned, a clone of it is kept, and false is returned.
     */
    private boolean addIfFrequent(ShortcutInfo item) {
        boolean result = true;
        if (!item.hasFlagOne() && !item.hasFlagSixteen()) {
            if (item.getPackageName() != null && frequentClassNames.contains(item.getClassName())) {
                pinnedShortcuts.add(item);
                pinnedShortcutCopies.add((ShortcutInfo) item.clone());
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Files a clone of the shortcut under its package's category, falling back to the other-apps
     * title for unknown packages. The same clone goes into allItems so the old position is kept.
     */
    private void addToCategory(ShortcutInfo item) {
        String category = packageCategories.get(item.getPackageName());
        if (category == null) {
            category = otherAppsTitle;
        }

        ArrayList<ItemInfo> array = itemsByCategory.get(category);
        if (array == null) {
            array = new ArrayList<ItemInfo>();
            itemsByCategory.put(category, array);
        }

        ItemInfo clone = (ItemInfo) item.clone();
        array.add(clone);
        allItems.add(clone);
    }

    /**
     * Turns itemsByCategory into folders: each category fills either the first existing folder
     * with the same title or a new folder. Items then go into free cells in a fixed order, and the
     * badges are refreshed.
     */
    private void arrangeCategories() {
        for (Map.Entry<String, ArrayList<ItemInfo>> entry : itemsByCategory.entrySet()) {
            String categoryName = entry.getKey();
            ArrayList<ItemInfo> categoryItems = entry.getValue();
            // Apps in a category are ordered with TitleComparator2 before they are added, which
            // fixes their order inside the folder.
            Collections.sort(categoryItems, new TitleComparator2(this));

            boolean existingFolder = false;
            // Only the first folder whose title equals the category is filled; the break below
            // ends the search.
            for (Iterator<FolderInfo> iterator = otherFolders.iterator(); iterator.hasNext();) {
                FolderInfo info = iterator.next();
                if (!info.title.equals(categoryName)) {
                    continue;
                }

                for (ItemInfo categoryItem : categoryItems) {
                    ItemInfo item = categoryItem;
                    ShortcutInfo copy = findOriginalShortcut((ShortcutInfo) item);
                    // Apps are appended at cellX equal to the current count and cellY 0. A folder
                    // already holding 3 apps receives the next ones at cellX 3, 4 and so on.
                    copy.cellX = info.count();
                    copy.cellY = 0;
                    copy.container = info.id;
                    copy.screenId = -1;
                    info.addItem(copy);

                    // The clone still records where the app was before, so a container different
                    // from this folder means the app was moved in; only those apps count toward
                    // the other-apps badge.
                    if (info.title.equals(otherAppsTitle)
                            && categoryItem.container != info.id) {
                        otherAppsCount++;
                    }
                }

                // The other-apps folder shows only the moved-in count; every other reused folder
                // shows the size of its category.
                if (info.title.equals(otherAppsTitle)) {
                    folderBadgeCounts.put((int) info.id, otherAppsCount);
                } else {
                    folderBadgeCounts.put((int) info.id, categoryItems.size());
                }
                info.notifyDataSetChanged();
                existingFolder = true;
                break;
            }

            if (!existingFolder) {
                FolderInfo folder = new FolderInfo();
                folder.title = categoryName;
                // The new folder has no cell yet; addFolderToWorkspace places it below, and
                // saveToDatabase inserts it.
                folder.id = --nextFolderId;

                for (int i = 0; i < categoryItems.size(); i++) {
                    ShortcutInfo shortcut = (ShortcutInfo) categoryItems.get(i);
                    ShortcutInfo originalShortcut = findOriginalShortcut(shortcut);

                    // Children of a new folder are not given a container here; saveToDatabase sets
                    // it after inserting the folder.
                    originalShortcut.cellX = folder.count();
                    originalShortcut.cellY = 0;
                    originalShortcut.screenId = -1;
                    folder.addItem(originalShortcut);
                }

                folder.notifyDataSetChanged();
                folderBadgeCounts.put((int) folder.id, folder.count());
                newItems.add((ItemInfo) folder);
            }
        }

        // Both sorts fix the order used below; unplacedItems is sorted mainly for
        // getNextFreePosition.
        Collections.sort(newItems, new ItemTypeComparator(this));
        Collections.sort(unplacedItems, new ItemPositionComparator(this));

        // Each placement takes the next free cell, so order decides positions: pinned shortcuts
        // first, then reused category folders, then new category folders, and the other-apps
        // folder last.
        for (ShortcutInfo item : pinnedShortcuts) {
            placeShortcut(item);
        }

        // Place the non-empty collected folders; the other apps folder is kept for later
        FolderIcon otherFolderIcon = null;
        // An emptied folder that received no category stays out of the placement.
        for (FolderInfo item : folders) {
            if (getFolderTag(item).count() != 0) {
                FolderIcon icon = folderIcons.get(item);
                // If several collected folders carry the other-apps title, only the last is
                // remembered and placed at the end; the earlier ones are not placed.
                if (item.title.equals(otherAppsTitle)) {
                    otherFolderIcon = icon;
                } else {
                    placeFolderIcon(icon);
                }
            }
        }

        FolderInfo newOtherFolder = null;
        for (ItemInfo item : newItems) {
            if (item.itemType == 2) {
                if (((FolderInfo) item).title.equals(otherAppsTitle)) {
                    newOtherFolder = (FolderInfo) item;
                } else {
                    addFolderToWorkspace((FolderInfo) item);
                }
            } else {
                // Non-folder entries are placed through their live shortcut.
                ShortcutInfo originalShortcut = findOriginalShortcut((ShortcutInfo) item);
                placeShortcut(originalShortcut);
            }
        }

        // Place other apps folder
        if (otherFolderIcon != null) {
            placeFolderIcon(otherFolderIcon);
        }
        if (newOtherFolder != null) {
            addFolderToWorkspace(newOtherFolder);
        }
       
        // Runs after all placements, so every folder now on screen gets its placeholder removed
        // and its badge set.
        updateFolderBadges();


    }

    /**
     * Moves every collected item back to the position recorded by
     * {@link #rebuild()}, writes those positions to the database and clears the
     * temporary state.
     */
    public void applyChanges() {
        // With the counts emptied, the later clearFolderItems call removes every badge.
        folderBadgeCounts.clear();

        // clear existing screens
        for (ItemInfo itemInfo : newItems) {
            // For a shortcut, the live object is added back rather than the clone; folders are
            // added as they are.
            ItemInfo item = itemInfo;
            if (itemInfo.itemType != 2) {
                item = findOriginalShortcut((ShortcutInfo) itemInfo);
            }

            final CellLayout cl = workspace.getCellLayout(workspace.getScreenIndex(item.screenId));
            cl.addItemView(item);
        }

        // Only collected folders that still hold apps are added back, through the live FolderInfo
        // bound to their view.
        for (FolderInfo f : folders) {
            if (getFolderTag(f).count() != 0) {
                final FolderInfo item = getFolderTag(f);
                final CellLayout cl = workspace.getCellLayout(workspace.getScreenIndex(item.screenId));
                cl.addItemView(item);
            }
        }

        // This reverses arrangeCategories on folders that kept their titles. The other-apps folder
        // is emptied outright. From any other folder, each app whose id matches a collected clone
        // but whose container differs from the clone's is removed.
        for (FolderInfo f : otherFolders) {
            if (f.count() != 0) {
                if (f.title.equals(otherAppsTitle)) {
                    f.resetItems();
                    f.notifyDataSetChanged();
                    continue;
                }
                for (final ItemInfo ii : allItems) {
                    final ItemInfo i = ii;
                    int j;
                    // Finds the first match for this clone; j ends equal to the count when nothing
                    // matched.
                    for (j = 0; j < f.count(); j++) {
                        if (f.getItem(j).id == i.id
                                && f.getItem(j).container != i.container) {
                            break;
                        }
                    }

                    if (j < f.count()) {
                        f.removeItem(f.getItem(j));
                    }
                }
            }
        }

        for (ShortcutInfo item : pinnedShortcuts) {
            final CellLayout cl = workspace.getCellLayout(workspace.getScreenIndex(item.screenId));
            cl.addItemView(item);
        }

        // remove empty screens
        final int screenCount = workspace.getScreenCount();
        final int defaultScreenIndex = workspace.getDefaultScreenIndex();
        final ArrayList<Integer> removeScreens = new ArrayList<Integer>();
        // Scans indexes 1 through count minus 2, so the first and last screens are never removed
        // here; removal again runs from the highest index down.
        for (int i = 1; i < screenCount - 1; i++) {
            if (i != defaultScreenIndex && workspace.getCellLayout(i).getChildCount() == 0) {
                removeScreens.add(Integer.valueOf(i));
            }
        }
        for (int i = removeScreens.size() - 1; i >= 0; i--) {
            workspace.removeScreen(workspace.getScreenId(removeScreens.get(i)));
        }

        // Screens removed during collection are added back at their old indexes in ascending
        // order, so each one lands where it was once the earlier ones are back.
        for (Integer s : emptyScreens) {
            int screen = s;
            workspace.addScreen(screen);
        }
        // With three screens and exactly one removed above, the screen found at that index after
        // the re-adds is removed as well.
        if (screenCount == 3 && removeScreens.size() == 1) {
            workspace.removeScreen(workspace.getScreenId(removeScreens.get(0)));
        }

        // add items to screens
        for (ShortcutInfo item : pinnedShortcutCopies) {

            // Each pinned app gets its clone's cell back, and the screen goes through
            // screenIdToIndex: an app recorded on the screen at index 2 goes to whatever screen
            // now sits at index 2.
            ShortcutInfo originalItem = findOriginalShortcut(item);
            originalItem.screenId = workspace.getScreenId(screenIdToIndex.get(item.screenId));
            originalItem.cellX = item.cellX;
            originalItem.cellY = item.cellY;
            originalItem.container = item.container;

            ShortcutIcon icon = (ShortcutIcon) launcher.createItemView(workspace.getCellLayout(workspace.getScreenIndex(originalItem.screenId)), originalItem);
            workspace.addItemToCell(icon, originalItem.screenId, originalItem.cellX, originalItem.cellY, 1, 1, false);
        }

        for (ItemInfo item : allItems) {
            if (item.itemType == 2) {
                FolderIcon icon = folderIcons.get(item);
                FolderInfo folder = getFolderTag((FolderInfo) item);

                // The live FolderInfo takes the clone's cell, and the clone's screenId is updated
                // to match, so saveAllItems writes the current id.
                folder.screenId = workspace.getScreenId(screenIdToIndex.get(item.screenId));
                folder.cellX = item.cellX;
                folder.cellY = item.cellY;
                folder.container = item.container;
                item.screenId = folder.screenId;

                workspace.addItemToCell(icon, folder.screenId, folder.cellX, folder.cellY, 1, 1, false);
            } else {
                // A desktop app gets a fresh view at its recorded cell, on the screen now at its
                // recorded index.
                if (item.container == -100L) {
                    final ShortcutInfo originalItem = findOriginalShortcut((ShortcutInfo) item);
                    originalItem.screenId = workspace.getScreenId(screenIdToIndex.get(item.screenId));
                    originalItem.cellX = item.cellX;
                    originalItem.cellY = item.cellY;
                    originalItem.container = item.container;
                    item.screenId = originalItem.screenId;

                    final ShortcutIcon icon = (ShortcutIcon)
                        launcher.createItemView(workspace.getCellLayout(workspace.getScreenIndex(originalItem.screenId)),
                            originalItem);
                    workspace.addItemToCell(icon, originalItem.screenId, originalItem.cellX,
                            originalItem.cellY, 1, 1, false);
                } else {
                    // An app that was inside a folder goes back into the matching collected folder
                    // with screenId -1. Only the folders list is searched, so an app whose old
                    // folder is not in that list is not re-added here.
                    final ShortcutInfo originalItem = findOriginalShortcut((ShortcutInfo) item);
                    originalItem.screenId = -1;
                    originalItem.cellX = item.cellX;
                    originalItem.cellY = item.cellY;
                    originalItem.container = item.container;

                    for (FolderInfo f : folders) {
                        if (f.id == originalItem.container) {
                            getFolderTag(f).addItem(originalItem);
                            getFolderTag(f).notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // Badges are cleared first, then the positions in allItems are written and the state is
        // reset.
        clearFolderItems();
        saveAllItems();
        clearState();
    }

    /**
     * Saves all the affected items to the database using a batch operation.
     * Also creates folders for new items.
     */
    public void saveToDatabase() {
        folderBadgeCounts.clear();

        // With the counts emptied above, clearFolderItems also removes every badge.
        clearFolderItems();

        for (ItemInfo info : newItems) {
            ItemInfo itemInfo = info;

            // New folders are inserted at the cell they were given by arrangeCategories and then
            // bound.
            if (itemInfo.itemType == 2) {
                LauncherModel2.addItemAtPosition(launcher, itemInfo, itemInfo.container,
                        itemInfo.screenId, itemInfo.cellX, itemInfo.cellY);
                FolderInfo folderInfo = (FolderInfo) itemInfo;
                // The children's container is set from folderInfo.id only after addItemAtPosition
                // has run, so they take whatever id the folder carries at that point.
                for (int j = 0; j < folderInfo.count(); j++) {
                    ShortcutInfo shortcut = folderInfo.getItem(j);
                    shortcut.container = folderInfo.id;
                }
                launcher.bindFolder(folderInfo);
            }
        }

        // All position updates below are collected and applied in one batch.
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (ShortcutInfo pinnedShortcut : pinnedShortcuts) {
            ops.add(LauncherModel2.buildPositionUpdate(pinnedShortcut, pinnedShortcut.container,
                pinnedShortcut.screenId, pinnedShortcut.cellX,
                    pinnedShortcut.cellY));
        }

        for (final ItemInfo item : allItems) {
            if (item.itemType == 2) {
                // A collected folder that the arrangement left empty is deleted rather than moved.
                if (getFolderTag((FolderInfo) item).count() == 0) {
                    LauncherModel2.deleteFolder(launcher, (FolderInfo) item);
                } else {
                    FolderInfo folder = getFolderTag((FolderInfo) item);
                    ops.add(LauncherModel2.buildPositionUpdate(folder, folder.container,
                            folder.screenId, folder.cellX, folder.cellY));
                }
            } else {
                // Each shortcut writes the container, screen and cell of the object
                // findOriginalShortcut returns for its clone.
                final ShortcutInfo originalItem = findOriginalShortcut((ShortcutInfo) item);
                ops.add(LauncherModel2.buildPositionUpdate(originalItem, originalItem.container,
                        originalItem.screenId, originalItem.cellX,
                        originalItem.cellY));
            }
        }

        if (!ops.isEmpty()) {
            LauncherModel2.applyBatch(launcher,
                "com.miui.selterix.launcher2.settings", ops);
        }

        clearState();
    }

    /**
     * Visits every screen, the default one included. For each folder view it removes the
     * placeholder item, notifies the folder, and sets the badge from folderBadgeCounts.
     */
    private void updateFolderBadges() {
        final Workspace workspace = this.workspace;
        final int count = workspace.getScreenCount();

        for (int i = 0; i < count; i++) {
            final CellLayout layout = workspace.getCellLayout(i);
            final int length = layout.getChildCount();
            for (int j = 0; j < length; j++) {
                View view = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo) view.getTag();

                int type = itemInfo.itemType;
                if (type == 2) {
                    FolderInfo folder = (FolderInfo) itemInfo;
                    folder.removeItem(folder.getPlaceholderItem());
                    folder.notifyDataSetChanged();
                    updateFolderBadge((FolderIcon) view);
                }
            }
        }
    }

    /**
     * Runs FolderUtils.clearFolder on every folder view of every screen and refreshes its badge.
     * Both callers empty folderBadgeCounts first, so the badges end up cleared.
     */
    private void clearFolderItems() {
        final Workspace workspace = this.workspace;
        final int count = workspace.getScreenCount();

        for (int i = 0; i < count; i++) {
            final CellLayout layout = workspace.getCellLayout(i);
            final int length = layout.getChildCount();
            for (int j = 0; j < length; j++) {
                View view = layout.getChildAt(j);
                ItemInfo itemInfo = (ItemInfo) view.getTag();
                int type = itemInfo.itemType;
                if (type == 2) {
                    FolderInfo folder = (FolderInfo) itemInfo;
                    FolderUtils.clearFolder(launcher, folder);
                    folder.notifyDataSetChanged();
                    updateFolderBadge((FolderIcon) view);
                }
            }
        }
    }

    /**
     * Writes the current container, screen and cell of each allItems entry in one batch.
     * applyChanges has already copied the restored screen ids into the folder and desktop entries.
     */
    private void saveAllItems() {
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (final ItemInfo item : allItems) {
            ops.add(LauncherModel2.buildPositionUpdate(item, item.container,
                    item.screenId, item.cellX, item.cellY));
        }
        if (!ops.isEmpty()) {
            LauncherModel2.applyBatch(launcher,
                "com.miui.selterix.launcher2.settings", ops);
        }
    }

    /**
     * Puts a new folder into the next free cell as a 1x1 desktop item and creates its view on the
     * icon container.
     */
    private void addFolderToWorkspace(FolderInfo other) {
        ItemLocation location = findEmptyCell();
        other.cellX = location.cellX;
        other.cellY = location.cellY;
        other.spanX = 1;
        other.spanY = 1;
        other.container = -100L;
        other.screenId = location.screen;

        ItemView view = launcher.createItemView(workspace.getIconContainer(), other);
        workspace.addItemToCell(view, other.screenId, other.cellX, other.cellY, 1, 1, false);
    }

    /**
     * Moves an existing folder view to the next free cell and updates the live FolderInfo behind
     * it.
     */
    private void placeFolderIcon(FolderIcon view) {
        ItemLocation location = findEmptyCell();

        FolderInfo info = (FolderInfo) view.getTag();
        info.cellX = location.cellX;
        info.cellY = location.cellY;
        info.screenId = location.screen;
        info.container = -100L;

        workspace.addItemToCell(view, info.screenId,
                info.cellX, info.cellY, 1, 1, false);
    }

    /**
     * Places a live shortcut as a 1x1 desktop item in the next free cell, with a view created for
     * that screen's layout.
     */
    private void placeShortcut(ShortcutInfo item) {
        ItemLocation location = findEmptyCell();
        item.cellX = location.cellX;
        item.cellY = location.cellY;
        item.screenId = location.screen;
        item.container = -100L;

        final CellLayout layout = workspace.getCellLayout(workspace.getScreenIndex(item.screenId));
        ShortcutIcon view = (ShortcutIcon) launcher.createItemView(layout, item);
        workspace.addItemToCell(view, item.screenId, item.cellX, item.cellY, 1, 1, false);
    }

    /**
     * Searches the screens after the default one, in order, for the first vacant cell and returns
     * it with the screen's id, not its index. If every such screen is full, a screen is appended
     * and its cell (0,0) is used. Screens before the default are never used.
     */
    private ItemLocation findEmptyCell() {
        ItemLocation location = null;
        for (int i = workspace.getDefaultScreenIndex() + 1; i < workspace.getScreenCount(); i++) {
            CellLayout layout = workspace.getCellLayout(i);
            location = layout.findVacantCell();
            if (location != null) {
                location.screen = workspace.getScreenId(i);
                break;
            }
        }

        if (location == null) {
            workspace.addScreen(workspace.getScreenCount());
            CellLayout layout = workspace.getCellLayout(workspace.getScreenCount() - 1);
            location = layout.findCell(0, 0);
            location.screen = layout.getScreenId();
        }

        return location;
    }

    /**
     * Maps a clone back to a live shortcut. Clones inside a folder are matched by id, first in
     * originalShortcuts and then in pinnedShortcuts. Desktop clones (container -100) are not
     * searched; the method returns fake.copyForWorkspace() instead. When nothing matches, an error
     * is logged and null returned.
     */
    private ShortcutInfo findOriginalShortcut(ShortcutInfo fake) {
        if (fake.container != -100L) {
            for (ShortcutInfo item : originalShortcuts) {
                if (item.id == fake.id) {
                    return item;
                }
            }
            for (ShortcutInfo item : pinnedShortcuts) {
                if (item.id == fake.id) {
                    return item;
                }
            }

            Log.e(TAG, "Don't find relative itemInfo for " + fake.toString());
            return null;
        } else {
            return fake.copyForWorkspace();
        }
    }

    /**
     * Returns the FolderInfo bound to the live view for a clone; the clone must be a key in
     * folderIcons.
     */
    private FolderInfo getFolderTag(FolderInfo f) {
        return (FolderInfo) folderIcons.get(f).getTag();
    }

    /**
     * Starts a background category fetch for uncategorized launcher packages, but only when
     * categorization is enabled and enough time has passed since the last recorded run.
     */
    public static void refreshStaleCategories(Context context) {
        long now = System.currentTimeMillis();
        long lastCategorized = HomeUtils.getLastCategoryTime(context);
        long categoryInterval = now - lastCategorized;
        // one day, stretched by a random factor of up to two
        double nextCategorizeTime = 8.64E7 * (1.0 + randomOffset);
        // With randomOffset 0.5 the threshold is 1.296E8 ms, which is 36 hours; the fetch goes
        // ahead only once more time than that has passed.
        if (!(categoryInterval > nextCategorizeTime)) {
            return;
        }
        
        if (HomeChecks.isCategoryEnabled(context) == false) {
            return;
        }
        
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> availableAppInfo = AppUtils.queryActivities(context, intent, 0, true);
        LauncherModel2.addSpecialResolves(context, availableAppInfo);
     
        // A package is queued when neither its package nor its activity class has a category and
        // it is not this app's own package. A package with several launcher activities is queued
        // once per activity.
        List<String> toBeCategorizePackages = new ArrayList<String>();
        for (ResolveInfo info : availableAppInfo) {
            String packageName = info.activityInfo.packageName;
            String className = info.activityInfo.name;
            String category =  HomeUtils.getCategory(context, packageName);
            String classCategory = HomeUtils.getCategoryByClass(context, className);
            if (category == null && classCategory == null && !packageName.equals(context.getPackageName())) {
                toBeCategorizePackages.add(packageName);
            }
        }
        
        // With nothing to fetch, the category time is stamped right away. Otherwise the packages
        // go to BatchProcessTask on a new thread.
        if (toBeCategorizePackages.isEmpty()) {
            HomeUtils.updateCategoryTime(context);
        } else {
            BatchProcessTask batchProcessTask = new BatchProcessTask(toBeCategorizePackages, context);
            new Thread(batchProcessTask).start();
        }
    }

    /**
     * Requests a category for a single package on a new thread; only the enabled check applies,
     * not the time threshold.
     */
    public static void requestCategoryForPackage(Context context, String packageName) {
        if (HomeChecks.isCategoryEnabled(context) == false) {
            return;
        }
        List<String> packageNames = new ArrayList<String>(1);
        packageNames.add(packageName);
        ApplyAppsTask task = new ApplyAppsTask(context, packageNames);
        new Thread(task).start();
    }

    /**
     * Sends every package as a repeated nameList parameter in one GET and stores each returned
     * package's category in the category preferences. Returns true on success and also on a null
     * response. Returns false when the response is not a JSON object or the request throws
     * IOException.
     */
    static boolean fetchCategories(Context context, List<String> toBeCategorized) {
        List<NameValuePair> packageNameList = new ArrayList<NameValuePair>(toBeCategorized.size());
        for (String pkg : toBeCategorized) {
            packageNameList.add(new BasicNameValuePair("nameList", pkg));
        }
        
        try {
            String responseText = StatUtils.httpGet(Uri.parse(categoryListUrl), packageNameList, context);
            
            if (responseText == null) {
                return true;
            }
            
            try {
                JSONObject json = new JSONObject(responseText);
                Iterator<?> keys = json.keys();

                SharedPreferences categoryPrefs = HomeUtils.getCategoryPrefs(context);
                SharedPreferences.Editor prefsEditor = categoryPrefs.edit();

                while (keys.hasNext()) {
                    String packageName = (String) keys.next();
                    // Any value type is stored through toString; an empty string is skipped, which
                    // leaves that package's existing entry as it was.
                    Object categoryObject = (Object) json.get(packageName);
                    String category = categoryObject.toString();
                    if (!category.isEmpty()) {
                        prefsEditor.putString(packageName, category);
                    }
                }

                prefsEditor.commit();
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
     * Shows the stored count for the folder's id; a missing entry or a count of 0 clears the
     * badge.
     */
    private void updateFolderBadge(FolderIcon icon) {
        FolderInfo info = (FolderInfo) icon.getTag();
        Integer count = folderBadgeCounts.get((int) info.id);
        if (count != null && count != 0) {
            icon.setMessage(count.toString());
        } else {
            icon.setMessage(null);
        }
    }

    /**
     * Fills frequentClassNames with at most maxCategories (8) class names, in two passes over the
     * workspace shortcuts in LaunchCountComparator order.
     */
    private void computeFrequentApps() {
        ArrayList<ShortcutInfo> allShortcuts = collectAllShortcuts();
        Collections.sort(allShortcuts, new LaunchCountComparator(this));

        for (ShortcutInfo item : allShortcuts) {
            // First pass: every shortcut with at least 10 launches and a class name. For example,
            // 5 such apps put 5 names in the list.
            if (item.launchCount >= 10 && item.getClassName() != null) {
                frequentClassNames.add(item.getClassName());
            }
            if (frequentClassNames.size() >= maxCategories) {
                break;
            }
        }

        // Second pass, only while fewer than 8 names are listed: adds shortcuts whose package or
        // class name is in LauncherModel2.priorityPackages, skipping names already present. The 5
        // frequent apps above would leave room for 3 priority ones.
        if (frequentClassNames.size() < maxCategories) {
            for (ShortcutInfo item : allShortcuts) {
                if (!frequentClassNames.contains(item.getClassName())) {
                    boolean prioritized = false;
                    if (LauncherModel2.priorityPackages.contains(item.getPackageName())) {
                        prioritized = true;
                    } else if (LauncherModel2.priorityPackages.contains(item.getClassName())) {
                        prioritized = true;
                    }
                    if (prioritized) {
                        frequentClassNames.add(item.getClassName());
                    } else {
                        continue;
                    }
                }
                if (frequentClassNames.size() >= maxCategories) {
                    break;
                }
            }
        }
    }

    /**
     * Gathers the shortcuts considered for pinning: unflagged app and shortcut items on the
     * screens other than the default, plus every app in folders with the other-apps title.
     * Default-title folders are not included.
     */
    private ArrayList<ShortcutInfo> collectAllShortcuts() {
        final Workspace workspace = this.workspace;
        final int defaultScreen = workspace.getDefaultScreenIndex();
        final int count = workspace.getScreenCount();

        ArrayList<ShortcutInfo> allShortcuts = new ArrayList<ShortcutInfo>();

        for (int i = 0; i < count; i++) {
            if (i != defaultScreen) {
                final CellLayout layout = workspace.getCellLayout(i);
                final int length = layout.getChildCount();
                for (int j = 0; j < length; j++) {
                    View view = layout.getChildAt(j);
                    ItemInfo itemInfo = (ItemInfo) view.getTag();
                    int type = itemInfo.itemType;
                    if (type == 0 || type == 1) {
                        if (!itemInfo.hasFlagOne() && !itemInfo.hasFlagSixteen()) {
                            allShortcuts.add((ShortcutInfo) itemInfo);
                        }
                    } else if (type == 2
                            && ((FolderInfo) itemInfo).title.equals(otherAppsTitle)) {
                        FolderInfo folder = (FolderInfo) itemInfo;
                        for (int k = 0, fsize = folder.count(); k < fsize; k++) {
                            allShortcuts.add(folder.getItem(k));
                        }
                    }
                }
            }
        }

        return allShortcuts;
    }

    /**
     * Returns a screen id derived from the last unplaced item after arrangeCategories has sorted
     * the list, or -1 when the list is empty.
     */
    public long getNextFreePosition() {
        long nextFreeScreen = -1;

        if (unplacedItems.size() > 0) {
            ItemInfo lastUnplacedItem = unplacedItems.get(unplacedItems.size() - 1);

            // The cell index is cellX plus cellY times the cells per row. With 4 per row, cell
            // (2,3) gives 14, below 15, so that item's screen id is returned; (3,3) gives 15 and
            // returns that id plus 1.
            if (lastUnplacedItem.cellX + (lastUnplacedItem.cellY * ResConfig.getCellCountX()) < 15) {
                nextFreeScreen = lastUnplacedItem.screenId ;
            } else {
                nextFreeScreen = lastUnplacedItem.screenId + 1;
            }
        }
        return nextFreeScreen;
    }
}
