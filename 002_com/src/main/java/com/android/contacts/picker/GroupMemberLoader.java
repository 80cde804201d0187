/*
 * Background loader that maps each candidate contact group id to the set of its member URIs.
 * loadInBackground lists group ids from the groups summary, filtered by the picker's static
 * account and excluding the current group. It then fills one set per id through queryGroupMembers,
 * which returns contact lookup URIs for contact-based requests and phone-data URIs otherwise. The
 * map is cached and redelivered on start, and a pending content change or an empty cache forces a
 * new load.
 */
package com.android.contacts.picker;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import miui.provider.ContactsUris;
import miui.provider.PhoneContent;
import miui.provider.GroupsContract;

class GroupMemberLoader extends AsyncTaskLoader<Map<Long, HashSet<Uri>>> {

  public GroupMemberLoader(Context context) {
    super(context);
  }

  /**
   * Selects groups that are not auto-add, not favorites and not deleted, ordered by account and
   * then by title. Each non-null account field appends one clause and one argument, so
   * placeholders and arguments stay aligned. A null cursor yields an empty list.
   */
  private ArrayList<Long> getSummaryContactIds() {
    ArrayList<Long> list = new ArrayList<Long>();
    StringBuilder stringbuilder = new StringBuilder();
    stringbuilder.append("auto_add=0 AND favorites=0 AND deleted=0");
    ArrayList<String> arraylist = new ArrayList<String>();
    if (PickerGroupsFragment.account != null) {
      if (PickerGroupsFragment.account.name != null) {
        stringbuilder.append(" AND account_name=?");
        arraylist.add(PickerGroupsFragment.account.name);
      }
      if (PickerGroupsFragment.account.type != null) {
        stringbuilder.append(" AND account_type=?");
        arraylist.add(PickerGroupsFragment.account.type);
      }
      if (PickerGroupsFragment.account.dataSet != null) {
        stringbuilder.append(" AND data_set=?");
        arraylist.add(PickerGroupsFragment.account.dataSet);
      }
    }
    // -1 means there is no current group; otherwise that group is left out of the candidates.
    if (PickerGroupsFragment.groupId != -1L) {
      stringbuilder.append(" AND _id!=?");
      arraylist.add(String.valueOf(PickerGroupsFragment.groupId));
    }
    // With no account fields and no current group there are no placeholders, so null arguments are
    // passed.
    Cursor cursor = getContext().getContentResolver().query(GroupsContract.CONTENT_SUMMARY_URI, new String[] { "_id" }, stringbuilder.toString(), arraylist.isEmpty() ? null : (String[])arraylist.toArray(new String[0]), "account_type, account_name, data_set, title COLLATE LOCALIZED ASC");
    if (cursor != null) {
      try {
        while (cursor.moveToNext()) {
          list.add(Long.valueOf(cursor.getLong(0)));
        }
      } finally {
        cursor.close();
      }
    }
    return list;
  }

