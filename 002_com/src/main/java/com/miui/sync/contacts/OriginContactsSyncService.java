/*
 * IntentService that carries requests between the local contacts store and the system (origin)
 * contacts store. Static helper methods build intents carrying a selterix.action.* action and its
 * extras. onHandleIntent then maps each action to a ContactsSyncHelper call, one intent at a time
 * on the service's worker thread. Requests that write to the origin store are dropped before any
 * intent is built when ContactsSyncHelper.isContactsSyncEnabled returns true; import, init and pid
 * checks are not gated this way. syncLock is the monitor that ImportContactsRunnable holds for its
 * whole import.
 */
package com.miui.sync.contacts;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.util.CloudServicePreferences;
import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;

import normerio.miui.provider.ContactsContract;

public class OriginContactsSyncService extends IntentService {
    private static final String TAG = "OriginContactsSyncService";
    /**
     * Monitor held by ImportContactsRunnable for the length of an import.
     */
    public static Object syncLock = new Object();

    /**
     * Extra key for the batch list, written by startBatchUpdateOrigin and read back in
     * onHandleIntent.
     */
    private static final String KEY_SYNC_LOCAL_RAW_IDS = "SYNC_BATCH_UPDATE_LOCAL_RAW_IDS";

    public OriginContactsSyncService() {
        super(TAG);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Log.d(TAG," start!");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.d(TAG," onDestroy!");
    }

    /** Whether the copy of the system contacts runs now. */
    public static boolean isImporting(Context context) {
        return CloudServicePreferences.isOriginContactImporting(context);
    }

