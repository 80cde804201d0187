/*
 * Builds and caches smart groups of contacts, grouped by company, by a location derived from phone
 * numbers, or by the age of a timestamp column split into four buckets. processSmartGroup clears
 * all static state, walks a caller-supplied cursor through one per-type routine that fills
 * sSmartGroupInfos with pooled items, puts every contact not yet grouped into a default group, and
 * publishes the title array. The readers read that state under the same locks.
 * updateSmartGroupInfos later re-files one contact after an edit. sQueryType is set only by
 * processSmartGroup and drives the default title and the update branch, so processSmartGroup must
 * run before them.
 */
package com.android.contacts.group;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.widget.SectionIndexer;

import com.android.contacts.ContactsUtils;
import com.android.contacts.group.SmartGroupBrowseListFragment.SmartGroupAsynTask;
import com.android.contacts.list.ContactSectionIndexer;
import com.android.contacts.preference.ContactPreferenceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import normerio.miui.provider.ContactsContract;
import normerio.miui.telephony.PhoneNumberUtils;

/**
 * All members are static, so the class holds one grouping at a time: the one for whichever
 * QueryType was processed last.
 */
public class SmartGroup {
    private static final String TAG = "SmartGroup";
    public static final int SMART_GROUP_LIST_LOADER = 1000;
    public static final int SMART_GROUP_MEMBER_LOADER = 1001;
    public static final int SMART_GROUP_MEMBER_MATRIX_LOADER = 1002;
    private static final int CURSOR_INTERVAL = 200;
    private static final int CURSOR_INTERVAL_FREQUENCY = 20;
    /**
     * 30 days is 30 × 86,400,000 ms = 2,592,000,000 ms; the three- and six-month values use 90 and
     * 180 days the same way.
     */
    private static final long SIX_MONTHS_IN_MILL_SECS = 15552000000L;
    private static final long THREE_MONTHS_IN_MILL_SECS = 7776000000L;
    private static final long ONE_MONTH_IN_MILL_SECS = 2592000000L;
    /**
     * String resource ids of the four frequency bucket titles, from the newest bucket at index 0
     * to the oldest at index 3. The last one is also the default frequency group.
     */
    private static final int[] FREQUENCY_GROUP_TITLE_IDS = new int[] { 2131496144, 2131496145
            , 2131496146, 2131496147 };
    private static final int FREQUENCY_GROUPS_COUNT = FREQUENCY_GROUP_TITLE_IDS.length;
    /**
     * Stays null until the first processSmartGroup call. getDefautSmartGroupTitle throws
     * IllegalArgumentException while it is null or QUERY_UNKNOWN.
     */
    private static QueryType sQueryType;
    /**
     * These three lists are filled lazily. resetTopSmartGroupTitles clears the titles and items,
     * but the system ids are never cleared.
     */
    private static ArrayList<String> sTopSmartGroupTitles = new ArrayList();
    private static ArrayList<String> sTopSmartGroupSystemIds = new ArrayList();
    private static ArrayList<GroupListItem> sTopSmartGroupListItems = new ArrayList();
    static HashMap<String, Integer> sTitleCompareCache = new HashMap();
    /**
     * Keyed by GroupTitle, so iteration follows that type's ordering, and
     * updateSmartGroupTitles publishes titles in that order. Guarded by locking on the map itself.
     */
    private static TreeMap<GroupTitle, List<SmartGroupItem>> sSmartGroupInfos = new TreeMap();
    /**
     * Ids placed in any non-default group during the current pass. getDefaultContactIds skips
     * them. Unlike the maps, it is not accessed under a lock.
     */
    private static Set<Long> sGroupedContactIds = new HashSet();
    /**
     * Replaced as a whole array under sSmartGroupTitlesLock. Readers get either a copy or a single
     * element, never the array itself.
     */
    private static String[] sSmartGroupTitles = new String[0];
    private static final Object sSmartGroupTitlesLock = new Object();
    /**
     * Caches the default title per query type so each string is loaded once.
     * resetTopSmartGroupTitles clears it.
     */
    private static Map<SmartGroup.QueryType, String> sDefaultSmartGroupTitles = new HashMap();
    /**
     * The pools keep one GroupTitle per string and one SmartGroupItem per contact id, so a
     * contact in several groups is the same instance in each list.
     */
    private static HashMap<String, GroupTitle> sSmartGroupTitlePool = new HashMap();
    private static HashMap<Long, SmartGroupItem> sSmartGroupItemPool = new HashMap();
    public static final String EXTRA_TOP_SMART_GROUP_TITLE = "extra_top_smart_group_title";
    public static final String GROUP_SYSTEM_ID_COMPANY = "GROUP_SYSTEM_ID_COMPANY";
    public static final String GROUP_SYSTEM_ID_FREQUENCY = "GROUP_SYSTEM_ID_FREQUENCY";
    public static final String GROUP_SYSTEM_ID_LOCATION = "GROUP_SYSTEM_ID_LOCATION";

