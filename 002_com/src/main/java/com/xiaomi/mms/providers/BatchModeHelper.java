/*
 * Queues database cleanup, refresh and change-notification work while a batch is open, then runs
 * it as one transaction when the outermost batch closes. Callers get the thread's instance from
 * getInstance, call beginBatch, make any number of delete, mark, refresh or notify calls, then
 * call endBatch once for each beginBatch. Each public operation checks batchLevel: above zero it
 * only records an id, Uri or flag, and at zero it does the work at once with the context or
 * database passed in. The first beginBatch captures the context and database and opens the
 * transaction. The endBatch that brings the level back to zero replays every pending set in a
 * fixed order and commits.
 */
package com.xiaomi.mms.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.HashSet;

// Per-thread helper that defers id-based updates until the outermost batch ends.
public class BatchModeHelper {
    /**
     * Holds one instance per thread, created lazily by getInstance, so threads that go through
     * getInstance never see each other's counter or pending sets.
     */
    private static ThreadLocal<BatchModeHelper> threadInstance;
    /**
     * Each pending set keeps one entry per distinct id or Uri, so queuing the same id twice runs
     * its work once at batch end. HashSet iteration order is unspecified, so the work within one
     * set runs in no fixed order.
     */
    private HashSet<Uri> pendingBroadcastUris;
    private HashSet<Long> pendingMovedUpdateIds;
    private HashSet<Long> pendingMovedCleanUpIds;
    private HashSet<Long> pendingMovedRefreshIds;
    private HashSet<Long> pendingMovedFinishIds;
    private HashSet<Long> pendingAddressIds;
    private HashSet<Long> pendingAttachmentIds;
    private HashSet<Long> pendingFileIds;
    private HashSet<Long> pendingMmsIds;
    private HashSet<Uri> pendingNotifyUris;
    private HashSet<Long> pendingPartIds;
    private HashSet<Long> pendingRecipientIds;
    private HashSet<Long> pendingSyncIds;
    private HashSet<Long> pendingTextIds;
    private HashSet<Long> pendingThreadIds;
    /**
     * Captured by the outermost beginBatch and used for all deferred work; nested beginBatch calls
     * ignore the context and database they are given.
     */
    private Context mContext;
    private SQLiteDatabase database;
    /**
     * Nesting depth: at 0 operations run at once, and above 0 they are queued.
     */
    private int batchLevel;
    /**
     * A flag rather than a set because updateFiles takes no id, so any number of requests collapse
     * into one call.
     */
    private boolean needsFileUpdate;

    public BatchModeHelper() {
        this.batchLevel = 0;
        this.pendingThreadIds = new HashSet<>();
        this.pendingAddressIds = new HashSet<>();
        this.pendingPartIds = new HashSet<>();
        this.pendingMmsIds = new HashSet<>();
        this.pendingRecipientIds = new HashSet<>();
        this.pendingAttachmentIds = new HashSet<>();
        this.pendingSyncIds = new HashSet<>();
        this.pendingFileIds = new HashSet<>();
        this.pendingTextIds = new HashSet<>();
        this.pendingNotifyUris = new HashSet<>();
        this.pendingBroadcastUris = new HashSet<>();
        this.needsFileUpdate = false;
        this.pendingMovedUpdateIds = new HashSet<>();
        this.pendingMovedCleanUpIds = new HashSet<>();
        this.pendingMovedRefreshIds = new HashSet<>();
        this.pendingMovedFinishIds = new HashSet<>();
    }

    public static BatchModeHelper getInstance() {
        // threadInstance is assigned by the static block at class load, so it is set before this
        // first runs.
        BatchModeHelper batchModeHelper = BatchModeHelper.threadInstance.get();
        if (batchModeHelper == null) {
            batchModeHelper = new BatchModeHelper();
            BatchModeHelper.threadInstance.set((BatchModeHelper) batchModeHelper);
        }
        return batchModeHelper;
    }

