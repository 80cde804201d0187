package com.android.mms.data;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A message thread of the app's message store (MmsSmsProvider's conversations): its id, its
 * recipients, the snippet, count, date, read and stick state. Threads are cached by id.
 */
public class Conversation {
    private static final String AUTHORITY = "content://com.xiaomi.mms.providers.MmsSmsProvider";
    public static final Uri CONVERSATIONS_URI = Uri.parse(AUTHORITY + "/conversations");
    private static final Uri THREAD_ID_URI = Uri.parse(AUTHORITY + "/threadID");
    private static final Uri CANONICAL_ADDRESS_URI = Uri.parse(AUTHORITY + "/canonical-address");
    private static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final Uri MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");

    public static final String[] ALL_THREADS_PROJECTION = {
            "_id", "date", "message_count", "recipient_ids", "snippet", "read", "stick_time" };

    private static final HashMap<Long, Conversation> sCache = new HashMap<Long, Conversation>();

    private final Context mContext;
    private long mThreadId;
    private ContactList mRecipients = new ContactList();
    private long mDate;
    private int mMessageCount;
    private String mSnippet;
    private boolean mHasUnreadMessages;
    private long mStickTime;
    private boolean mIsChecked;
    private boolean mNeedsUpdate;

    private Conversation(Context context) {
        mContext = context.getApplicationContext();
    }

    // ---- lookups ----

    public static Conversation get(Context context, long threadId) {
        synchronized (sCache) {
            Conversation conv = sCache.get(threadId);
            if (conv == null) {
                conv = new Conversation(context);
                conv.mThreadId = threadId;
                conv.update();
                if (threadId > 0) {
                    sCache.put(threadId, conv);
                }
            }
            return conv;
        }
    }

    /** The thread of these recipients, made in the store when there is none yet. */
    public static Conversation get(Context context, ContactList recipients) {
        if (recipients == null || recipients.isEmpty()) {
            return getOrCreateEmpty(context);
        }
        long threadId = getOrCreateThreadId(context, recipients);
        Conversation conv = get(context, threadId);
        if (conv.mRecipients.isEmpty()) {
            conv.mRecipients = recipients;
        }
        return conv;
    }

    public static Conversation getOrCreate(Context context, long threadId) {
        return get(context, threadId);
    }

    public static Conversation getOrCreateById(Context context, long threadId) {
        return get(context, threadId);
    }

    public static Conversation getOrCreateFromContacts(Context context, ContactList recipients) {
        return get(context, recipients);
    }

    public static Conversation getOrCreateEmpty(Context context) {
        return new Conversation(context);
    }

    /** A thread's content uri (…/conversations/ID) or an sms:/smsto: address list. */
    public static Conversation getOrCreateFromUri(Context context, Uri uri) {
        if (uri == null) {
            return getOrCreateEmpty(context);
        }
        if (uri.getPathSegments().size() >= 2 && "conversations".equals(uri.getPathSegments().get(0))) {
            try {
                return get(context, Long.parseLong(uri.getPathSegments().get(1)));
            } catch (NumberFormatException e) {
                return getOrCreateEmpty(context);
            }
        }
        String recipients = uri.getSchemeSpecificPart();
        int query = recipients.indexOf('?');
        if (query >= 0) {
            recipients = recipients.substring(0, query);
        }
        return get(context, ContactList.getByNumbers(recipients.replace(',', ';'), false));
    }

    /** The thread that the cursor row (of the conversations projection) stands for. */
    public static Conversation from(Context context, Cursor cursor) {
        long threadId = cursor.getLong(0);
        Conversation conv;
        synchronized (sCache) {
            conv = sCache.get(threadId);
            if (conv == null) {
                conv = new Conversation(context);
                conv.mThreadId = threadId;
                sCache.put(threadId, conv);
            }
        }
        conv.fillFromCursor(cursor);
        return conv;
    }

    public static Conversation fromCursor(Context context, Cursor cursor) {
        return from(context, cursor);
    }