    public static String getTopSmartGroupHeaderTitle(Context context) {
        return context.getString(2131496137);
    }

    /**
     * Index order must match getTopSmartGroupSystemIds (company, location, frequency), because
     * getTopSmartGroupListItems pairs the two lists by position and getQueryType compares against
     * the same three strings.
     */
    private static ArrayList<String> getTopSmartGroupTitles(Context context) {
        if(sTopSmartGroupTitles.isEmpty()) {
            sTopSmartGroupTitles.add(context.getString(2131496139));
            sTopSmartGroupTitles.add(context.getString(2131496140));
            sTopSmartGroupTitles.add(context.getString(2131496141));
        }

        return sTopSmartGroupTitles;
    }

    private static ArrayList<String> getTopSmartGroupSystemIds() {
        if(sTopSmartGroupSystemIds.isEmpty()) {
            sTopSmartGroupSystemIds.add(GROUP_SYSTEM_ID_COMPANY);
            sTopSmartGroupSystemIds.add(GROUP_SYSTEM_ID_LOCATION);
            sTopSmartGroupSystemIds.add(GROUP_SYSTEM_ID_FREQUENCY);
        }

        return sTopSmartGroupSystemIds;
    }

    /**
     * Each preference defaults to true, so a category with no stored value is shown. A systemId
     * outside the three constants always returns false.
     */
    public static boolean isTopSmartGroupVisible(Context context, String systemId) {
        HashSet systemIdsToDisplay = new HashSet();
        SharedPreferences prefs = ContactPreferenceManager.getContactSharedPreferences(context);
        boolean smartGroupByCompanyEnabled = prefs.getBoolean("android.contacts.smart_group_by_company", true);
        boolean smartGroupByLocationEnabled = prefs.getBoolean("android.contacts.smart_group_by_location", true);
        boolean smartGroupByFrequencyEnabled = prefs.getBoolean("android.contacts.smart_group_by_frequency", true);
        if(smartGroupByCompanyEnabled) {
            systemIdsToDisplay.add(GROUP_SYSTEM_ID_COMPANY);
        }

        if(smartGroupByLocationEnabled) {
            systemIdsToDisplay.add(GROUP_SYSTEM_ID_LOCATION);
        }

        if(smartGroupByFrequencyEnabled) {
            systemIdsToDisplay.add(GROUP_SYSTEM_ID_FREQUENCY);
        }

        return systemIdsToDisplay.contains(systemId);
    }

    /**
     * Returns true only when this position is visible and no lower position is. With company
     * hidden and location visible: position 1 is visible, the loop checks position 0, finds it
     * hidden, and returns true. Position 2 then finds position 1 visible and returns false.
     */
    private static boolean isFirstVisibleTopSmartGroup(Context context, int topSmartGroupPosition) {
        boolean isVisible = isTopSmartGroupVisible(context, (String)getTopSmartGroupSystemIds().get(topSmartGroupPosition));
        if(isVisible) {
            // Not the first one if any earlier top smart group is visible.
            for(int i = topSmartGroupPosition - 1; i >= 0; --i) {
                isVisible = !isTopSmartGroupVisible(context, (String)getTopSmartGroupSystemIds().get(i));
                if(!isVisible) {
                    break;
                }
            }
        }

        return isVisible;
    }

    /**
     * Clears the cached titles, items and default titles, so the next access loads these strings
     * again from the context passed at that time.
     */
    public static void resetTopSmartGroupTitles(Context context) {
        sTopSmartGroupTitles.clear();
        sTopSmartGroupListItems.clear();
        sDefaultSmartGroupTitles.clear();
    }

