/*
 * Keeps an in-memory list of call-log entries, at most one per call name, as a doubly linked list
 * from head to tail with a map from call name to entry, and serves filtered views of it as
 * T9DataCursor objects. Entries come from the calls table left-joined with t9_lookup, through
 * reload, queryDuplicates and collectNewCalls, and are linked to contacts from the T9Index by
 * matchContact. Contact matching is deferred: refreshMode records which entries need matching
 * again, and refresh applies it before getCallLog and search read the list. Methods that change
 * the list do so under the object lock and then call notifyChanged, which tells every registered
 * cursor. fillWindowRow copies one entry into a CursorWindow row by column position.
 */
package com.android.providers.contacts.t9;

import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteQueryBuilder;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.ContactsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import miui.provider.T9CallLogProjection;

public class T9CallLogDepot {
    /**
     * SQL expression for the contact_id column: when the left join finds no t9_lookup row, cid is
     * NULL and -1 is returned, which readEntry then reads as "no contact".
     */
    private static final String CONTACT_ID_EXPR =
            "CASE" +
            "  WHEN cid IS NULL THEN " + String.valueOf(-1L) +
            " ELSE cid" +
            "  END AS contact_id";

    /**
     * Maps each T9CallLogProjection column name to a SQL expression over the joined subqueries.
     * Constant strings such as "1", "0" and "-1" give every row a fixed value, so call_count is
     * always 1 and data_id is always -1.
     */
    private static final HashMap<String, String> projectionMap = new HashMap<String, String>();

    static {
        projectionMap.put("_id", "_id");
        projectionMap.put("number", "number");
        projectionMap.put("normalized_number", "normalized_number");
        projectionMap.put("name", "name");
        projectionMap.put("data_tag", "data_tag");
        projectionMap.put("photo_id", "photo_id");
        projectionMap.put("contact_id", CONTACT_ID_EXPR);
        projectionMap.put("country_iso", "countryiso");
        projectionMap.put("voicemail_uri", "voicemail_uri");
        projectionMap.put("call_count", "1");
        projectionMap.put("missed_count", "0");
        projectionMap.put("is_new", "new");
        projectionMap.put("call_type", "type");
        projectionMap.put("call_date", "date");
        projectionMap.put("call_duration", "duration");
        projectionMap.put("firewall_type", "firewalltype");
        projectionMap.put("forwarded_call", "forwarded_call");
        projectionMap.put("cloud_antispam_type", "cloud_antispam_type");
        projectionMap.put("cloud_antispam_type_tag", "cloud_antispam_type_tag");
        projectionMap.put("number_type", "number_type");
        projectionMap.put("rawid", "rawid");
        projectionMap.put("sim_id", "simid");
        projectionMap.put("key_type", String.valueOf(0));
        projectionMap.put("match_detail", "0");
        projectionMap.put("display_string", "0");
        projectionMap.put("data_id", "-1");
    }

    /**
     * Kinds of selection that parseFilter recognises. Invalid means the text was not understood
     * and, in collectByFilter, selects nothing; None means no selection and selects every entry.
     */
    enum Filter {
        Invalid,
        None,
        Missed,
        Called,
        Accepted,
        Stranger,
        New,
        // "simid=N": the calls of one SIM (the entry's sim_id column).
        Sim,
    }

    /**
     * First entry of the list. insertSorted keeps newer dates nearer the head, and addIfAbsent
     * appends at the tail.
     */
    private T9CallLogEntry head;
    private T9CallLogEntry tail;
    /**
     * Key is the entry's mCallName; insertSorted keeps the newest entry for each key and unlinks
     * the one it replaces, so the map and the list hold the same entries.
     */
    private HashMap<String, T9CallLogEntry> entriesByNumber = new HashMap<String, T9CallLogEntry>();
    private T9Index contactIndex;
    // Bit 1: rematch entries without a contact, bit 2: rematch entries with a contact.
    private int refreshMode = 3;
    /**
     * Cursors told about changes by notifyChanged; queryFilter adds each cursor it returns.
     */
    ArrayList<T9DataCursor> listeners = new ArrayList<>();

    public T9CallLogDepot(T9Index contactIndex) {
        this.contactIndex = contactIndex;
    }