    /**
     * Returns false and starts nothing once the copy is marked done. Otherwise it queues the
     * import and returns true, which only means the intent was sent, not that the import ran.
     */
    public static boolean startSyncImport(Context context) {
        if (CloudServicePreferences.isOriginContactCopied(context)) {
            return false;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncImportContact   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_IMPORT");
        context.startService(intent);
        return true;
    }

    /**
     * Always returns true. The handler for this action only calls ContactsSyncHelper.getInstance.
     */
    public static boolean startSyncInit(Context context) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "init   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_INIT");
        context.startService(intent);
        return true;
    }

    /**
     * Each list entry is a semicolon-separated string whose first field is a local raw contact id;
     * onHandleIntent parses only that first field.
     */
    public static void startBatchUpdateOrigin(Context context, ArrayList<String> localRawIds) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncBatchUpdateOriginContact   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_BATCH_UPDATE_ORIGIN");
        intent.putStringArrayListExtra(KEY_SYNC_LOCAL_RAW_IDS, localRawIds);
        context.startService(intent);
    }

    /**
     * Queues an origin update for one local raw contact, with the photo flag carried as an extra.
     */
    public static void startUpdateOriginContact(Context context, long localRawId, boolean updatePhoto) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncUpdateOriginContact   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_UPDATE_ORIGIN");
        intent.putExtra("SYNC_UPDATE_LOCAL_RAW_ID", localRawId);
        intent.putExtra("SYNC_IF_UPDATE_PHOTO", updatePhoto);
        context.startService(intent);
    }

    /**
     * Queues creation of an origin contact for the given local raw contact id.
     */
    public static void startInsertOriginContact(Context context, long localRawId) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncInsertOriginContact   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_INSERT_ORIGIN");
        intent.putExtra("SYNC_UPDATE_LOCAL_RAW_ID", localRawId);
        context.startService(intent);

    }

    /**
     * The origin raw contact id is looked up on the calling thread before the intent is queued and
     * is sent as an extra. It is 0 when no positive origin_id is found.
     */
    public static void startDeleteOriginContact(Context context, long localRawId) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncDeleteOriginContact   ...");
        }
        long originRawId = queryOriginRawContactId(context, localRawId);
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_DELETE_ORIGIN");
        intent.putExtra("SYNC_UPDATE_LOCAL_RAW_ID", localRawId);
        intent.putExtra("SYNC_UPDATE_ORIGIN_RAW_ID", originRawId);
        context.startService(intent);
    }

    /**
     * Queues removal of all origin contacts, handled by requestDeleteAll.
     */
    public static void startDeleteAllOrigin(Context context) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncDeleteOriginContact   ...");
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_DELETE_ALL_ORIGIN");
        context.startService(intent);
    }

    /**
     * Uses the application instance as context and always passes false for the photo update.
     */
    public static void updateOriginContact(final long localRawId) {
        Context context = MiHomeApplication.getInstance();
        startUpdateOriginContact(context, localRawId, false);
    }

    /**
     * Unlike the start methods, this one returns the intent without starting it. It returns null
     * when contacts sync is enabled, so the caller must check for null before starting it.
     */
    public static Intent createDeleteGroupsByTitleIntent(Context context, String title) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return null;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncDeleteOriginGroupsByTitle   ...   title=" + title);
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_DELETE_GROUPS");
        intent.putExtra("SYNC_GROUPS_TITLE", title);
        return intent;
    }

    /**
     * Builds the intent for renaming groups from oldTitle to title; it returns null under the same
     * condition as the delete variant.
     */
    public static Intent createUpdateGroupsByTitleIntent(Context context, String oldTitle, String title) {
        if (ContactsSyncHelper.isContactsSyncEnabled(context)) {
            return null;
        }

        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "syncUpdateOriginGroupsByTitle   ...oldTitle=" + oldTitle + "      title=" + title);
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.SYNC_UPDATE_GROUPS");
        intent.putExtra("SYNC_GROUPS_TITLE", title);
        intent.putExtra("SYNC_GROUPS_OLD_TITLE", oldTitle);
        return intent;
    }

    /**
     * Not gated by the sync setting. The handler ignores -1, which is also the value it reads when
     * the extra is missing.
     */
    public static void startEnsurePid(Context context, int miCLoudPid) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "ensurePID   ...   miCLoudPid = " + miCLoudPid);
        }
        Intent intent = new Intent(context, OriginContactsSyncService.class);
        intent.setAction("selterix.action.ENSURE_PID");
        intent.putExtra("MICLOUD_PID", miCLoudPid);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unknown action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if ("selterix.action.SYNC_IMPORT".equals(action)) {
                ContactsSyncHelper.getInstance(this).importContacts();
            } else if ("selterix.action.SYNC_BATCH_UPDATE_ORIGIN".equals(action)) {
                ArrayList<String> localRawIds = intent.getStringArrayListExtra(KEY_SYNC_LOCAL_RAW_IDS);
                // Empty entries, entries whose first field is empty, and entries whose first field
                // is not a long are skipped. For example, "42;x" updates raw contact 42, while
                // ";42" is skipped because its first field is empty.
                for(String localRawIdsString : localRawIds) {
                    if(TextUtils.isEmpty(localRawIdsString)) {
                        continue;
                    }
                    String[] localRawIdArray = localRawIdsString.split(";");
                    if(localRawIdArray.length == 0 || TextUtils.isEmpty(localRawIdArray[0])) {
                        continue;
                    }
                    try{
                        final long localRawId = Long.parseLong(localRawIdArray[0]);
                        ContactsSyncHelper.getInstance(this).updateOriginContact(localRawId);
                    } catch (NumberFormatException e){
                        //ignore
                    }
                }
            } else if ("selterix.action.SYNC_UPDATE_ORIGIN".equals(action)) {
                // A missing id extra reads as 0.
                final long localRawId = intent.getLongExtra("SYNC_UPDATE_LOCAL_RAW_ID", 0);
                final boolean updatePhoto = intent.getBooleanExtra("SYNC_IF_UPDATE_PHOTO", false);
                ContactsSyncHelper.getInstance(this).updateOriginContact(localRawId);
            } else if ("selterix.action.SYNC_INSERT_ORIGIN".equals(action)) {
                final long localRawId = intent.getLongExtra("SYNC_UPDATE_LOCAL_RAW_ID", 0);
                ContactsSyncHelper.getInstance(this).insertOriginContact(localRawId);
            } else if ("selterix.action.SYNC_DELETE_ORIGIN".equals(action)) {
                final long localRawId = intent.getLongExtra("SYNC_UPDATE_LOCAL_RAW_ID", 0);
                // Both ids come from the intent; the origin id was resolved when the request was
                // made, and it is 0 if none was found.
                final long originRawId = intent.getLongExtra("SYNC_UPDATE_ORIGIN_RAW_ID", 0);
                ContactsSyncHelper.getInstance(this).deleteOriginContact(localRawId, originRawId);
            } else if ("selterix.action.SYNC_DELETE_ALL_ORIGIN".equals(action)) {
                ContactsSyncHelper.getInstance(this).requestDeleteAll();
            } else if("selterix.action.ENSURE_PID".equals(action)) {
                // The pid check is handed to the helper only for a real pid value.
                final int miCloudPID = intent.getIntExtra("MICLOUD_PID", -1);
                if (miCloudPID != -1) {
                    ContactsSyncHelper.getInstance(this).postStatusCheck(miCloudPID);
                }
            } else if ("selterix.action.SYNC_DELETE_GROUPS".equals(action)) {
                final String title = intent.getStringExtra("SYNC_GROUPS_TITLE");
                // Group deletion by title is handed to queueRawContactSync with that title.
                ContactsSyncHelper.getInstance(this).queueRawContactSync(title);
            } else if ("selterix.action.SYNC_UPDATE_GROUPS".equals(action)) {
                final String title = intent.getStringExtra("SYNC_GROUPS_TITLE");
                final String oldTitle = intent.getStringExtra("SYNC_GROUPS_OLD_TITLE");
                // The group rename is passed on as an (old title, new title) pair.
                ContactsSyncHelper.getInstance(this).queueDataUpdate(oldTitle, title);
            } else if ("selterix.action.SYNC_INIT".equals(action)) {
                // Only obtains the helper instance; nothing else is done for this action.
                ContactsSyncHelper.getInstance(this);
            }
        }
    }

    /**
     * Reads origin_id from the local RawContacts row with this _id. It returns the value when it
     * is positive, and 0 when there is no cursor, no row, or a value of zero or below. The cursor
     * is closed on every path.
     */
    private static long queryOriginRawContactId(Context context, long localRawContactId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{"origin_id"},
                    "_id=" + localRawContactId,
                    null, null);

            if (cursor != null && cursor.moveToFirst()) {
                long originId = cursor.getLong(0);
                if (originId > 0) {
                    return originId;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