    /**
     * Items are created once and kept between calls. Their titles come from getTopSmartGroupTitles
     * at the same index as their system ids.
     */
    private static ArrayList<GroupListItem> getTopSmartGroupListItems(Context context) {
        if(sTopSmartGroupListItems.isEmpty()) {
            int i = 0;

            for(int size = getTopSmartGroupCount(); i < size; ++i) {
                String systemId = (String)getTopSmartGroupSystemIds().get(i);
                GroupListItem item = new GroupListItem(context, "", "", "", -1L, (String)getTopSmartGroupTitles(context).get(i), isFirstVisibleTopSmartGroup(context, i), 0, systemId, "1");
                sTopSmartGroupListItems.add(item);
            }
        }

        // The first-group flag is recomputed on every call, because the visibility preferences may
        // change after the items were cached.
        int index = 0;

        for(Iterator iterator = sTopSmartGroupListItems.iterator(); iterator.hasNext(); ++index) {
            GroupListItem item = (GroupListItem)iterator.next();
            item.setFirstGroupInAccount(isFirstVisibleTopSmartGroup(context, index));
        }

        return sTopSmartGroupListItems;
    }

    /**
     * position must be within 0 to getTopSmartGroupCount() - 1, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public static GroupListItem getTopSmartGroupListItem(Context context, int position) {
        return (GroupListItem)getTopSmartGroupListItems(context).get(position);
    }

    /**
     * Maps a displayed top-group title back to its type by comparing it with the same strings
     * getTopSmartGroupTitles loads. A null or unmatched title gives QUERY_UNKNOWN.
     */
    public static SmartGroup.QueryType getQueryType(Context context, String title) {
        return TextUtils.equals(context.getString(2131496139), title)?SmartGroup.QueryType.QUERY_COMPANY:(TextUtils.equals(context.getString(2131496140), title)?SmartGroup.QueryType.QUERY_LOACTION:(TextUtils.equals(context.getString(2131496141), title)?SmartGroup.QueryType.QUERY_FREQUENCY:SmartGroup.QueryType.QUERY_UNKNOWN));
    }

    public static int getTopSmartGroupCount() {
        return getTopSmartGroupSystemIds().size();
    }

    /**
     * Interns titles so that every lookup for the same string yields the same GroupTitle key in
     * sSmartGroupInfos. The pool is cleared at the start of each pass.
     */
    private static GroupTitle getSmartGroupTitleFromPool(String title) {
        synchronized(sSmartGroupTitlePool) {
            if(!sSmartGroupTitlePool.containsKey(title)) {
                sSmartGroupTitlePool.put(title, new GroupTitle(title));
            }

            return (GroupTitle)sSmartGroupTitlePool.get(title);
        }
    }

    /**
     * Only the first call for a contact id stores photoId and name. Later calls return the
     * existing item and ignore the values passed in, so the first row seen for a contact decides
     * its photo and name for the pass.
     */
    private static SmartGroupItem getSmartGroupItemFromPool(long contactId, long photoId, String name) {
        synchronized(sSmartGroupItemPool) {
            if(!sSmartGroupItemPool.containsKey(Long.valueOf(contactId))) {
                sSmartGroupItemPool.put(Long.valueOf(contactId), new SmartGroupItem(contactId, photoId, name));
            }

            return (SmartGroupItem)sSmartGroupItemPool.get(Long.valueOf(contactId));
        }
    }

    /**
     * Returns null for a contact not pooled in this pass. insertSmartGroupItem ignores a null
     * item.
     */
    private static SmartGroupItem getSmartGroupItemFromPool(long contactId) {
        synchronized(sSmartGroupItemPool) {
            return sSmartGroupItemPool.containsKey(Long.valueOf(contactId))?(SmartGroupItem)sSmartGroupItemPool.get(Long.valueOf(contactId)):null;
        }
    }

    /**
     * Callers must hold the sSmartGroupInfos lock. A title not yet in the map gets an empty list
     * stored for it, so even read-only callers add an entry.
     */
    private static List<SmartGroupItem> getSmartGroupItems(String title) {
        GroupTitle groupTitle = getSmartGroupTitleFromPool(title);
        if(!sSmartGroupInfos.containsKey(groupTitle)) {
            sSmartGroupInfos.put(groupTitle, new ArrayList());
        }

        return (List)sSmartGroupInfos.get(groupTitle);
    }

    /**
     * Copies the ids into a new set, so the caller can keep it after the group changes.
     */
    public static Set<Long> getSmartGroupContactIds(String title) {
        HashSet contactIds = new HashSet();
        synchronized(sSmartGroupInfos) {
            Iterator iterator = getSmartGroupItems(title).iterator();

            while(iterator.hasNext()) {
                SmartGroupItem item = (SmartGroupItem)iterator.next();
                contactIds.add(Long.valueOf(item.mContactId));
            }

            return contactIds;
        }
    }