    /**
     * Two checks must both pass. The last characters of the call name and of the contact's
     * mDisplayName must be equal, and then PhoneNumberUtils.compareLoosely must accept the display
     * name against either mCallName or mNumber. entry.mCallName must be non-null because its
     * length is taken. A null contact or a null display name gives false.
     */
    static boolean matchesNumber(T9Entry contact, T9CallLogEntry entry) {
        boolean match = false;
        if (contact != null && contact.mDisplayName != null) {
            int contactNameLength = contact.mDisplayName.length();
            int numberLength = entry.mCallName.length();
            // Compare the trailing digits (at most 7) before the loose number comparison.
            int maxMatchEndDigits = Math.min(Math.min(contactNameLength, 7), Math.min(numberLength, 7));
            if (entry.mCallName.regionMatches(numberLength - maxMatchEndDigits, contact.mDisplayName, contactNameLength - maxMatchEndDigits, maxMatchEndDigits) && (PhoneNumberUtils.compareLoosely(entry.mCallName, contact.mDisplayName) || PhoneNumberUtils.compareLoosely(entry.mNumber, contact.mDisplayName))) {
                match = true;
            }
        }
        return match;
    }

    /**
     * Fills the columns 0 to columnCount-1 of one row. Each listed column takes a field of the
     * entry, and any unlisted column (6, 10 to 12, 15 to 17, 22, and 26 or higher) is written as
     * null. An entry without a contact gets -1 in columns 1 and 19 and its number in column 2.
     */
    static void fillWindowRow(CursorWindow window, int position, int columnCount, T9CallLogEntry call) {
        int column = 0;
        while (column < columnCount) {
            switch (column) {
                case 0:
                    window.putLong(call.mCallId, position, column);
                    break;
                case 1:
                    if (call.mContact == null) {
                        // -1 is the same value CONTACT_ID_EXPR gives when there is no contact.
                        window.putLong(-1L, position, column);
                        break;
                    } else {
                        window.putLong(call.mContact.mRowId, position, column);
                        break;
                    }
                case 2:
                    // Without a contact, the number stands in for the name; with a contact whose
                    // mName is null, the column is null.
                    if (call.mContact == null) {
                        if (call.mNumber != null) {
                            window.putString(call.mNumber, position, column);
                            break;
                        }
                        window.putNull(position, column);
                        break;
                    } else if (call.mContact.mName != null) {
                        window.putString(call.mContact.mName, position, column);
                        break;
                    }
                    window.putNull(position, column);
                    break;
                case 3:
                    if (call.mNumber != null) {
                        window.putString(call.mNumber, position, column);
                        break;
                    }
                    window.putNull(position, column);
                    break;
                case 4:
                    if (call.mContact != null) {
                        // A zero mTime is written as null rather than 0.
                        if (call.mContact.mTime != 0) {
                            window.putLong(call.mContact.mTime, position, column);
                            break;
                        }
                        window.putNull(position, column);
                        break;
                    }
                    window.putNull(position, column);
                    break;
                case 5:
                    // Fixed at 1, the same constant projectionMap gives call_count.
                    window.putLong(1, position, column);
                    break;
                case 7:
                    window.putLong((long) call.mType, position, column);
                    break;
                case 8:
                    window.putLong(call.mDate, position, column);
                    break;
                case 9:
                    window.putLong(call.mDuration, position, column);
                    break;
                case 13:
                    window.putLong((long) call.mPosition, position, column);
                    break;
                case 14:
                    // The boolean is stored as 1 or 0 because CursorWindow has no boolean type.
                    if (call.mIsNew) {
                        window.putLong(1, position, column);
                        break;
                    } else {
                        window.putLong(0, position, column);
                        break;
                    }
                case 18:
                    if (call.mCallName != null) {
                        window.putString(call.mCallName, position, column);
                        break;
                    }
                    window.putNull(position, column);
                    break;
                case 19:
                    if (call.mContact != null) {
                        window.putLong(call.mContact.mContactId, position, column);
                        break;
                    }
                    window.putLong(-1L, position, column);
                    break;
                case 20:
                    window.putLong(call.mCount, position, column);
                    break;
                case 21:
                    if (call.mLabel != null) {
                        window.putString(call.mLabel, position, column);
                        break;
                    }
                    window.putNull(position, column);
                    break;
                case 23:
                    window.putLong((long) call.mFlags, position, column);
                    break;
                case 24:
                    window.putLong(call.mSeq, position, column);
                    break;
                case 25:
                    window.putLong(call.mVersion, position, column);
                    break;
                default:
                    window.putNull(position, column);
                    break;
            }
            column++;
        }
    }

    /**
     * ORs the flag into refreshMode, so the next refresh matches contacts again: 1 rematches
     * entries without a contact, 2 those with one, and 3 both. For example, a pending 1 followed
     * by markDirty(2) gives 3. When the depot is empty, nothing is marked and no listener is told.
     */
    public void markDirty(int flag) {
        if (this.entriesByNumber.size() > 0) {
            synchronized (this) {
                this.refreshMode |= flag;
            }
            notifyChanged();
        }
    }

