/*
 * Runs one two-way SMS/MMS sync for an account: bind the SIM cards, upload local SMS and then MMS
 * changes, page new messages down from the server, then fetch the parts of any MMS still pending.
 * startSync calls these steps in a fixed order, and any failed step ends the run with false.
 * SimBindingSync, SmsSyncer and MmsCloudSyncTask are created inside startSync and kept in fields,
 * because downloadMessages and integrateMessages use them later. The sim-cards table holds two
 * sync markers per bind id. These markers decide whether downloaded messages are inserted or only
 * update rows that already exist.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;
import com.xiaomi.mms.utils.ForegroundUtils;

import callatra.com.google.android.collects.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import ming.annotation.MiuiLiteHook;
import ming.util.MmsUtil;

import normerio.miui.accounts.ExtraAccountManager;
import normerio.miui.msim.telephony.IMiuiSimManager;
import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiSimManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.telephony.PhoneNumberUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class MmsSmsSyncManager {
  private final Account mAccount;

  /**
   * Source ids seen during one downloadMessages run. The set is cleared at the start of each run.
   * A repeated id is only logged, and the entry is still processed.
   */
  private final HashSet<String> seenSourceIds = Sets.newHashSet();

  private SmsSyncer smsUploader;
  private MmsCloudSyncTask mmsUploader;

  private SimBindingSync simBinding;

  private final Context mContext;
  private final ContentResolver mResolver;
  private final ExtendedAuthToken mExtToken;
  private final SyncResult mSyncResult;

  /**
   * Indexed by SIM slot. startSync reads mTickets[i] for every slot the telephony manager reports,
   * so the array must be at least that long.
   */
  private final String[] mTickets;
  private final String[] mNumbers;
  /**
   * Passed only to MmsCloudSyncTask.
   */
  private final boolean overwriteExisting;

  /**
   * Holds the bind id for slot 0 and slot 1, with -1 where a slot has no binding. Set by startSync
   * and read by downloadMessages to map sim-card rows to slots.
   */
  private long[] bindIds;
  /**
   * Set from the last slot that has an IMSI but no ticket. They stay -1 when no such slot exists.
   */
  private int simId = -1;
  private int noTicketSlot = -1;

  /**
   * The cursor is read by position: 0 is _id, 1 is bind_id, 2 is marker1 and 3 is marker2.
   */
  private static final String[] SIM_COLUMNS = {"_id", "bind_id", "marker1", "marker2"};

  public MmsSmsSyncManager(
      Context context,
      Account account,
      String[] numbers,
      String[] tickets,
      ExtendedAuthToken extToken,
      boolean overwriteExisting,
      SyncResult syncResult) {
    mContext = context;
    mResolver = context.getContentResolver();
    mAccount = account;
    mNumbers = numbers;
    mTickets = tickets;
    mExtToken = extToken;
    this.overwriteExisting = overwriteExisting;
    mSyncResult = syncResult;
  }

  public boolean startSync() {
    if (CommonConstants.IS_DEBUG)
      Log.i("CloudService.Mms", "MmsSmsSyncManager  start sync... ", new DebugException());
    boolean ret = false;
    // The uploaders and the download code below depend on the bind ids this step produces, so it
    // must run first.
    simBinding = new SimBindingSync(mContext, mResolver, mTickets, mNumbers, mAccount, mExtToken, mSyncResult);
    bindIds = simBinding.bindSimCards();
    if (bindIds == null) {
      return false;
    }
    if (!simBinding.syncWildNumbers(bindIds)) {
      return false;
    }
    // Slot 0's bind id wins. For example, {-1, 42} gives 42, and {-1, -1} ends the sync.
    long finalBindId = bindIds[0] != -1? bindIds[0] : bindIds[1];
    if (finalBindId == -1) {
      return false;
    }
    IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(mContext);
    IMiuiSimManager sm = MiuiSimManager.getInstance(mContext);
    for (int i = 0; i < tm.getSimCount(); i++) {
      String imsi = tm.getSimId(i);
        // A SIM that is present but has no ticket is recorded. Its slot is skipped during
        // download, and its sim id is passed to both uploaders.
        if (!TextUtils.isEmpty(imsi) && mTickets[i] == null) {
            noTicketSlot = i;
            simId = sm.getSimIdBySlotId(i);
        }
    }
    MmsSyncHelper.loadSimBindings(mResolver);
    smsUploader = new SmsSyncer(
        mResolver, finalBindId, simId, mAccount, mExtToken, mSyncResult);
    MmsLog.logVerbose("--------------------start uploadSms...");
    if (!smsUploader.uploadMessages()) {
      return false;
    }
    // This object must exist before downloadMessages runs, because integrateMessages uses it to
    // build and write MMS operations.
    mmsUploader = new MmsCloudSyncTask(
        mContext,
        mResolver,
        finalBindId,
        simId,
        mAccount,
        mExtToken,
        mSyncResult,
        overwriteExisting);
    MmsLog.logVerbose("end uploadSms--------------------start uploadMms...");
    if (!mmsUploader.uploadDirtyMessages()) {
        return false;
    }
    MmsLog.logVerbose("end uploadMms--------------------start download...");
    if (!downloadMessages()) {
      return false;
    }
    MmsLog.logVerbose("end download--------------------start downloadMmsParts...");
    if (!mmsUploader.downloadPendingMms()) {
      MmsLog.logVerbose("end downloadMmsParts--------------------");
      return false;
    }
    ret = true;
    return ret;
  }

  /**
   * Reads every sim-card row and pulls pages from the server until the marker stops changing. Each
   * page goes to integrateMessages, and the row's markers are updated after each page. It relies
   * on startSync having set simBinding, bindIds and both uploaders. A card that fails is abandoned
   * but the other cards still run. In that case the method still returns true but leaves the
   * pending wild-message request in place.
   */
  public boolean downloadMessages() {
    if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Start downloading...");
    boolean shouldClearWildWords = false;
    // A value of 2 is logged as a pending request to download messages for other bound phones, and
    // it is cleared by writing 3 once every card finishes.
    boolean needFetchOtherPhones =
        Settings.System.getInt(
            mContext.getContentResolver(), "mms_sync_wild_msg_state", 0) == 2;
    if (needFetchOtherPhones) {
      shouldClearWildWords = true;
      MmsLog.logVerbose("There is a pending request to download wild messages.");
      JSONArray boundPhones = simBinding.fetchBoundPhones();
      if (boundPhones == null) return false;

      try {
        for (int i = 0; i < boundPhones.length(); i++) {
          JSONObject boundPhone = boundPhones.getJSONObject(i);
          String address = boundPhone.getString("address");
          long bindId = boundPhone.getLong("bindId");
          MmsLog.logVerbose(
              "Phone "
                  + PhoneNumberUtils.maskPhoneNumber(address, 1)
                  + " with bind-id "
                  + bindId);
          // Adds a sim-card row for each bound phone that has no row yet. The new row's markers
          // are left unset, so its first download starts from a null marker.
          Cursor c =
              mResolver.query(
                  MmsSyncUris.SIM_CARDS_URI, SIM_COLUMNS, "bind_id=" + bindId, null, null);
          if (c == null) {
            MmsLog.logError("Failed to access sim-card info in database");
            mSyncResult.stats.numIoExceptions++;
            return false;
          }
          try {
            if (!c.moveToFirst()) {
              MmsLog.logVerbose("Added card info of bind-id " + bindId);
              ContentValues values = new ContentValues();
              values.put("number", address);
              values.put("bind_id", bindId);
              mResolver.insert(MmsSyncUris.SIM_CARDS_URI, values);
            }
          } finally {
            c.close();
          }
        }
      } catch (JSONException e) {
        MmsLog.logException(e);
        mSyncResult.stats.numParseExceptions++;
        return false;
      }
    }

    Cursor c = mResolver.query(MmsSyncUris.SIM_CARDS_URI, SIM_COLUMNS, null, null, null);
    if (c == null) {
      MmsLog.logError("Failed to access sim-card info in database");
      mSyncResult.stats.numIoExceptions++;
      return false;
    }

    // Cleared here so duplicate detection covers only this run.
    seenSourceIds.clear();
    try {
      c.moveToPosition(-1);
      String marker;
      String updatedMarker;
      while (c.moveToNext()) {
        // Stop if the account was logged out
        if(ExtraAccountManager.getXiaomiAccount(mContext)==null)
          {
            MmsLog.logWarning("Xiaomi account logout!");
            return false;
          }
                  
        long id = c.getLong(0);
        long bindId = c.getLong(1);
        long slotId = -1;
        // Maps the row's bind id to a slot. A bind id that matches neither slot belongs to another
        // phone and keeps slotId at -1.
        if (bindId == bindIds[0]) {
          slotId = 0;
        }else if (bindId == bindIds[1]) {
          slotId = 1;
        }
        // Rows for the ticketless slot are not downloaded.
        if (slotId != -1 && slotId == noTicketSlot) {
          continue;
        }
        // Other phones' rows are update-only unless the wild-message request is pending. For
        // example, with bindIds {10, -1} and a row with bind id 77, noInsert is true when no
        // request is pending, so the download resumes from marker2 and only updates existing
        // messages by source.
        boolean noInsert = slotId != -1 ? false : true;
        noInsert = noInsert && !needFetchOtherPhones;
        String lastMarker = "-1";
        marker = c.getString(noInsert ? 3 : 2);
        if (CommonConstants.IS_DEBUG)
          MmsLog.logVerbose(
              String.format(
                  "download: Downloading messages for SimCard %d: bindId=%d, marker=%s, noInsert=%s",
                  id, bindId, marker, noInsert));

        
        // lastMarker starts at "-1" so the first page is always fetched. Paging stops when the
        // server returns the same syncTag that was sent: "a" gives "b", then "b" gives "b", and
        // the loop ends.
        while (!TextUtils.equals(marker, lastMarker)) {
          // The interrupt flag can be set by integrateMessages when its foreground pause is
          // interrupted, so this check ends the download before the next page.
          if(Thread.currentThread().isInterrupted()
              || ExtraAccountManager.getXiaomiAccount(mContext)==null){
            MmsLog.logWarning("Sync interrupted or account logout!");
            return false;
          }
          if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Syncing from " + marker);
          String response;
          try {
            String url =
                MmsSyncUris.MMS_BASE_URL
                    + String.format(
                        "/mic/sms/v2/user/%s/bindId/%d/full", this.mAccount.name, bindId);
            response = MmsSyncHelper.fetchMessagesPage(url, mExtToken, mAccount, marker, null);
          } catch (IOException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            return false;
          } catch (IllegalBlockSizeException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return false;
          } catch (BadPaddingException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return false;
          }

          if (!TextUtils.isEmpty(response)) {
            if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Parsing downloaded messages...");
            try {
              JSONObject json = new JSONObject(response);
              // A failure leaves this card's markers as they were and moves on to the next card.
              // It also keeps the wild-message request from being cleared.
              if (!integrateMessages(json, noInsert)) {
                shouldClearWildWords = false;
                break;
              }
              updatedMarker = json.getJSONObject("data").getString("syncTag");
              ContentValues values = new ContentValues();
              // marker2 always advances, so an update-only pass resumes where it left off.
              values.put("marker2", updatedMarker);
              if (!noInsert) {
                // marker1 is only advanced when the messages were inserted
                values.put("marker1", updatedMarker);
              }
              mResolver.update(MmsSyncUris.SIM_CARDS_URI, values, "_id=" + id, null);
              if (CommonConstants.IS_DEBUG)
                MmsLog.logVerbose(
                    "Synced SimCard " + id + " from marker: " + marker + " to " + updatedMarker);
              lastMarker = marker;
              marker = updatedMarker;
              continue;
            } catch (JSONException e) {
              MmsLog.logException(e);
              mSyncResult.stats.numParseExceptions++;
              lastMarker = marker;
              continue;
            }
          } else {
            MmsLog.logWarning("No response from server. Bail.");
            shouldClearWildWords = false;
            break;
          }
        }
      }
    } finally {
      c.close();
    }
    // Reached only when the request was pending and no card broke out early on an integration
    // failure or an empty response.
    if (shouldClearWildWords) {
      MmsLog.logVerbose("clear request of downloading wild messages.");
      Settings.System.putInt(
          mContext.getContentResolver(),
          "mms_sync_wild_msg_state",
          3);
    }
    return true;
  }

  /**
   * Turns one downloaded page into SMS and MMS provider operations and writes them in batches. An
   * "ok" result is applied. An "error" result returns false. Any other result returns true without
   * writing. When noInsert is set, messages are applied as updates matched by source and their
   * "addresses" value is removed. Otherwise they are inserted.
   */
  public boolean integrateMessages(JSONObject json, boolean noInsert) {
    try {
      String result = json.optString("result");
      int code = json.optInt("code");
      String description = json.optString("description");
      if (CommonConstants.IS_DEBUG)
        MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + description);
      if (result.equals("ok")) {
        JSONObject data = json.getJSONObject("data");
        JSONArray entries = data.getJSONArray("entries");
        if (CommonConstants.IS_DEBUG)
          MmsLog.logVerbose("Integrating " + entries.length() + " messages downloaded.");
        ArrayList<ContentProviderOperation> smsOperations = new ArrayList<>();
        ArrayList<ContentProviderOperation> mmsOperations = new ArrayList<>();
        ArrayList<String> pduLinks = new ArrayList<>();
        // Batches are 200 operations, or 10 while the messaging UI is in the foreground.
        int batchSize = 200;
        if (ForegroundUtils.isMmsUiOnTop(mContext)) {
          batchSize = 10;
        }
        int numDownloaded = 0;
        for (int i = 0; i < entries.length(); i++) {
          JSONObject entry = entries.getJSONObject(i);
          boolean deleted = entry.optBoolean("deleted");
          String source = entry.optString("id");

          if (seenSourceIds.contains(source)) {
            MmsLog.logError("duplicated source id " + source);
          } else {
            seenSourceIds.add(source);
          }
          if (deleted) {
            // Deletions are matched by source, so an entry with no id cannot be deleted and is
            // skipped.
            if (TextUtils.isEmpty(source)) {
              MmsLog.logWarning("Downloaded an deleted entry with source==null");
            } else if (entry.optInt("type") == 0) {
              ContentProviderOperation op =
                  ContentProviderOperation.newDelete(MmsSyncUris.SMS_SYNC_URI)
                      .withSelection("source=?", new String[] {source})
                      .build();
              smsOperations.add(op);
            } else {
              ContentProviderOperation op =
                  ContentProviderOperation.newDelete(MmsSyncUris.MMS_URI)
                      .withSelection("source=?", new String[] {source})
                      .build();
              pduLinks.add(null);
              mmsOperations.add(op);
            }
          } else {
            if (entry.optInt("type") == 0) {
              ContentValues sms =
                  MmsUtil.getNotEmptyValues(SmsSyncer.toContentValues(mResolver, mAccount, entry));
              // A null result from getNotEmptyValues drops the entry without writing an operation.
              if (sms == null) {
                continue;
              }
              ContentProviderOperation op;
              if (noInsert) {
                sms.remove("addresses");
                op =
                    ContentProviderOperation.newUpdate(MmsSyncUris.SMS_INSERT_URI)
                        .withSelection("source=?", new String[] {source})
                        .withValues(sms)
                        .build();
              } else {
                op = ContentProviderOperation.newInsert(MmsSyncUris.SMS_INSERT_URI).withValues(sms).build();
              }
              smsOperations.add(op);
            } else {
              ContentValues mms =
                  MmsUtil.getNotEmptyValues(mmsUploader.toMessageValues(entry, null, -1L));
              if (mms == null) continue;
              ContentProviderOperation op;
              if (noInsert) {
                mms.remove("addresses");
                op =
                    ContentProviderOperation.newUpdate(MmsSyncUris.MMS_INSERT_URI)
                        .withSelection("source=?", new String[] {source})
                        .withValues(mms)
                        .build();
              } else {
                // A new message's parts are still on the server: downloadPendingMms fetches them.
                if (!TextUtils.isEmpty(mms.getAsString("file_id"))) {
                  mms.put("need_download", 1);
                }
                op = ContentProviderOperation.newInsert(MmsSyncUris.MMS_INSERT_URI).withValues(mms).build();
              }
              mmsOperations.add(op);
              String pduLink = entry.optString("pduLink", null);
              pduLinks.add(pduLink);
              if (pduLink != null) {
                numDownloaded++;
                // Every tenth MMS with a pduLink hands the pending MMS list to writeDownloadedMms
                // early, whatever the batch size.
                if (numDownloaded % 10 == 0) {
                  mmsUploader.writeDownloadedMms(mmsOperations);
                }
              }
            }
          }
          
          // Flush in batches; use small batches and pause while the messaging activity is in the foreground
          if (smsOperations.size() >= batchSize || mmsOperations.size() >= batchSize) {
            // The foreground check is repeated at flush time, so the next batch size follows the
            // UI state as it is now, not as it was when the page started. The two-second sleep
            // slows writes while the user is in the messaging UI.
            int nextBatchSize;
            if (ForegroundUtils.isMmsUiOnTop(mContext)) {
              nextBatchSize = 10;
              try{
                Thread.sleep(2000);
              }catch(InterruptedException e){
                MmsLog.logWarning(e.getMessage());
                // Restores the interrupt flag so the paging loop in downloadMessages stops before
                // the next request.
                Thread.currentThread().interrupt();
              }
            } else {
              nextBatchSize = 200;
            }
            if (smsOperations.size() >= batchSize) {
              smsUploader.writeDownloadedSms(smsOperations);
            }
            if (mmsOperations.size() >= batchSize) {
              mmsUploader.writeDownloadedMms(mmsOperations);
            }
            batchSize = nextBatchSize;
          }          
        }

        // Writes whatever is left below the batch size after the last entry.
        smsUploader.writeDownloadedSms(smsOperations);
        mmsUploader.writeDownloadedMms(mmsOperations);

      } else if (result.equals("error")) {
        MmsLog.logWarning(json.optString("reason"));
        return false;
      }
    } catch (JSONException e) {
      MmsLog.logException(e);
      mSyncResult.stats.numParseExceptions++;
      return false;
    } catch (RemoteException e) {
      MmsLog.logException(e);
      return false;
    } catch (OperationApplicationException e) {
      MmsLog.logException(e);
      return false;
    }
    return true;
  }

}