    /** The threads whose recipients' numbers or names hold the pattern. */
    public static ArrayList<Conversation> searchByPattern(Context context, String pattern, boolean privacy) {
        ArrayList<Conversation> result = new ArrayList<Conversation>();
        Cursor c = context.getContentResolver().query(conversationsUri(privacy), ALL_THREADS_PROJECTION,
                null, null, "date DESC");
        if (c == null) {
            return result;
        }
        try {
            while (c.moveToNext()) {
                Conversation conv = from(context, c);
                for (Contact contact : conv.getRecipients()) {
                    if (contact.getNumber().contains(pattern) || contact.getName().contains(pattern)) {
                        result.add(conv);
                        break;
                    }
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    public static boolean isMessageUri(Uri uri) {
        if (uri == null || uri.getAuthority() == null) {
            return false;
        }
        String authority = uri.getAuthority();
        return authority.equals("sms") || authority.equals("mms")
                || authority.equals(SMS_URI.getAuthority()) || authority.equals(MMS_URI.getAuthority());
    }

    // ---- asynchronous queries ----

    public static void startQuery(AsyncQueryHandler handler, int token, boolean privacy) {
        handler.cancelOperation(token);
        handler.startQuery(token, null, conversationsUri(privacy), ALL_THREADS_PROJECTION,
                null, null, "stick_time DESC, date DESC");
    }

    /** The private threads or the others, as the list screens ask the provider (privacy_flag). */
    private static Uri conversationsUri(boolean privacy) {
        return CONVERSATIONS_URI.buildUpon().appendQueryParameter("privacy_flag", privacy ? "1" : "0").build();
    }

    public static void startDelete(AsyncQueryHandler handler, Collection<Long> threadIds, int token) {
        startDelete(handler, token, true, threadIds);
    }

    public static void startDelete(AsyncQueryHandler handler, int token, boolean includeLocked,
            Collection<Long> threadIds) {
        if (threadIds == null) {
            startDeleteAll(handler, token, includeLocked);
            return;
        }
        String selection = includeLocked ? null : "locked=0";
        for (long threadId : threadIds) {
            handler.startDelete(token, null, ContentUris.withAppendedId(CONVERSATIONS_URI, threadId),
                    selection, null);
            forget(threadId);
        }
    }

    public static void startDeleteAll(AsyncQueryHandler handler, int token, boolean includeLocked) {
        handler.startDelete(token, null, CONVERSATIONS_URI, includeLocked ? null : "locked=0", null);
        synchronized (sCache) {
            sCache.clear();
        }
    }

    /** Removes the threads that no message refers to any more. */
    public static void startDeleteObsoleteThreads(AsyncQueryHandler handler, int token) {
        handler.startDelete(token, null, CONVERSATIONS_URI.buildUpon().appendPath("obsolete").build(),
                null, null);
    }

    public static void startUpdate(AsyncQueryHandler handler, int token, Collection<Long> threadIds,
            ContentValues values) {
        for (long threadId : threadIds) {
            handler.startUpdate(token, null, ContentUris.withAppendedId(CONVERSATIONS_URI, threadId),
                    values, null, null);
            forget(threadId);
        }
    }

    // ---- seen state ----

    public static void markAllAsSeen(Context context) {
        ContentValues values = new ContentValues(1);
        values.put("seen", 1);
        context.getContentResolver().update(SMS_URI, values, "seen=0", null);
        context.getContentResolver().update(MMS_URI, values, "seen=0", null);
    }

    /** Messages already read count as seen. */
    public static void syncSeenState(Context context) {
        ContentValues values = new ContentValues(1);
        values.put("seen", 1);
        context.getContentResolver().update(SMS_URI, values, "seen=0 AND read=1", null);
        context.getContentResolver().update(MMS_URI, values, "seen=0 AND read=1", null);
    }

    /** Drops cached threads that are no longer in the store. */
    public static void cleanup(Context context) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor c = context.getContentResolver().query(CONVERSATIONS_URI, new String[] { "_id" },
                null, null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getLong(0));
                }
            } finally {
                c.close();
            }
        }
        synchronized (sCache) {
            sCache.keySet().retainAll(ids);
        }
    }

    private static void forget(long threadId) {
        synchronized (sCache) {
            sCache.remove(threadId);
        }
    }