    /**
     * Runs any pending contact rematch before filtering, so the cursor sees current contact links.
     * A selection parseFilter cannot parse may throw NumberFormatException here.
     */
    public Cursor getCallLog(String filterText) {
        long start = System.currentTimeMillis();
        refresh();
        Log.d("T9", "[getCallLog] refresh " + (System.currentTimeMillis() - start) + " ms");
        start = System.currentTimeMillis();
        Cursor result = queryFilter(parseFilter(filterText), filterText);
        Log.d("T9", "[getCallLog] query " + (System.currentTimeMillis() - start) + " ms");
        return result;
    }

    /**
     * Returns only entries with no contact, or with a contact whose mRowId is negative, whose
     * number or call name contains numberPart as a substring. Both mNumber and mCallName are
     * dereferenced, so both must be non-null on such entries.
     */
    public List<T9CallLogEntry> search(String numberPart) {
        refresh();
        ArrayList<T9CallLogEntry> result = new ArrayList<>();
        for (T9CallLogEntry call = this.head; call != null; call = call.mNext) {
            if (call.mContact == null || call.mContact.mRowId < 0) {
                if (call.mNumber.indexOf(numberPart) >= 0 || call.mCallName.indexOf(numberPart) >= 0) {
                    result.add(call);
                }
            }
        }
        return result;
    }

    /**
     * Handles a selection in one of four ways, tried in order and only when selectionArgs is null.
     * First, "normalized_number IN (...)" drops those keys. Second, "_id=..." deletes the rows in
     * selectedRowIds. Third, a parseFilter selection removes the matching entries. Anything else
     * also falls back to selectedRowIds. Listeners are notified in every case.
     */
    public void deleteMatching(String selector, String[] selectionArgs, List<Long> selectedRowIds) {
        String _selector = trimParens(selector);
        boolean handled = false;
        // Requires a selector, no bound arguments, and " IN " after the first character.
        if (!(_selector == null || selectionArgs != null || _selector.indexOf(" IN ") <= 0)) {
            String[] parts = _selector.split(" IN ");
            if (parts.length == 2 && parts[0].trim().equals("normalized_number")) {
                // "('123', '456')" splits on the parentheses into ["", "'123', '456'"]. The
                // length-2 check with an empty first part requires the list to start with "(".
                // Removing whitespace and splitting on "','" gives ["'123", "456'"], and the two
                // trims below leave ["123", "456"].
                String[] values = parts[1].trim().split("\\(|\\)");
                if (values.length == 2 && values[0].length() == 0) {
                    values = values[1].replaceAll("\\s", "").split("','");
                    if (values[0].charAt(0) == '\'') {
                        values[0] = values[0].substring(1);
                    }
                    if (values[values.length - 1].charAt(values[values.length - 1].length() - 1) == '\'') {
                        values[values.length - 1] = values[values.length - 1].substring(0, values[values.length - 1].length() - 1);
                    }
                    synchronized (this) {
                        int i = 0;
                        while (i < values.length) {
                            // Each value is used directly as an entriesByNumber key. Unlike the
                            // filter path, no rows are read back from the database to take the
                            // removed entries' places.
                            T9CallLogEntry call = (T9CallLogEntry) this.entriesByNumber.remove(values[i]);
                            if (call != null) {
                                unlink(call);
                            }
                            i++;
                        }
                    }
                    handled = true;
                    T9Helper.logd("remove normalized number in: " + _selector);
                }
            }
        }
        // Only the column name is checked: the id after "=" is not parsed, and the ids come from
        // selectedRowIds.
        if (!(handled || _selector == null || selectionArgs != null || _selector.indexOf("=") <= 0)) {
            String[] parts2 = _selector.split("=");
            if (parts2.length == 2 && parts2[0].trim().equals("_id")) {
                deleteByIds(selectedRowIds);
                T9Helper.logd("remove id : " + _selector);
                handled = true;
            }
        }
        if (!handled) {
            if (_selector != null && selectionArgs == null) {
                Filter filter = parseFilter(_selector);
                if (filter != Filter.Invalid) {
                    synchronized (this) {
                        T9CallLogEntry call2;
                        // A selector that is empty after trimParens parses as None and empties the
                        // whole depot.
                        if (filter == Filter.None) {
                            this.head = null;
                            this.tail = null;
                            this.entriesByNumber.clear();
                        } else {
                            call2 = this.head;
                            while (call2 != null) {
                                boolean match = false;
                                switch (filter) {
                                    case Missed:
                                        match = call2.mType == 3;
                                        break;
                                    case Called:
                                        match = call2.mType == 2;
                                        break;
                                    case Accepted:
                                        match = call2.mType == 1;
                                        break;
                                    case Stranger:
                                        match = call2.mContact == null || call2.mContact.mRowId < 0;
                                        break;
                                    case New:
                                        match = call2.mType == 10;
                                        break;
                                    case Sim:
                                        // The sim id is parsed from the selector again for each
                                        // entry and compared with mVersion.
                                        match = call2.mVersion == simIdOf(_selector);
                                        break;
                                }
                                if (match) {
                                    // The successor is saved first, because unlink clears mNext.
                                    T9CallLogEntry next = call2.mNext;
                                    this.entriesByNumber.remove(call2.mCallName);
                                    unlink(call2);
                                    // Reads back the newest row the calls table still has for the
                                    // same normalized number (the query is limited to one row) and
                                    // inserts it. An older call with that number can then take the
                                    // removed entry's place.
                                    Cursor cursor = queryDuplicates(call2);
                                    if (cursor != null) {
                                        try {
                                            while (cursor.moveToNext()) {
                                                insertSorted(readEntry(cursor));
                                            }
                                        } finally {
                                            cursor.close();
                                        }
                                    }
                                    call2 = next;
                                } else {
                                    call2 = call2.mNext;
                                }
                            }
                        }
                        T9Helper.logd("remove by filter: " + _selector);
                        handled = true;
                    }
                }
            }
        }
        // Any selection not handled above, including one with selectionArgs, removes the entries
        // whose call id is in selectedRowIds.
        if (!handled) {
            deleteByIds(selectedRowIds);
        }
        notifyChanged();
    }

