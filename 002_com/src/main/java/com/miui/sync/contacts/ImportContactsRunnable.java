/*
 * Copies the system contacts into the helper's contacts database once and reports progress from 0
 * to 100 through updateGuideStep. The copy runs under OriginContactsSyncService.syncLock with
 * helper.paused set, so a run that finds paused already set returns at once. Groups are imported
 * first. Then the source raw contact entities are written in one database transaction. Afterwards
 * it asks the provider to rebuild its T9 index and refresh its status, and re-initialises the
 * helper. When the current account type is com.xiaomi, or the source has no rows, it only marks
 * the copy done.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.ContentValues;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.AccountWithDataSet;
import com.android.providers.contacts.ContactsDatabaseHelper;
import com.android.providers.contacts.PhotoStore;
import com.miui.cloudservice.util.CloudServicePreferences;
import com.xiaomi.common.library.CommonConstants;

import normerio.miui.provider.ExtraContacts;

class ImportContactsRunnable implements Runnable {

    final ContactsSyncHelper helper;

    ImportContactsRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Once the copy is marked done, the guide is reported finished and nothing else runs.
        if (CloudServicePreferences.isOriginContactCopied(helper.mContext)) {
            helper.updateGuideStep(100);
            return;
        }

        // With contacts unavailable the guide is reset to 0 and the copy is not marked done, so a
        // later run tries again.
        if (!helper.areContactsAvailable()) {
            helper.updateGuideStep(0);
            return;
        }

        synchronized (OriginContactsSyncService.syncLock) {
            // For a com.xiaomi account nothing is copied: the importing flag is cleared, the copy
            // is marked done and the helper is re-initialised.
            if ("com.xiaomi".equals(helper.getAccount(false).type)) {
                CloudServicePreferences.setOriginContactImporting(helper.mContext, false);
                CloudServicePreferences.setOriginContactCopied(helper.mContext);
                helper.init();
                helper.updateGuideStep(100);
                return;
            }

            // The paused check and set happen inside the lock, so a second import waiting on the
            // lock returns here instead of copying again. The flag is cleared on the null-cursor,
            // empty-cursor and normal exit paths.
            if (helper.paused.get()) {
                return;
            }
            helper.paused.set(true);
            CloudServicePreferences.setOriginContactImporting(helper.mContext, true);
            helper.updateGuideStep(5);
            long start = System.currentTimeMillis();
            ContactsDatabaseHelper db = ContactsDatabaseHelper.getInstance(helper.mContext);
            SQLiteDatabase dbDatabase = db.getWritableDatabase();
            Account account = helper.getAccount(false);
            // Rows are written straight into the database under this account's id, which is looked
            // up or created here.
            long accountId = db.getOrCreateAccountIdInTransaction(AccountWithDataSet.get(account.name, account.type, null));
            PhotoStore photoStore = ContactsDatabaseHelper.getContactsPhotoStore(helper.mContext.getFilesDir(), db);
            // An IllegalStateException from the group import is only logged, and the contact
            // import still goes ahead.
            try {
                OriginContactsImporter.importGroups(helper.mContext, dbDatabase, accountId);
            } catch (IllegalStateException e) {
                Log.e(ContactsSyncHelper.TAG, "FastImportGroups: caused by multi thread !", e);
            }
            helper.updateGuideStep(10);

            Uri entityUri = ContactsContract.RawContactsEntity.CONTENT_URI;
            // Only non-deleted raw contacts are read, including those with no account type, and
            // the two messaging account types named here are left out.
            Cursor cursor = helper.mContext.getContentResolver().query(entityUri, null,
                    "deleted= 0 AND (account_type is null OR (" + "account_type <> 'com.tencent.mm.account'" +
                            " AND account_type <> 'com.tencent.mobileqq.account'))",
                    null, null);
            // A null cursor is treated like an empty source: the copy is marked done, so it is not
            // retried.
            if (cursor == null) {
                helper.paused.set(false);
                CloudServicePreferences.setOriginContactImporting(helper.mContext, false);
                CloudServicePreferences.setOriginContactCopied(helper.mContext);
                helper.init();
                helper.updateGuideStep(100);
                return;
            }
            if (cursor.getCount() <= 0) {
                cursor.close();
                helper.paused.set(false);
                CloudServicePreferences.setOriginContactImporting(helper.mContext, false);
                CloudServicePreferences.setOriginContactCopied(helper.mContext);
                helper.init();
                helper.updateGuideStep(100);
                return;
            }
            // The target's raw contacts and contacts are all deleted before the copy, so a
            // repeated import starts from empty. This happens only after the source is known to
            // hold rows.
            helper.mContext.getContentResolver().delete(normerio.miui.provider.ContactsContract.RawContacts.CONTENT_URI, null, null);
            helper.mContext.getContentResolver().delete(normerio.miui.provider.ContactsContract.Contacts.CONTENT_URI, null, null);
            int count = cursor.getCount();
            int index = 0;
            helper.updateGuideStep(20);
            EntityIterator entityIterator = ContactsContract.RawContacts.newEntityIterator(cursor);
            boolean imported = false;
            try {
                dbDatabase.beginTransaction();

                // index counts every entity, including skipped SIM and name-only ones, so the
                // progress still reaches its end value after the last entity.
                while (entityIterator.hasNext()) {
                    index++;
                    Entity entity = entityIterator.next();

                    ContentValues entityValues = entity.getEntityValues();
                    String accountType = entityValues.getAsString("account_type");
                    if (SimCommUtils.isSimAccountType(accountType)) {
                        continue;
                    }

                    // Entities holding nothing but name data are not imported, and in debug builds
                    // their source id is logged. Progress example: with count 340, count / 68 is
                    // 5, so entity 170 reports 170 / 5 + 20 = 54 and entity 340 reports 88.
                    if (ContactEntityUtils.hasNonNameData(entity)) {
                        OriginContactsImporter.importEntity(helper.mContext, entity, db, dbDatabase,
                                photoStore, account, accountId);
                        // progress runs from 20 to 88 over the imported entities
                        helper.updateGuideStep((int) (index / (count / 68.0F)) + 20);
                    } else if (CommonConstants.IS_DEBUG) {
                        long originRawContactId = entityValues.getAsLong("_id");
                        Log.i(ContactsSyncHelper.TAG, "in import -------not insert        originRawContactId = " + originRawContactId);
                    }
                }
                // This line is reached only when the loop finishes. An IllegalStateException skips
                // it, so endTransaction rolls back every row and imported stays false.
                dbDatabase.setTransactionSuccessful();
                imported = true;
                CloudServicePreferences.setOriginContactDiff(helper.mContext, false);
            } catch (IllegalStateException e) {
                ContactsSyncHelper.logd("[importContactsFromOriginAsync] IllegalStateException" + e.getMessage());
            } finally {
                entityIterator.close();
                // Whether the copy succeeded or failed, the importing flag is cleared, the
                // transaction is ended, and the T9 rebuild and provider status refresh are
                // requested.
                CloudServicePreferences.setOriginContactImporting(helper.mContext, false);
                dbDatabase.endTransaction();

                helper.updateGuideStep(90);

                // An update with empty values on this URI is the request that makes the provider
                // rebuild its T9 index.
                helper.mContext.getContentResolver().update(ExtraContacts.SmartDialer.CONTENT_REBUILDT9_URI,
                        new ContentValues(), null, null);
                helper.mContext.getContentResolver().update(normerio.miui.provider.ContactsContract.ProviderStatus.CONTENT_URI, null, null, null);

                helper.updateGuideStep(100);
            }

            // The import is marked done only after a commit, so a rolled-back import runs again
            // on a later run.
            ContactsSyncHelper.plog(start, "importContacts");
            helper.paused.set(false);
            if (imported) {
                CloudServicePreferences.setOriginContactCopied(helper.mContext);
            }
            helper.init();
            helper.updateGuideStep(100);
        }
    }
}