    // Returns photo id and name pairs of up to four members.
    public static String[] getSmartGroupPhotos(String title) {
        // Eight slots hold four photo id and name pairs. For a group of two members, slots 0 to 3
        // are filled and 4 to 7 stay null.
        String[] ids = new String[8];
        synchronized(sSmartGroupInfos) {
            List smartGroupItems = getSmartGroupItems(title);
            // Sorts the shared member list in place by SmartGroupItem's own ordering, so the four
            // members returned are the first four by that ordering.
            Collections.sort(smartGroupItems);

            for(int i = 0; i < 4 && i < smartGroupItems.size(); ++i) {
                ids[i * 2] = String.valueOf(((SmartGroupItem)smartGroupItems.get(i)).mPhotoId);
                ids[i * 2 + 1] = ((SmartGroupItem)smartGroupItems.get(i)).mName;
            }

            return ids;
        }
    }

    /**
     * Returns a copy, so callers cannot change the published array.
     */
    public static String[] getSmartGroupTitles() {
        synchronized(sSmartGroupTitlesLock) {
            String[] titles = new String[sSmartGroupTitles.length];
            System.arraycopy(sSmartGroupTitles, 0, titles, 0, sSmartGroupTitles.length);
            return titles;
        }
    }

    /**
     * Counts titles per section key; the TreeMap keeps the keys in sorted order. If two titles map
     * to section "A", one to "B", and one is the default title, the result has sections A, B, Z
     * with counts 2, 1, 1. An empty ids array gives null.
     */
    public static SectionIndexer getSectionIndexer(Context context, String[] ids) {
        TreeMap sections = new TreeMap();
        int length = ids.length;

        for(int i = 0; i < length; ++i) {
            String id = ids[i];
            String key;
            // The default group is always put in the last section.
            if(!getDefautSmartGroupTitle(context).equals(id)) {
                key = ContactsUtils.getSectionLetter(id, 0);
            } else {
                key = "Z";
            }

            if(!sections.containsKey(key)) {
                sections.put(key, Integer.valueOf(1));
            } else {
                sections.put(key, Integer.valueOf(((Integer)sections.get(key)).intValue() + 1));
            }
        }

        ContactSectionIndexer indexer;
        if(sections.keySet().isEmpty()) {
            indexer = null;
        } else {
            String[] sectionNames = (String[])sections.keySet().toArray(new String[0]);
            int[] counts = new int[sectionNames.length];
            int sectionCount = sectionNames.length;

            for(int i = 0; i < sectionCount; ++i) {
                String section = sectionNames[i];
                counts[i] = ((Integer)sections.get(section)).intValue();
            }

            indexer = new ContactSectionIndexer(sectionNames, counts);
        }

        return indexer;
    }

    /**
     * index must be within the published array, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static String getSmartGroupTitle(int index) {
        synchronized(sSmartGroupTitlesLock) {
            return sSmartGroupTitles[index];
        }
    }

    /**
     * An unknown title counts 0, but through getSmartGroupItems it also gains an empty entry.
     */
    public static int getSmartGroupMemberCount(String title) {
        synchronized(sSmartGroupInfos) {
            List items = getSmartGroupItems(title);
            return items == null?0:items.size();
        }
    }