    /**
     * ids must be sorted in ascending order for Collections.binarySearch. The scan stops once it
     * has found as many entries as there are ids. The work has three phases: collect entries under
     * the lock, query the database for replacements without holding it, then unlink and reinsert
     * under the lock again. For example, ids [5, 9] end the scan at the second match.
     */
    private void deleteByIds(List<Long> ids) {
        ArrayList<T9CallLogEntry> selectedEntries = new ArrayList<>();
        synchronized (this) {
            for (T9CallLogEntry call = this.head; call != null; call = call.mNext) {
                if (Collections.binarySearch(ids, Long.valueOf(call.mCallId)) >= 0) {
                    selectedEntries.add(call);
                    if (selectedEntries.size() == ids.size()) {
                        break;
                    }
                }
            }
        }
        // Replacement rows are read before anything is unlinked. insertSorted then keeps, for each
        // call name, only the newest of these rows.
        ArrayList<T9CallLogEntry> entriesToUnshelter = new ArrayList<>();
        Iterator it = selectedEntries.iterator();
        while (it.hasNext()) {
            T9CallLogEntry entry = (T9CallLogEntry) it.next();
            Cursor entryCursor = queryDuplicates(entry);
            if (entryCursor != null) {
                try {
                    while (entryCursor.moveToNext()) {
                        entriesToUnshelter.add(readEntry(entryCursor));
                    }
                } finally {
                    entryCursor.close();
                }
            }
        }
        synchronized (this) {
            it = selectedEntries.iterator();
            while (it.hasNext()) {
                T9CallLogEntry entry = (T9CallLogEntry) it.next();
                this.entriesByNumber.remove(entry.mCallName);
                unlink(entry);
            }
            it = entriesToUnshelter.iterator();
            while (it.hasNext()) {
                insertSorted((T9CallLogEntry) it.next());
            }
        }
    }

    /**
     * Uses the same joined query as reload, narrowed to rows whose normalized_number equals the
     * entry's call name, newest first and limited to one row. In the calls subquery, GROUP BY
     * normalized_number keeps one row per number, and the join pairs a call with t9_lookup rows
     * that share its last seven characters and pass PHONE_NUMBERS_EQUAL.
     */
    private Cursor queryDuplicates(T9CallLogEntry newData) {
        String selection = "normalized_number=?";
        String[] selectionArgs = new String[] { String.valueOf(newData.mCallName) };
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("(SELECT _id, number, normalized_number, matched_number, countryiso, voicemail_uri, new, type, date, duration, firewalltype, forwarded_call, cloud_antispam_type, cloud_antispam_type_tag, number_type, rawid, simid, substr(normalized_number, -7, 7) AS calls_min_match FROM calls where mark_deleted=0 GROUP BY normalized_number ORDER BY date DESC) LEFT OUTER JOIN (SELECT contact_id AS cid, photo_id, display_name AS name, normalized_data, substr(normalized_data, -7, 7) AS t9_min_match, data_tag FROM t9_lookup) ON (calls_min_match = t9_min_match AND PHONE_NUMBERS_EQUAL(matched_number, normalized_data, 0))");
        qb.setProjectionMap(projectionMap);
        qb.setDistinct(true);
        return qb.query(T9Helper.database, T9CallLogProjection.COLUMNS, selection, selectionArgs, null, null, "date DESC", "1");
    }