    public void beginBatch(final Context mContext, final SQLiteDatabase database) {
        Log.d("BatchModeHelper", "Thread " + Thread.currentThread().getId() + " entering batch level " + (this.batchLevel + 1));
        // Only the outermost call clears leftovers from the previous batch and opens the
        // transaction. Example: begin, begin, end, end opens one transaction going from 0 to 1;
        // the first end drops the level to 1 and does nothing, and the second reaches 0 and
        // flushes.
        if (this.batchLevel == 0) {
            this.mContext = mContext;
            this.database = database;
            this.pendingThreadIds.clear();
            this.pendingAddressIds.clear();
            this.pendingPartIds.clear();
            this.pendingMmsIds.clear();
            this.pendingRecipientIds.clear();
            this.pendingAttachmentIds.clear();
            this.pendingSyncIds.clear();
            this.pendingFileIds.clear();
            this.pendingTextIds.clear();
            this.pendingNotifyUris.clear();
            this.pendingBroadcastUris.clear();
            this.needsFileUpdate = false;
            this.pendingMovedUpdateIds.clear();
            this.pendingMovedCleanUpIds.clear();
            this.pendingMovedRefreshIds.clear();
            this.pendingMovedFinishIds.clear();
            this.database.beginTransaction();
        }
        ++this.batchLevel;
        Log.d("BatchModeHelper", "Thread " + Thread.currentThread().getId() + " entered batch level " + this.batchLevel);
    }

    public void endBatch() {
        Log.d("BatchModeHelper", "Thread " + Thread.currentThread().getId() + " exiting batch level " + this.batchLevel);
        // The decrement comes first, so the endBatch matching the outermost beginBatch sees zero
        // below.
        --this.batchLevel;
        if (this.batchLevel < 0) {
            throw new IllegalStateException("Negative batch level");
        }
        // Work runs in a fixed order: deletes by category, sync-state and file-id updates, message
        // refresh, Uri notifications, broadcasts, the file update, then the four moved-thread
        // steps. Each step is applied to every queued id before the next step starts.
        if (this.batchLevel == 0) {
            try {
                for (final long longValue : this.pendingThreadIds) {
                    ProviderDbUtils.deleteThread(this.mContext, this.database, longValue);
                }
                for (final long longValue2 : this.pendingAddressIds) {
                    ProviderDbUtils.deleteAddress(this.database, longValue2);
                }
                for (final long longValue3 : this.pendingPartIds) {
                    ProviderDbUtils.deletePart(this.database, longValue3);
                }
                for (final long longValue4 : this.pendingMmsIds) {
                    ProviderDbUtils.deleteMms(this.database, longValue4);
                }
                for (final long longValue5 : this.pendingRecipientIds) {
                    ProviderDbUtils.deleteRecipient(this.database, longValue5);
                }
                for (final long longValue6 : this.pendingAttachmentIds) {
                    ProviderDbUtils.deleteAttachment(this.database, longValue6);
                }
                for (final long longValue7 : this.pendingSyncIds) {
                    this.setSyncState(this.database, longValue7);
                }
                for (final long longValue8 : this.pendingFileIds) {
                    this.clearFileId(this.database, longValue8);
                }
                // The whole set is passed in one call, even when it is empty; it also holds the
                // thread ids queued by refreshThreadSummary.
                MessageDbUtils.refreshMessageData(this.mContext, this.database, true, this.pendingTextIds);
                final ContentResolver contentResolver = this.mContext.getContentResolver();
                // Notifications and broadcasts are sent before setTransactionSuccessful, while the
                // transaction is still open.
                for (final Uri uri : this.pendingNotifyUris) {
                    contentResolver.notifyChange(uri, null);
                }
                for (final Uri uri2 : this.pendingBroadcastUris) {
                    this.broadcastContentChanged(this.mContext, uri2);
                }
                if (this.needsFileUpdate) {
                    MessageDbUtils.updateFiles(this.mContext);
                }
                for (final long longValue9 : this.pendingMovedUpdateIds) {
                    ProviderDbUtils.updateMovedThread(this.database, longValue9);
                }
                for (final long longValue10 : this.pendingMovedCleanUpIds) {
                    ProviderDbUtils.cleanUpMovedThread(this.database, longValue10);
                }
                for (final long longValue11 : this.pendingMovedRefreshIds) {
                    ProviderDbUtils.refreshMovedThread(this.database, longValue11);
                }
                for (final long longValue12 : this.pendingMovedFinishIds) {
                    ProviderDbUtils.finishMovedThread(this.database, longValue12);
                }
                // If any step above throws, this line is skipped and endTransaction in finally
                // rolls back every change in the batch. The pending sets keep their contents until
                // the next outermost beginBatch clears them.
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        }
        Log.d("BatchModeHelper", "Thread " + Thread.currentThread().getId() + " exited batch level " + (this.batchLevel + 1));
    }

    /**
     * Queues or runs five deletions, all keyed by the same id n; attachments are not among them.
     */
    public void deleteMessage(final Context context, final SQLiteDatabase sqLiteDatabase, final long n) {
        this.deleteThread(context, sqLiteDatabase, n);
        this.deleteAddress(sqLiteDatabase, n);
        this.deletePart(sqLiteDatabase, n);
        this.deleteMms(sqLiteDatabase, n);
        this.deleteRecipient(sqLiteDatabase, n);
    }

    /**
     * Same pattern as the other id operations: inside a batch the id is only recorded, and outside
     * one the ProviderDbUtils call runs at once on the given context and database.
     */
    public void deleteThread(final Context context, final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingThreadIds.add(n);
        } else {
            ProviderDbUtils.deleteThread(context, sqLiteDatabase, n);
        }
    }

