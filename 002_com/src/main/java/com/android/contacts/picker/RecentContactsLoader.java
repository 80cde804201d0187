/*
 * Background loader that turns recent-contact entries, requested with a limit of 50, into a
 * MatrixCursor for the recent picker. Each entry's number is formatted and then filtered against
 * special and excluded numbers. For contact-based requests, entries are deduplicated per contact.
 * Known contacts then pass shouldSkipContact and are matched to a phone data row by buildRow. It
 * loads on every start and again whenever the observer on DirectoriesContract.CONTENT_URI reports
 * a change.
 */
package com.android.contacts.picker;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.android.contacts.ContactsUtils;
import com.android.contacts.list.ContactsRequest;

import java.util.HashSet;
import java.util.Set;

import miui.provider.ContactsUris;
import miui.provider.ContactsUris2;
import miui.provider.DirectoriesContract;
import miui.telephony.PhoneNumberFormatter;

public class RecentContactsLoader extends AsyncTaskLoader<MatrixCursor> {

  public RecentContactsLoader(Context context, ContactsRequest pickerContactRequest, long groupKey, boolean star, long targetId, String[] excluded) {
    super(context);
    // Defaults are set before the arguments overwrite them. The observer's Handler binds to the
    // looper of the constructing thread.
    groupId = -1L;
    targetContactId = -1L;
    excludedNumbers = new HashSet<String>();
    mObserver = new RecentContactsObserver(this, new Handler());
    contactRequest = pickerContactRequest;
    groupId = groupKey;
    toBeStarred = star;
    targetContactId = targetId;
    if (excluded != null) {
      int N = excluded.length;
      for (int i = 0; i < N; i++) {
        excludedNumbers.add(excluded[i]);
      }
    }
    // Group member ids are queried once here, on the constructing thread, and reused by every
    // reload.
    loadGroupMembers();
  }

  private void loadGroupMembers() {
    if (groupMemberIds == null)
      groupMemberIds = PickerGroupsFragment.queryGroupMemberIds(getContext(), groupId);
  }

  @Override
  protected void onStartLoading() {
    // The observer is active only between start and stop, so changes made while stopped trigger
    // nothing until the next start forces a load.
    getContext().getContentResolver().registerContentObserver(DirectoriesContract.CONTENT_URI, false, mObserver);
    forceLoad();
  }

  @Override
  protected void onStopLoading() {
    getContext().getContentResolver().unregisterContentObserver(mObserver);
  }

  @Override
  protected void onReset() {
    stopLoading();
  }

  @Override
  public MatrixCursor loadInBackground() {
    MatrixCursor result = new MatrixCursor(cursorProjection);
    // The set is reused across loads but cleared each time, so deduplication spans a single load.
    if (seenContactIds == null)
      seenContactIds = new HashSet<Long>();
    else
      seenContactIds.clear();
    Cursor callLogCursor = getContext().getContentResolver().query(limitedContentUri, numberProjection, null, null, null);
    if (callLogCursor != null)
      try {
        while (callLogCursor.moveToNext()) {
          long contactId = callLogCursor.getLong(0);
          String number = callLogCursor.getString(1);
          String name = callLogCursor.getString(2);
          int starred = callLogCursor.getInt(3);
          // Addresses containing @ skip formatting and the special-number check, but still face
          // the exclusion set and the later filters.
          if (!number.contains("@")) {
            PhoneNumberFormatter helper = PhoneNumberFormatter.obtain(number);
            if (helper != null) {
              // An empty formatted result keeps the raw number; otherwise the formatted form is
              // what the exclusion set and buildRow see.
              String formattedNumber = helper.format(false, true);
              if (!TextUtils.isEmpty(formattedNumber))
                number = formattedNumber;
            }
            if (contactRequest.excludesSpecialNumbers()
                && ContactsUtils.isSpecialAccountId(number))
              continue;
          }
          if (excludedNumbers.contains(number))
            continue;
          // Contact-based requests keep only the first row added for each contact id.
          if (contactRequest.isContactBased()) {
            if (seenContactIds.contains(contactId))
              continue;
          }
          // Positive ids are known contacts. Other rows are unknown numbers: they are dropped for
          // contact-based requests and otherwise kept only if the request includes unknowns, with
          // _id 0 and photo id -1.
          if (contactId > 0L) {
            if (shouldSkipContact(contactId))
              continue;
            Object[] row = buildRow(contactId, number, name);
            if (row != null) {
              result.addRow(row);
              // A contact is marked seen only once it yields a row, so a later entry with a
              // matching number can still be added.
              seenContactIds.add(contactId);
            }
          } else {
            if (contactRequest.isContactBased())
              continue;
            if (contactRequest.includesUnknownNumbers())
              result.addRow(new Object[] { Integer.valueOf(0), number, name, Integer.valueOf(starred), Integer.valueOf(-1), Long.valueOf(contactId) });
          }
        }
      } finally {
        callLogCursor.close();
      }
    return result;
  }