    /**
     * Builds an entry with a null contact and passes it to the private addCall, which decides
     * whether to match it now or later.
     */
    public void addCall(long callId, String calllogLookupKey, String callName, int type, long duration, long date, boolean isNew, int position, int subscription, String subscriptionColor, int version) {
        addCall(new T9CallLogEntry(callId, calllogLookupKey, callName, type, duration, date, isNew, position, null, subscription, subscriptionColor, version));
    }

    /**
     * A call that the provider stored (T9SearchSupport.onCallLogInserted): the same as addCall,
     * with the SIM and the raw id of the call too.
     */
    public void insert(long callId, String number, String normalizedNumber, int type, long duration, long date, boolean isForwarded, int firewallType, int cloudAntispamType, String cloudAntispamTypeTag, int numberType, int simId, long rawId) {
        // The contact argument is null here too; addCall or a later refresh fills it in.
        addCall(new T9CallLogEntry(callId, number, normalizedNumber, type, duration, date, isForwarded, firewallType, null, cloudAntispamType, cloudAntispamTypeTag, numberType, simId, rawId));
    }

    /** The provider dropped its oldest calls: the entries are read again from the calls left. */
    public void removeExpiredEntries(int max) {
        // Clears the list and the map under the lock, then rebuilds both from the calls table.
        // reload also sets refreshMode to 0, because the join already supplies contacts.
        synchronized (this) {
            this.head = null;
            this.tail = null;
            this.entriesByNumber.clear();
        }
        reload();
        notifyChanged();
    }

    /**
     * Sets the duration on every entry with this call id. The entry is not moved, because list
     * order depends only on mDate.
     */
    public void updateMissedCallDuration(long callId, long duration) {
        synchronized (this) {
            for (T9CallLogEntry call = this.head; call != null; call = call.mNext) {
                if (call.mCallId == callId) {
                    call.mDuration = duration;
                }
            }
        }
        notifyChanged();
    }

    /**
     * Matches the contact at once only when no rematch is pending and the call ended within the
     * last 10 seconds. Otherwise the entry is inserted without a contact and marked for rematch
     * with flag 1. For example, date 1000 and duration 2000 give 13000, so at time 14000 the match
     * is deferred. In both branches listeners are notified, because the map is non-empty after
     * insertSorted.
     */
    private void addCall(T9CallLogEntry call) {
        long date = call.mDate;
        long duration = call.mDuration;
        if (this.refreshMode != 0 || (date + duration) + 10000 < System.currentTimeMillis()) {
            insertSorted(call);
            markDirty(1);
        } else {
            matchContact(call);
            insertSorted(call);
            notifyChanged();
        }
    }

    public void updateContact(String callName, int subscription, String subscriptionColor, int position) {
        // search refreshes the list and returns only entries with no contact that contain
        // callName; the exact equality check then narrows these to this call name.
        Iterator it = search(callName).iterator();
        while (it.hasNext()) {
            T9CallLogEntry call = (T9CallLogEntry) it.next();
            if (TextUtils.equals(call.mCallName, callName)) {
                // These fields are the ones fillWindowRow writes to columns 20, 21 and 23.
                call.mCount = subscription;
                call.mLabel = subscriptionColor;
                call.mFlags = position;
            }
        }
        notifyChanged();
    }