    public void deleteAddress(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingAddressIds.add(n);
        } else {
            ProviderDbUtils.deleteAddress(sqLiteDatabase, n);
        }
    }

    public void deletePart(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingPartIds.add(n);
        } else {
            ProviderDbUtils.deletePart(sqLiteDatabase, n);
        }
    }

    public void deleteMms(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingMmsIds.add(n);
        } else {
            ProviderDbUtils.deleteMms(sqLiteDatabase, n);
        }
    }

    public void deleteRecipient(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingRecipientIds.add(n);
        } else {
            ProviderDbUtils.deleteRecipient(sqLiteDatabase, n);
        }
    }

    public void deleteAttachment(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingAttachmentIds.add(n);
        } else {
            ProviderDbUtils.deleteAttachment(sqLiteDatabase, n);
        }
    }

    /**
     * Looks up the attachment id for n and deletes only when the result is positive, so a lookup
     * of 0 or below does nothing.
     */
    public void removeByPrimaryKey(final SQLiteDatabase sqLiteDatabase, final long n) {
        final long s = MessageDbUtils.getAttachmentId(sqLiteDatabase, n);
        if (s > 0L) {
            this.deleteAttachment(sqLiteDatabase, s);
        }
    }

    /**
     * Skips the move when either id is -1 or n still has references. Otherwise the move itself
     * runs at once and only the four follow-up steps for n are queued or run. In a batch that
     * moves ids 5 and 7, endBatch runs update for both ids, then cleanup for both, then refresh,
     * then finish, rather than all four steps for 5 before 7.
     */
    public void moveToThread(final SQLiteDatabase sqLiteDatabase, final long n, final long n2) {
        if (n == -1L || n2 == -1L || ProviderDbUtils.getReferenceCount(sqLiteDatabase, n) > 0) {
            return;
        }
        ProviderDbUtils.moveToThread(sqLiteDatabase, n, n2);
        this.updateMovedThread(sqLiteDatabase, n);
        this.cleanUpMovedThread(sqLiteDatabase, n);
        this.refreshMovedThread(sqLiteDatabase, n);
        this.finishMovedThread(sqLiteDatabase, n);
    }

    public void updateMovedThread(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingMovedUpdateIds.add(n);
        } else {
            ProviderDbUtils.updateMovedThread(sqLiteDatabase, n);
        }
    }

    public void cleanUpMovedThread(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingMovedCleanUpIds.add(n);
        } else {
            ProviderDbUtils.cleanUpMovedThread(sqLiteDatabase, n);
        }
    }

    public void refreshMovedThread(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingMovedRefreshIds.add(n);
        } else {
            ProviderDbUtils.refreshMovedThread(sqLiteDatabase, n);
        }
    }

    public void finishMovedThread(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingMovedFinishIds.add(n);
        } else {
            ProviderDbUtils.finishMovedThread(sqLiteDatabase, n);
        }
    }

    /**
     * Whether deferred or immediate, this ends in setSyncState, which writes sync_state=0 to the
     * pdu row whose _id is n.
     */
    public void markSyncPending(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingSyncIds.add(n);
        } else {
            this.setSyncState(sqLiteDatabase, n);
        }
    }

    private void setSyncState(final SQLiteDatabase sqLiteDatabase, final long n) {
        sqLiteDatabase.execSQL("UPDATE pdu SET sync_state=0 WHERE _id=" + n);
    }

    /**
     * Whether deferred or immediate, clearFileId sets file_id to null and need_download to 0 for
     * that pdu row.
     */
    public void markFileIdCleared(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingFileIds.add(n);
        } else {
            this.clearFileId(sqLiteDatabase, n);
        }
    }

    /**
     * Outside a batch a single id is refreshed; inside one, ids are gathered and handed over
     * together as a set at batch end.
     */
    public void refreshMessageData(final Context context, final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingTextIds.add(n);
        } else {
            MessageDbUtils.refreshMessageData(context, sqLiteDatabase, true, n);
        }
    }

    /** The read state of the thread changed. */
    public void markIdsE(final SQLiteDatabase sqLiteDatabase, final long n) {
        this.refreshThreadSummary(sqLiteDatabase, n);
    }

    /** The read state of a blocked thread changed. */
    public void markIdsF(final SQLiteDatabase sqLiteDatabase, final long n) {
        this.refreshThreadSummary(sqLiteDatabase, n);
    }

    /**
     * Maps n to a thread id through ProviderUtils.getBlockedThreadId before refreshing that
     * thread.
     */
    public void refreshBlockedThread(final SQLiteDatabase sqLiteDatabase, final long n) {
        this.refreshThreadSummary(sqLiteDatabase, ProviderUtils.getBlockedThreadId(sqLiteDatabase, n));
    }

    /**
     * Outside a batch this calls ProviderDbUtils.refreshThread. Inside one, the id joins
     * pendingTextIds, so at batch end it goes to MessageDbUtils.refreshMessageData together with
     * the ids queued by refreshMessageData.
     */
    private void refreshThreadSummary(final SQLiteDatabase sqLiteDatabase, final long n) {
        if (this.batchLevel > 0) {
            this.pendingTextIds.add(n);
        } else {
            ProviderDbUtils.refreshThread(sqLiteDatabase, n);
        }
    }

    private void clearFileId(final SQLiteDatabase sqLiteDatabase, final long n) {
        sqLiteDatabase.execSQL("UPDATE pdu SET file_id=null, need_download=0  WHERE _id=" + n);
    }

    /**
     * Deferred Uris are broadcast once each at batch end, while an immediate call broadcasts right
     * away.
     */
    public void notifyContentChanged(final Context context, final Uri uri) {
        if (this.batchLevel > 0) {
            this.pendingBroadcastUris.add(uri);
        } else {
            this.broadcastContentChanged(context, uri);
        }
    }

    /**
     * Sends the Uri as the deleted_contents extra of a CONTENT_CHANGED broadcast.
     */
    private void broadcastContentChanged(final Context context, final Uri uri) {
        final Intent intent = new Intent("android.intent.action.CONTENT_CHANGED");
        intent.putExtra("deleted_contents", uri);
        context.sendBroadcast(intent);
    }

    /**
     * Deferred Uris are notified once each at batch end; the null observer argument means no
     * observer is excluded from the notification.
     */
    public void notifyUriChanged(final Context context, final Uri uri) {
        if (this.batchLevel > 0) {
            this.pendingNotifyUris.add(uri);
        } else {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Inside a batch only the flag is set, so any number of requests lead to a single
     * MessageDbUtils.updateFiles call.
     */
    public void requestFileUpdate(final Context context) {
        if (this.batchLevel > 0) {
            this.needsFileUpdate = true;
        } else {
            MessageDbUtils.updateFiles(context);
        }
    }

    static {
        // Runs at class load, before getInstance can be called.
        BatchModeHelper.threadInstance = new ThreadLocal<BatchModeHelper>();
    }
}