    /**
     * Queries every contact and keeps those not in sGroupedContactIds, so it must run after the
     * per-type pass. Contacts seen only here are pooled here for the first time. The cursor is
     * closed in finally even if pooling throws.
     */
    private static Set<SmartGroupItem> getDefaultContactIds(Context context) {
        Object ids = new HashSet();
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "photo_id", "display_name"}, (String)null, (String[])null, (String)null);

        try {
            if(cur != null) {
                while(cur.moveToNext()) {
                    long contactId = cur.getLong(0);
                    long photoId = cur.getLong(1);
                    String name = cur.getString(2);
                    if(!sGroupedContactIds.contains(Long.valueOf(contactId))) {
                        ((Set)ids).add(getSmartGroupItemFromPool(contactId, photoId, name));
                    }
                }
            }
        } finally {
            if(cur != null) {
                cur.close();
            }

        }

        return (Set)ids;
    }

    /**
     * Steps run in a fixed order: clear state, fill groups from the cursor, add the default group,
     * publish titles. The cursor is only read here, never closed. With QUERY_UNKNOWN no pass runs,
     * and afterProcessingSmartGroup throws IllegalArgumentException when it looks up the default
     * title.
     */
    public static void processSmartGroup(Context context, Cursor cursor, SmartGroup.QueryType type, WeakReference<SmartGroupAsynTask> task) {
        sQueryType = type;
        beforeProcessingSmartGroup();
        if(QueryType.QUERY_COMPANY == type) {
            processCompanyGroup(context, cursor, task);
        } else if(QueryType.QUERY_LOACTION == type) {
            processLocationGroup(context, cursor, task);
        } else if(QueryType.QUERY_FREQUENCY == type) {
            processFrequencyGroup(context, cursor, task);
        }

        afterProcessingSmartGroup(context);
    }

    /**
     * A task that has been garbage collected leaves the reference empty, and the progress report
     * is simply skipped.
     */
    private static void onProcessingSmartGroup(WeakReference<SmartGroupAsynTask> task, int cursorIndex) {
        SmartGroupAsynTask asyncTask = (SmartGroupAsynTask)task.get();
        if(asyncTask != null) {
            asyncTask.onProgress(cursorIndex);
        }

    }

    /**
     * Clearing the pools too means items and titles from an earlier pass are never reused with
     * their old photo ids or names.
     */
    private static void beforeProcessingSmartGroup() {
        synchronized(sSmartGroupInfos) {
            sSmartGroupInfos.clear();
        }

        synchronized(sSmartGroupTitlePool) {
            sSmartGroupTitlePool.clear();
        }

        synchronized(sSmartGroupItemPool) {
            sSmartGroupItemPool.clear();
        }

        sGroupedContactIds.clear();
    }

    /**
     * Defaults must be inserted first, so that the published titles include the default group.
     */
    private static void afterProcessingSmartGroup(Context context) {
        insertDefaultSmartGroupItems(context);
        updateSmartGroupTitles(context);
    }

    /**
     * An empty default title skips the default group entirely, leaving ungrouped contacts out of
     * every group.
     */
    private static void insertDefaultSmartGroupItems(Context context) {
        String title = getDefautSmartGroupTitle(context);
        if(!TextUtils.isEmpty(title)) {
            Iterator iterator = getDefaultContactIds(context).iterator();

            while(iterator.hasNext()) {
                SmartGroupItem item = (SmartGroupItem)iterator.next();
                insertSmartGroupItem(title, item);
            }
        }

    }

    /**
     * For frequency, the four bucket titles are always published in fixed newest-to-oldest order,
     * even for empty buckets. For the other types, titles follow the map's key order with the
     * default moved to the end. The default is published even when it has no members.
     */
    private static void updateSmartGroupTitles(Context context) {
        if(QueryType.QUERY_FREQUENCY == sQueryType) {
            ArrayList titles = new ArrayList();

            for(int i = 0; i < FREQUENCY_GROUPS_COUNT; ++i) {
                titles.add(getFrequencyGroupTitleAtPosition(context, i));
            }

            synchronized(sSmartGroupTitlesLock) {
                sSmartGroupTitles = (String[])titles.toArray(new String[0]);
            }
        } else {
            ArrayList titles = new ArrayList();
            String defaultTitle = getDefautSmartGroupTitle(context);
            synchronized(sSmartGroupInfos) {
                Iterator iterator = sSmartGroupInfos.keySet().iterator();

                while(iterator.hasNext()) {
                    GroupTitle groupTitle = (GroupTitle)iterator.next();
                    if(!TextUtils.equals(groupTitle.mTitle, defaultTitle)) {
                        titles.add(groupTitle.mTitle);
                    }
                }

                // The default group always comes last.
                titles.add(defaultTitle);
            }

            synchronized(sSmartGroupTitlesLock) {
                sSmartGroupTitles = (String[])titles.toArray(new String[0]);
            }
        }
    }

    /**
     * Resolves once per type and then serves the cached value. The frequency default is the oldest
     * bucket, which is the same string getFrequeryGroupTitle returns for intervals of six months
     * or more.
     */
    private static String getDefautSmartGroupTitle(Context context) {
        String title;
        if(sDefaultSmartGroupTitles.containsKey(sQueryType)) {
            title = (String)sDefaultSmartGroupTitles.get(sQueryType);
        } else {
            if(QueryType.QUERY_COMPANY == sQueryType) {
                title = context.getString(2131496142);
                sDefaultSmartGroupTitles.put(sQueryType, title);
            } else if(QueryType.QUERY_LOACTION == sQueryType) {
                title = context.getString(2131496143);
                sDefaultSmartGroupTitles.put(sQueryType, title);
            } else if(QueryType.QUERY_FREQUENCY == sQueryType) {
                title = getFrequencyGroupTitleAtPosition(context, FREQUENCY_GROUPS_COUNT - 1);
                sDefaultSmartGroupTitles.put(sQueryType, title);
            } else {
                throw new IllegalArgumentException("Invalid query type: " + sQueryType);
            }

        }

        return title;
    }

    /**
     * A null item is ignored. A member already in the list is not added twice, so repeated cursor
     * rows for one contact and title leave a single entry.
     */
    private static void insertSmartGroupItem(String title, SmartGroupItem item) {
        if(item != null) {
            synchronized(sSmartGroupInfos) {
                List smartGroupItems = getSmartGroupItems(title);
                if(!smartGroupItems.contains(item)) {
                    smartGroupItems.add(item);
                }
            }
        }

    }

    /**
     * When the group becomes empty its key is dropped, so the title vanishes at the next
     * updateSmartGroupTitles. A contact not in the pool passes null to remove, which changes
     * nothing.
     */
    private static void removeSmartGroupItem(String title, long contactId) {
        synchronized(sSmartGroupInfos) {
            List smartGroupItems = getSmartGroupItems(title);
            smartGroupItems.remove(getSmartGroupItemFromPool(contactId));
            if(smartGroupItems.isEmpty()) {
                sSmartGroupInfos.remove(getSmartGroupTitleFromPool(title));
            }

            Log.d("SmartGroup", "removeSmartGroupItem() " + contactId + " from " + title);
        }
    }

    /**
     * Republishing right away lets a destination title that did not exist before, or a source
     * title that just emptied, show up in the title list.
     */
    private static void moveSmartGroupItem(Context context, String srcTitle, String dstTitle, long contactId, SmartGroupItem item) {
        removeSmartGroupItem(srcTitle, contactId);
        insertSmartGroupItem(dstTitle, item);
        updateSmartGroupTitles(context);
        Log.d("SmartGroup", "moveSmartGroupItem() " + contactId + " from " + srcTitle + " to " + dstTitle);
    }

    // Refreshes the titles and reports progress every "index" processed rows.
    private static int onProcessingCursor(Context context, int cursorIndex, int index, WeakReference<SmartGroupAsynTask> task) {
        // Incrementing before the test means the first refresh happens after exactly index grouped
        // rows. With 200, refreshes happen at rows 200, 400 and so on. A pass of 150 rows never
        // refreshes here and relies on afterProcessingSmartGroup.
        ++cursorIndex;
        if(cursorIndex % index == 0) {
            updateSmartGroupTitles(context);
            onProcessingSmartGroup(task, cursorIndex);
        }

        return cursorIndex;
    }

    /**
     * Cursor columns are contact id, company, photo id, display name. Rows with a non-positive id
     * or an empty company are skipped, leaving that contact for the default group unless another
     * row groups it. A contact with several company rows lands in each of those groups as one
     * pooled item.
     */
    private static void processCompanyGroup(Context context, Cursor cursor, WeakReference<SmartGroupAsynTask> task) {
        if(cursor != null && cursor.moveToFirst()) {
            int cursorIndex = 0;

            while(true) {
                long contactId = cursor.getLong(0);
                String company = cursor.getString(1);
                if(contactId > 0L && !TextUtils.isEmpty(company)) {
                    insertSmartGroupItem(company, getSmartGroupItemFromPool(contactId, cursor.getLong(2), cursor.getString(3)));
                    sGroupedContactIds.add(Long.valueOf(contactId));
                    cursorIndex = onProcessingCursor(context, cursorIndex, 200, task);
                }

                // Checking isClosed before moveToNext ends the walk without touching a cursor that
                // was closed during the pass.
                if(cursor.isClosed() || !cursor.moveToNext()) {
                    return;
                }
            }
        }
    }

    /**
     * Column 1 holds a phone number string, turned into a location by
     * PhoneNumberUtils.parseTelocationString. An empty result skips the row. A contact whose
     * numbers resolve to different places joins each of those groups.
     */
    private static void processLocationGroup(Context context, Cursor cursor, WeakReference<SmartGroupAsynTask> task) {
        if(cursor != null && cursor.moveToFirst()) {
            int cursorIndex = 0;

            while(true) {
                long contactId = cursor.getLong(0);
                String location = PhoneNumberUtils.parseTelocationString(context, cursor.getString(1));
                if(contactId > 0L && !TextUtils.isEmpty(location)) {
                    insertSmartGroupItem(location, getSmartGroupItemFromPool(contactId, cursor.getLong(2), cursor.getString(3)));
                    sGroupedContactIds.add(Long.valueOf(contactId));
                    cursorIndex = onProcessingCursor(context, cursorIndex, 200, task);
                }

                if(cursor.isClosed() || !cursor.moveToNext()) {
                    return;
                }
            }
        }
    }

    /**
     * Column 1 is a timestamp, bucketed by its age against the current time. Progress is reported
     * every 20 grouped rows instead of 200.
     */
    private static void processFrequencyGroup(Context context, Cursor cursor, WeakReference<SmartGroupAsynTask> task) {
        if(cursor != null && cursor.moveToFirst()) {
            int cursorIndex = 0;

            while(true) {
                long contactId = cursor.getLong(0);
                if(contactId > 0L) {
                    long lastTimestamp = cursor.getLong(1);
                    long photoId = cursor.getLong(2);
                    String name = cursor.getString(3);
                    insertSmartGroupItem(getFrequeryGroupTitle(context, lastTimestamp), getSmartGroupItemFromPool(contactId, photoId, name));
                    sGroupedContactIds.add(Long.valueOf(contactId));
                    cursorIndex = onProcessingCursor(context, cursorIndex, 20, task);
                }

                if(cursor.isClosed() || !cursor.moveToNext()) {
                    return;
                }
            }
        }
    }

    /**
     * A timestamp 40 days old gives an interval of 3,456,000,000 ms. That is at least
     * 2,592,000,000 and below 7,776,000,000, so it falls in bucket 1. An interval of exactly 30
     * days also goes to bucket 1. A timestamp in the future gives a negative interval, which lands
     * in bucket 0.
     */
    private static String getFrequeryGroupTitle(Context context, long lastTimestamp) {
        String title;
        long currentTimestamp = System.currentTimeMillis();
        long intervalInMillSec = currentTimestamp - lastTimestamp;
        if(intervalInMillSec < ONE_MONTH_IN_MILL_SECS) {
            title = getFrequencyGroupTitleAtPosition(context, 0);
        } else if(intervalInMillSec >= ONE_MONTH_IN_MILL_SECS && intervalInMillSec < THREE_MONTHS_IN_MILL_SECS) {
            title = getFrequencyGroupTitleAtPosition(context, 1);
        } else if(intervalInMillSec >= THREE_MONTHS_IN_MILL_SECS && intervalInMillSec < SIX_MONTHS_IN_MILL_SECS) {
            title = getFrequencyGroupTitleAtPosition(context, 2);
        } else {
            title = getFrequencyGroupTitleAtPosition(context, 3);
        }

        return title;
    }

    /**
     * position must be 0 to 3, the length of FREQUENCY_GROUP_TITLE_IDS, or the array access
     * throws.
     */
    private static String getFrequencyGroupTitleAtPosition(Context context, int position) {
        return context.getString(FREQUENCY_GROUP_TITLE_IDS[position]);
    }

    /**
     * Re-files one contact that is currently shown under title, using the current sQueryType, and
     * returns the titles it was moved into. An empty title or a contact id of -1 returns an empty
     * set and changes nothing.
     */
    public static Set<String> updateSmartGroupInfos(Context context, String title, long contactId) {
        HashSet modifiedGroups = new HashSet();
        if(!TextUtils.isEmpty(title) && contactId != -1L) {
            boolean exists = false;
            Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id"}, "_id=?", new String[]{String.valueOf(contactId)}, (String)null);

            try {
                if(c != null && c.moveToFirst()) {
                    exists = true;
                }
            } finally {
                if(c != null) {
                    c.close();
                }

            }

            // A contact no longer in the provider is only removed from title, and title is
            // reported as modified.
            if(!exists) {
                removeSmartGroupItem(title, contactId);
                updateSmartGroupTitles(context);
                modifiedGroups.add(title);
            } else {
                Cursor groupCursor;
                // A contact may have several company rows. If any row equals title it stays put;
                // otherwise it moves to the first row's company. With rows "A" and "B": a title of
                // "B" means no move, and a title of "C" moves it to "A". No rows, or an empty
                // first company with no match, sends it to the default group.
                if(QueryType.QUERY_COMPANY == sQueryType) {
                    groupCursor = context.getContentResolver().query(SmartGroupListLoader.CompanyQuery.URI, SmartGroupListLoader.CompanyQuery.COLUMNS, "_id" + "=?", new String[]{String.valueOf(contactId)}, (String)null);

                    try {
                        String company = "";
                        String name = "";
                        long photoId = -1L;
                        if(groupCursor != null && groupCursor.moveToFirst()) {
                            company = groupCursor.getString(1);
                            photoId = groupCursor.getLong(2);
                            name = groupCursor.getString(3);
                            do {
                                if(TextUtils.equals(groupCursor.getString(1), title)) {
                                    company = title;
                                }
                            } while(groupCursor.moveToNext());
                        }

                        if(TextUtils.isEmpty(company)) {
                            String defaultTitle = getDefautSmartGroupTitle(context);
                            moveSmartGroupItem(context, title, defaultTitle, contactId, getSmartGroupItemFromPool(contactId, photoId, name));
                            modifiedGroups.add(defaultTitle);
                        } else if(!TextUtils.equals(company, title)) {
                            moveSmartGroupItem(context, title, company, contactId, getSmartGroupItemFromPool(contactId, photoId, name));
                            modifiedGroups.add(company);
                        }
                    } finally {
                        if(groupCursor != null) {
                            groupCursor.close();
                        }

                    }
                } else if(QueryType.QUERY_LOACTION == sQueryType) {
                    // Collects the distinct non-empty locations of all the contact's numbers. If
                    // none remain, the contact moves to the default group. If the set is exactly
                    // {title}, nothing changes.
                    groupCursor = context.getContentResolver().query(SmartGroupListLoader.LocationQuery.URI, SmartGroupListLoader.LocationQuery.COLUMNS, "contact_id=?", new String[]{String.valueOf(contactId)}, (String)null);

                    try {
                        HashSet locations = new HashSet();
                        String location;
                        if(groupCursor != null) {
                            while(groupCursor.moveToNext()) {
                                location = PhoneNumberUtils.parseTelocationString(context, groupCursor.getString(1));
                                if(!TextUtils.isEmpty(location)) {
                                    locations.add(location);
                                }
                            }
                        }

                        if(locations.isEmpty()) {
                            location = getDefautSmartGroupTitle(context);
                            moveSmartGroupItem(context, title, location, contactId, getSmartGroupItemFromPool(contactId));
                            modifiedGroups.add(location);
                        } else if(locations.size() != 1 || !locations.contains(title)) {
                            // Otherwise the contact is removed from title and added to every
                            // collected location, and the returned set is the location set itself.
                            SmartGroupItem item = getSmartGroupItemFromPool(contactId);
                            removeSmartGroupItem(title, contactId);
                            Iterator iterator = locations.iterator();

                            while(iterator.hasNext()) {
                                String newLocation = (String)iterator.next();
                                insertSmartGroupItem(newLocation, item);
                                Log.d("SmartGroup", "insertSmartGroupItem() " + contactId + " to " + newLocation);
                            }

                            updateSmartGroupTitles(context);
                            modifiedGroups = locations;
                        }
                    } finally {
                        if(groupCursor != null) {
                            groupCursor.close();
                        }

                    }
                } else if(QueryType.QUERY_FREQUENCY == sQueryType) {
                    // With no row for the contact, frequencyTitle stays the default (oldest)
                    // bucket. Otherwise the bucket comes from the row's timestamp. The contact
                    // moves only when that bucket differs from title.
                    groupCursor = context.getContentResolver().query(SmartGroupListLoader.FrequencyQuery.URI, SmartGroupListLoader.FrequencyQuery.COLUMNS, "_id" + "=?", new String[]{String.valueOf(contactId)}, (String)null);

                    try {
                        String frequencyTitle = getDefautSmartGroupTitle(context);
                        long photoId = -1L;
                        String name = "";
                        if(groupCursor != null && groupCursor.moveToFirst()) {
                            frequencyTitle = getFrequeryGroupTitle(context, groupCursor.getLong(1));
                            photoId = groupCursor.getLong(2);
                            name = groupCursor.getString(3);
                        }

                        if(!TextUtils.equals(frequencyTitle, title)) {
                            moveSmartGroupItem(context, title, frequencyTitle, contactId, getSmartGroupItemFromPool(contactId, photoId, name));
                            modifiedGroups.add(frequencyTitle);
                        }
                    } finally {
                        if(groupCursor != null) {
                            groupCursor.close();
                        }

                    }
                }
            }
        }

        return modifiedGroups;
    }

    /** What a smart group query groups the contacts by. */
    public enum QueryType {
        /**
         * getQueryType returns QUERY_UNKNOWN for unmatched titles. Passing it to processSmartGroup
         * runs no grouping pass and then throws at the default title lookup.
         */
        QUERY_COMPANY, QUERY_LOACTION, QUERY_FREQUENCY, QUERY_UNKNOWN
    }
}