    /**
     * Reads one row per normalized number from the joined query, newest first, and appends each
     * through addIfAbsent. Entries already present keep their place, and for each call name the
     * first row read wins. Contacts come from the join through readEntry, so refreshMode is
     * cleared afterwards.
     */
    public void reload() {
        ArrayList<T9CallLogEntry> entries = new ArrayList<>();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("(SELECT _id, number, normalized_number, matched_number, countryiso, voicemail_uri, new, type, date, duration, firewalltype, forwarded_call, cloud_antispam_type, cloud_antispam_type_tag, number_type, rawid, simid, substr(normalized_number, -7, 7) AS calls_min_match FROM calls where mark_deleted=0 GROUP BY normalized_number ORDER BY date DESC) LEFT OUTER JOIN (SELECT contact_id AS cid, photo_id, display_name AS name, normalized_data, substr(normalized_data, -7, 7) AS t9_min_match, data_tag FROM t9_lookup) ON (calls_min_match = t9_min_match AND PHONE_NUMBERS_EQUAL(matched_number, normalized_data, 0))");
        qb.setProjectionMap(projectionMap);
        qb.setDistinct(true);
        // Groups by normalized_number once more over the joined result, so a number that matches
        // several t9_lookup rows gives one row.
        Cursor cursor = qb.query(T9Helper.database, T9CallLogProjection.COLUMNS, null, null, "normalized_number", null, "date DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    entries.add(readEntry(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        synchronized (this) {
            int count = entries.size();
            for (int i = 0; i < count; i++) {
                addIfAbsent((T9CallLogEntry) entries.get(i));
            }
            this.refreshMode = 0;
        }
    }