  /**
   * Finds the contact's phone data rows whose number matches under PHONE_NUMBERS_EQUAL and builds
   * a row from the first one. The _id column holds the contact id for contact-based requests and
   * the data id otherwise. No match returns null, and the caller then drops the entry.
   */
  private Object[] buildRow(long contactId, String number, String name) {
  	Object[] row = null;
    Cursor cursor = null;
    Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsUris.CONTENT_URI, contactId), "data");
    // The number goes into the PHONE_NUMBERS_EQUAL call as a quoted literal rather than a bound
    // argument.
    String escapedNumber = DatabaseUtils.sqlEscapeString(number);
    StringBuilder selection = new StringBuilder();
    selection.append("mimetype=?").append(" AND ").append("PHONE_NUMBERS_EQUAL(data1," + escapedNumber + ",0)");
    String[] args = new String[] { "vnd.android.cursor.item/phone_v2" };
    cursor = getContext().getContentResolver().query(uri, new String[] { "_id", "photo_id", "starred" }, selection.toString(), args, null);
      if (cursor != null) {
        try {
          if (cursor.moveToFirst()) {
            long dataId = cursor.getLong(0);
            long photoId = cursor.getLong(1);
            int starred = cursor.getInt(2);
            row = (new Object[] { contactRequest.isContactBased() ? Long.valueOf(contactId) : Long.valueOf(dataId), number, name, Integer.valueOf(starred), Long.valueOf(photoId), Long.valueOf(contactId) });
          }
        } finally {
          cursor.close();
        }
    }
    return row;
  }

  /**
   * Only one rule applies, chosen in this order: group membership when groupId is set, starred
   * state when toBeStarred is set, and the target contact for action code 160. Non-contact
   * requests never skip.
   */
  private boolean shouldSkipContact(long contactId) {
    boolean b = true;
    if (!contactRequest.isContactBased())
      return false;
    if (groupId != -1L)
      if (groupMemberIds.contains(Long.valueOf(contactId)))
        return b;
      else
        return false;
    if (toBeStarred) {
      Cursor cursor = null;
      Uri uri = Uri.withAppendedPath(ContactsUris.CONTENT_URI, String.valueOf(contactId));
      cursor = getContext().getContentResolver().query(uri, new String[] { "starred" }, null, null, null);
      int starred = 0;
      if (cursor != null)
        try {
          if ((cursor.moveToFirst()) && (!cursor.isNull(0)))
            starred = cursor.getInt(0);
        } finally {
          cursor.close();
        }
      // A missing row or a null starred column counts as not starred.
      if (starred == 1)
        return b;
      else
        return false;
    }
    if (160 == contactRequest.getActionCode()) {
      if (targetContactId == contactId)
        return b;
      else
        return false;
    }
    return false;
  }
  
  /**
   * The column order must match every Object array added in loadInBackground and buildRow.
   */
  private static final String[] cursorProjection = new String[] { "_id", "data1", "display_name", "starred", "photo_id", "contact_id" };

  private long groupId;
  
  private boolean toBeStarred;
  
  private long targetContactId;
  
  private Set<String> excludedNumbers;
  
  private final ContentObserver mObserver;
  
  private Set<Long> seenContactIds;
  
  private Set<Long> groupMemberIds;
  private ContactsRequest contactRequest;
  
  private static final Uri limitedContentUri = ContactsUris2.RECENT_CONTACTS_URI.buildUpon().appendQueryParameter("limit", String.valueOf(50)).build();

  private static final String[] numberProjection = { "_id", "number", "display_name", "starred" };
  
  }