    private static long getOrCreateThreadId(Context context, ContactList recipients) {
        Uri.Builder builder = THREAD_ID_URI.buildUpon();
        for (Contact c : recipients) {
            builder.appendQueryParameter("recipient", c.getNumber());
        }
        Cursor cursor = context.getContentResolver().query(builder.build(), new String[] { "_id" },
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    // ---- this thread ----

    private void fillFromCursor(Cursor c) {
        synchronized (this) {
            mDate = c.getLong(1);
            mMessageCount = c.getInt(2);
            mSnippet = c.getString(4);
            mHasUnreadMessages = c.getInt(5) == 0;
            mStickTime = c.getColumnCount() > 6 ? c.getLong(6) : 0;
        }
        String recipientIds = c.getString(3);
        ContactList recipients = new ContactList();
        if (!TextUtils.isEmpty(recipientIds)) {
            for (String id : recipientIds.split(" ")) {
                String address = getAddress(id);
                if (address != null) {
                    recipients.add(Contact.get(address).load(true, false));
                }
            }
        }
        synchronized (this) {
            mRecipients = recipients;
        }
    }

    private String getAddress(String canonicalId) {
        Cursor c = mContext.getContentResolver().query(
                Uri.withAppendedPath(CANONICAL_ADDRESS_URI, canonicalId), new String[] { "address" },
                null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Reads this thread's row again. */
    public void update() {
        if (mThreadId <= 0) {
            return;
        }
        Cursor c = mContext.getContentResolver().query(CONVERSATIONS_URI, ALL_THREADS_PROJECTION,
                "_id=?", new String[] { String.valueOf(mThreadId) }, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    fillFromCursor(c);
                }
            } finally {
                c.close();
            }
        }
        mNeedsUpdate = false;
    }

    public synchronized long getThreadId() {
        return mThreadId;
    }

    /** Gives the thread an id in the store, from its recipients, when it has none yet. */
    public synchronized long ensureThreadId() {
        if (mThreadId <= 0 && !mRecipients.isEmpty()) {
            mThreadId = getOrCreateThreadId(mContext, mRecipients);
        }
        return mThreadId;
    }

    public synchronized void clearThreadId() {
        forget(mThreadId);
        mThreadId = 0;
    }

    public synchronized boolean isNew() {
        return mThreadId <= 0;
    }

    public synchronized ContactList getRecipients() {
        return mRecipients;
    }

    public synchronized void setRecipients(ContactList recipients) {
        mRecipients = recipients;
    }

    public String getDisplayName() {
        return getRecipients().formatNames(", ");
    }

    public synchronized int getMessageCount() {
        return mMessageCount;
    }

    public synchronized long getDate() {
        return mDate;
    }

    public synchronized String getSnippet() {
        return mSnippet;
    }

    public synchronized boolean hasUnreadMessages() {
        return mHasUnreadMessages;
    }

    public synchronized boolean isSticky() {
        return mStickTime > 0;
    }

    public boolean isSticked() {
        return isSticky();
    }

    /** Flags handed to the message list: 1 when the thread has several recipients. */
    public synchronized int getConversationFlags() {
        return mRecipients.size() > 1 ? 1 : 0;
    }

    public synchronized void setIsChecked(boolean checked) {
        mIsChecked = checked;
    }

    public synchronized boolean isChecked() {
        return mIsChecked;
    }

    public synchronized void setNeedsUpdate(boolean needsUpdate) {
        mNeedsUpdate = needsUpdate;
    }

    /** Marks the thread's unread messages read, and its unseen ones seen. */
    public void markAsSeen() {
        long threadId = getThreadId();
        if (threadId <= 0) {
            return;
        }
        ContentValues read = new ContentValues(2);
        read.put("read", 1);
        read.put("seen", 1);
        ContentValues values = new ContentValues(1);
        values.put("seen", 1);
        String[] args = { String.valueOf(threadId) };
        mContext.getContentResolver().update(MMS_URI, read, "thread_id=? AND read=0", args);
        mContext.getContentResolver().update(SMS_URI, read, "thread_id=? AND read=0", args);
        mContext.getContentResolver().update(SMS_URI, values, "thread_id=? AND seen=0", args);
        mContext.getContentResolver().update(MMS_URI, values, "thread_id=? AND seen=0", args);
    }
}