    private void matchContact(T9CallLogEntry call) {
        // Clearing the contact first lets a rematch drop a link to a contact that no longer
        // matches.
        call.mContact = null;
        if (!TextUtils.isEmpty(call.mCallName)) {
            List contacts = null;
            // Tries the call name's characters from last to first until the contact index returns
            // a non-null result list. An exception from getInitialIndex or getResults is ignored,
            // and the next earlier character is tried. For "138", '8' is tried first, then '3',
            // then '1'.
            int i = call.mCallName.length() - 1;
            while (contacts == null && i >= 0) {
                try {
                    contacts = this.contactIndex.getInitialIndex(call.mCallName.charAt(i)).getResults(false);
                } catch (RuntimeException e) {
                }
                i--;
            }
            if (contacts != null) {
                // The first contact in the result list that passes matchesNumber is chosen. If
                // none passes, mContact stays null.
                for (int k = 0; k < contacts.size(); k++) {
                    if (matchesNumber(((T9Item) contacts.get(k)).getContact(), call)) {
                        call.mContact = ((T9Item) contacts.get(k)).getContact();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Applies the pending mode under the lock: 1 rematches entries without a contact, 2 those with
     * a contact, and 3 every entry. refreshMode is then cleared, so a second call does nothing
     * until markDirty or addCall sets it again.
     */
    private synchronized void refresh() {
        if (this.refreshMode != 0) {
            long id = System.currentTimeMillis();
            T9CallLogEntry call;
            switch (this.refreshMode) {
                case 1:
                    call = this.head;
                    while (call != null) {
                        if (call.mContact == null) {
                            matchContact(call);
                        }
                        call = call.mNext;
                    }
                    break;
                case 2:
                    call = this.head;
                    while (call != null) {
                        if (call.mContact != null) {
                            matchContact(call);
                        }
                        call = call.mNext;
                    }
                    break;
                case 3:
                    call = this.head;
                    while (call != null) {
                        matchContact(call);
                        call = call.mNext;
                    }
                    break;
            }
            this.refreshMode = 0;
            T9Helper.logDebugWithId(id, "refresh call log");
        }
    }

    /**
     * Joins the neighbours to each other, or moves head or tail when the entry is at an end. The
     * entry's own links are then cleared. entriesByNumber is not touched: callers remove or
     * replace the key themselves.
     */
    private synchronized void unlink(T9CallLogEntry call) {
        if (call.mPrev != null) {
            call.mPrev.mNext = call.mNext;
        } else {
            this.head = call.mNext;
        }
        if (call.mNext != null) {
            call.mNext.mPrev = call.mPrev;
        } else {
            this.tail = call.mPrev;
        }
        call.mNext = null;
        call.mPrev = null;
    }

    // Links call in front of entry, or at the tail when entry is null.
    private synchronized void linkAfter(T9CallLogEntry call, T9CallLogEntry entry) {
        call.mNext = entry;
        if (entry == null) {
            call.mPrev = this.tail;
            this.tail = call;
        } else {
            call.mPrev = entry.mPrev;
            entry.mPrev = call;
        }
        if (call.mPrev != null) {
            call.mPrev.mNext = call;
        } else {
            this.head = call;
        }
    }

    /**
     * Keeps one entry per call name. An incoming entry that is not newer than the stored one is
     * dropped; otherwise the stored one is unlinked and the map points to the new one. The walk
     * then passes every entry whose date is at least the new date and inserts before the first
     * older one, so entries with equal dates stay in arrival order. For dates [300, 200, 100], a
     * new 200 goes between 200 and 100.
     */
    private synchronized void insertSorted(T9CallLogEntry call) {
        T9CallLogEntry tailPart = (T9CallLogEntry) this.entriesByNumber.get(call.mCallName);
        if (tailPart != null) {
            if (call.mDate <= tailPart.mDate) {
                return;
            }
            unlink(tailPart);
        }
        this.entriesByNumber.put(call.mCallName, call);
        tailPart = null;
        if (this.head != null) {
            tailPart = this.head;
            while (tailPart != null && call.mDate <= tailPart.mDate) {
                tailPart = tailPart.mNext;
            }
        }
        linkAfter(call, tailPart);
    }

    /**
     * Appends at the tail without comparing dates, so the order is whatever order the caller
     * supplies; reload supplies rows in descending date order.
     */
    private synchronized void addIfAbsent(T9CallLogEntry call) {
        if (((T9CallLogEntry) this.entriesByNumber.get(call.mCallName)) == null) {
            this.entriesByNumber.put(call.mCallName, call);
            linkAfter(call, null);
        }
    }

    /**
     * For New, the list is bypassed and the database is queried; every other filter walks the list
     * from head to tail. Invalid matches no case, so it adds nothing. The sim id is parsed once,
     * before the loop.
     */
    private synchronized void collectByFilter(ArrayList<T9CallLogEntry> result, Filter filter, String selector) {
        long simId = filter == Filter.Sim ? simIdOf(selector) : -1;
        if (Filter.New == filter) {
            collectNewCalls(result);
        } else {
            T9CallLogEntry call = this.head;
            while (call != null) {
                switch (filter) {
                    case Missed:
                        // Type 3 is also the value parseFilter maps to Missed for "type=3"; 2 and
                        // 1 below pair with Called and Accepted in the same way.
                        if (call.mType == 3) {
                            result.add(call);
                            break;
                        }
                        break;
                    case Called:
                        if (call.mType == 2) {
                            result.add(call);
                            break;
                        }
                        break;
                    case Accepted:
                        if (call.mType == 1) {
                            result.add(call);
                            break;
                        }
                        break;
                    case Stranger:
                        if (call.mContact == null || call.mContact.mRowId < 0) {
                            result.add(call);
                            break;
                        }
                        break;
                    case None:
                        result.add(call);
                        break;
                    case Sim:
                        if (call.mVersion == simId) {
                            result.add(call);
                        }
                        break;
                }
                call = call.mNext;
            }
        }
    }

    /**
     * Unlike reload, this query keeps only rows of type 10 and groups them by number rather than
     * normalized_number. The entries it returns are new objects and are not linked into the list
     * or the map.
     */
    private void collectNewCalls(ArrayList<T9CallLogEntry> result) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("(SELECT _id, number, normalized_number, matched_number, countryiso, voicemail_uri, new, type, date, duration, firewalltype, forwarded_call, cloud_antispam_type, cloud_antispam_type_tag, number_type, rawid, simid, substr(normalized_number, -7, 7) AS calls_min_match FROM calls where mark_deleted=0 AND type=10 GROUP BY number ORDER BY date DESC) LEFT OUTER JOIN (SELECT contact_id AS cid, photo_id, display_name AS name, normalized_data, substr(normalized_data, -7, 7) AS t9_min_match, data_tag FROM t9_lookup) ON (calls_min_match = t9_min_match AND PHONE_NUMBERS_EQUAL(matched_number, normalized_data, 0))");
        qb.setProjectionMap(projectionMap);
        qb.setDistinct(true);
        Cursor cursor = qb.query(T9Helper.database, T9CallLogProjection.COLUMNS, null, null, null, null, "date DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    result.add(readEntry(cursor));
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Reads columns by their position in T9CallLogProjection.COLUMNS, except rawid, which is
     * looked up by name. On a device that is not multi-SIM, version is 0. A contact id of -1, from
     * CONTACT_ID_EXPR, means no contact; any other id is resolved through the contact index.
     */
    private T9CallLogEntry readEntry(Cursor cursor) {
        long contactId = cursor.getLong(1);
        long callId = cursor.getLong(0);
        String callName = cursor.getString(3);
        int type = cursor.getInt(7);
        long duration = cursor.getLong(9);
        long date = cursor.getLong(8);
        boolean isNew = cursor.getInt(14) == 1;
        int position = cursor.getInt(13);
        String number = cursor.getString(18);
        int subscription = cursor.getInt(20);
        String subscriptionColor = cursor.getString(21);
        int seq = cursor.getInt(23);
        int version = ContactsUtils.isMultiSim() ? cursor.getInt(25) : 0;
        long rawId = cursor.getLong(cursor.getColumnIndex("rawid"));
        T9CallLogEntry entry = new T9CallLogEntry(callId, callName, number, type, duration, date, isNew, position, null, subscription, subscriptionColor, seq, version, rawId);
        entry.mContact = contactId == -1L ? null : this.contactIndex.findItem(contactId, entry);
        return entry;
    }

    /**
     * The loader receives the list collected here and not the live list. The cursor is registered
     * as a listener, so later changes reach it through notifyChanged.
     */
    private synchronized Cursor queryFilter(Filter filter, String selector) {
        ArrayList<T9CallLogEntry> result = new ArrayList<>();
        collectByFilter(result, filter, selector);
        T9DataCursor cursor = new T9DataCursor(String.valueOf(filter.ordinal()), new CallLogWindowLoader(this, result), "CallLog.filter." + filter.toString());
        this.listeners.add(cursor);
        return cursor;
    }

    /**
     * Listeners are added and removed under the same lock that notifyChanged holds while it
     * iterates.
     */
    public synchronized void addListener(T9DataCursor listener) {
        this.listeners.add(listener);
    }

    public synchronized void removeListener(T9DataCursor listener) {
        this.listeners.remove(listener);
    }

    /**
     * Parentheses are removed anywhere in the selection. For "type=N", 1, 2, 3 and 10 map to
     * Accepted, Called, Missed and New, and other numbers give Invalid; "simid=N" gives Sim. Quotes are removed but
     * spaces are not, so "type= 3" makes Integer.parseInt throw. A null or empty selector gives
     * None.
     */
    private Filter parseFilter(String selector) {
        Filter filter = Filter.Invalid;
        if (!TextUtils.isEmpty(selector)) {
            String _selector = selector.replaceAll("\\(|\\)", "");
            // A selection containing "=" is tried as "type=N" or "simid=N"; otherwise
            // "contact_id<0" is checked below.
            if (_selector.indexOf(61) > 0) {
                String[] parts = _selector.split("=");
                if (parts.length == 2 && "type".equals(parts[0].trim())) {
                    switch (Integer.parseInt(parts[1].replaceAll("'", ""))) {
                        case 1:
                            filter = Filter.Accepted;
                            break;
                        case 2:
                            filter = Filter.Called;
                            break;
                        case 3:
                            filter = Filter.Missed;
                            break;
                        case 10:
                            filter = Filter.New;
                            break;
                    }
                } else if (parts.length == 2 && "simid".equals(parts[0].trim())) {
                    filter = Filter.Sim;
                }
            } else if (_selector.indexOf("<") > 0) {
                String[] parts2 = _selector.split("<");
                // Only a bound of 0 gives Stranger; "contact_id<5" stays Invalid.
                if ((parts2.length == 2 && "contact_id".equals(parts2[0].trim())) && Integer.parseInt(parts2[1].replaceAll("'", "").trim()) == 0) {
                    filter = Filter.Stranger;
                }
            }
        } else {
            filter = Filter.None;
        }
        return filter;
    }

    /** The N of a "simid=N" selection. */
    private static long simIdOf(String selector) {
        // For "(simid='2')", removing parentheses and quotes leaves "simid=2", and the part after
        // "=" parses to 2. A selector without "=" or without a number there throws.
        return Long.parseLong(selector.replaceAll("\\(|\\)|'", "").split("=")[1].trim());
    }

    /**
     * Runs under the lock, so listeners cannot be added or removed while the loop iterates.
     */
    public synchronized void notifyChanged() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            T9DataCursor listener = (T9DataCursor) it.next();
            listener.notifyDataChanged();
        }
    }

    // Strips surrounding whitespace and balanced outer parentheses.
    private static String trimParens(String s) {
        if (!TextUtils.isEmpty(s)) {
            int st = 0;
            int en = s.length();
            while (st < en) {
                char leftCh = s.charAt(st);
                char rightCh = s.charAt(en - 1);
                if (leftCh > ' ') {
                    if (rightCh > ' ') {
                        if (leftCh != '(') {
                            break;
                        } else if (rightCh != ')') {
                            break;
                        } else {
                            st++;
                            en--;
                        }
                    } else {
                        en--;
                    }
                } else {
                    st++;
                }
            }
            if (st != 0 || en != s.length()) {
                s = s.substring(st, en);
            }
        }
        return s;
    }
}