  /**
   * Reads group-membership data rows whose data1 is the group id from the picker's directory URI.
   * With starredOnly set, only unstarred members match. Contacts for which isInGroup is true are
   * skipped, and each remaining contact id becomes a lookup URI, with repeats collapsed by the
   * set.
   */
  private static HashSet<Uri> queryGroupMemberContacts(Context context, long l) {
    HashSet<Uri> hashset = new HashSet<Uri>();
    Cursor cursor;
    StringBuilder stringbuilder;
    ContentResolver contentresolver = context.getContentResolver();
    Uri uri = PickerGroupsFragment.directoryUri;
    String[] strArr = new String[] { "contact_id" };
    stringbuilder = new StringBuilder();
    stringbuilder.append("mimetype=?").append(" AND data1=?").append(PickerGroupsFragment.starredOnly ? " AND starred=0" : "");
    String[] args = new String[] { "vnd.android.cursor.item/group_membership", String.valueOf(l) };
    cursor = contentresolver.query(uri, strArr, stringbuilder.toString(), args, null);
      if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            long l1 = cursor.getLong(0);
            if (!PickerGroupsFragment.isInGroup(l1))
              hashset.add(ContactsUris.getLookupUri(context.getContentResolver(), ContentUris.withAppendedId(ContactsUris.CONTENT_URI, l1)));
          }
        } finally {
          cursor.close();
        }
      }
      return hashset;
  }

  /**
   * Lists the group's phone-data ids with remove_duplicate_entries requested, and returns each one
   * as a PhoneContent URI.
   */
  private static HashSet<Uri> queryGroupUris(Context context, long l) {
    HashSet<Uri> hashset = new HashSet<Uri>();
    Uri uri = Uri.withAppendedPath(PhoneContent.CONTENT_URI, "group").buildUpon().appendPath(String.valueOf(l)).appendQueryParameter("remove_duplicate_entries", Boolean.toString(true)).build();
    Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
    if (cursor != null) {
        try {
          while (cursor.moveToNext()) {
            long l1 = cursor.getLong(0);
            hashset.add(ContentUris.withAppendedId(PhoneContent.CONTENT_URI, l1));
          }
        } finally {
          cursor.close();
        }
      }
      return hashset;
  }

  @Override
  public Map<Long, HashSet<Uri>> loadInBackground() {
    Map<Long, HashSet<Uri>> map = new HashMap<Long, HashSet<Uri>>();
    Iterator<Long> itr = getSummaryContactIds().iterator();
    while (itr.hasNext()) {
        long newIds = itr.next().longValue();
        // prepareEntry ensures a set exists before addAll runs; if an id repeats, its set is
        // cleared first.
        prepareEntry(map, newIds);
        map.get(Long.valueOf(newIds)).addAll(queryGroupMembers(getContext(), newIds));
    }
    Set<Uri> allUris = new HashSet<Uri>();
    for (Iterator<Long> iterator1 = map.keySet().iterator(); iterator1.hasNext();) {
      long groupId1 = iterator1.next().longValue();
      allUris.addAll(map.get(Long.valueOf(groupId1)));
    }
    return map;
  }

  static HashSet<Uri> queryGroupMembers(Context context, long groupId) {
    if (PickerGroupsFragment.request.isContactBased())
      return queryGroupMemberContacts(context, groupId);
    if (!PickerGroupsFragment.request.isContactBased())
      return queryGroupUris(context, groupId);
    return null;
  }

  private void prepareEntry(Map<Long, HashSet<Uri>> map, long groupId) {
    if (map.containsKey(Long.valueOf(groupId)))
      map.get(Long.valueOf(groupId)).clear();
    else
      map.put(Long.valueOf(groupId), new HashSet<Uri>());
  }

  private Map<Long, HashSet<Uri>> cachedResult;

  @Override
  public void onCanceled(Map<Long, HashSet<Uri>> map) {
    super.onCanceled(map);
    releaseResult(map);
  }

  @Override
  public void deliverResult(Map<Long, HashSet<Uri>> map) {
    // After reset, a late result is released. Otherwise it becomes the cache and reaches the
    // callbacks only while started, and the previous map is released unless it is the same object.
    if (isReset()) {
      releaseResult(map);
    } else {
      Map<Long, HashSet<Uri>> newMap = cachedResult;
      cachedResult = map;
      if (isStarted())
        super.deliverResult(map);
      if (newMap != null && newMap != map)
        releaseResult(newMap);
    }
  }

  @Override
  protected void onStartLoading() {
    if (cachedResult != null)
      deliverResult(cachedResult);
    // takeContentChanged clears the pending-change flag, so a change seen while stopped causes one
    // reload.
    if (takeContentChanged() || cachedResult == null)
      forceLoad();
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }

  @Override
  protected void onReset() {
    onStopLoading();
    if (cachedResult != null) {
      releaseResult(cachedResult);
      cachedResult = null;
    }
  }

  protected void releaseResult(Map<Long, HashSet<Uri>> map) {
  }
}
