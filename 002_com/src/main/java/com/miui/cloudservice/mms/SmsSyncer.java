/*
 * Uploads locally changed SMS rows to the cloud, writes the server's answers back into the
 * provider, and applies batches of downloaded rows. uploadMessages first flags eligible rows with
 * sync_state 1, then loops: it reads up to ten flagged rows, buildUploadJson turns the uploadable
 * ones into request objects through isUploadable and buildMessageJson and queues local updates or
 * deletes for the rest, the array is posted through MmsSyncHelper, and applyServerResult pairs
 * each returned item with the row id at the same position in uploadIds. toContentValues maps a
 * server entry back to provider columns, the reverse of the mapping in buildMessageJson. Every
 * local write selects on sync_state=1 plus _id, so a row whose state changed in between is left
 * alone.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import ixtavex.android.provider.Telephony;

import com.xiaomi.common.library.CommonConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.telephony.PhoneNumberUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsSyncer {
	
	/**
	 * Column order matters because the other methods read by index: 0 is _id, 4 type, 11 deleted,
	 * 14 mx_status, 15 timed, 16 account and 17 sim_id. Reordering or inserting entries shifts all
	 * of these.
	 */
	private static final String[] SMS_PROJECTION = new String[] {
		"_id",
		"source",
		"bind_id",
		"marker",
		"type",
		"date",
		"date_sent",
		"body",
		"status",
		"address",
		"thread_id",
		"deleted",
		"read",
		"locked",
		"mx_status",
		"timed",
		"account",
		"sim_id",
		"block_type"
	};
	
	/**
	 * Used both as the query LIMIT and as the cap inside buildUploadJson, so one request carries
	 * at most ten messages.
	 */
	private static final int UPLOAD_ONCE_NUM = 10;
		
	
	/**
	 * Holds row ids, not bind ids, that already got server code 32004 from this instance; it lives
	 * as long as the syncer, so the single reset per row holds only within one instance.
	 */
	private final HashSet<Long> invalidBindIds = new HashSet<Long>();
	
	private final ContentResolver mResolver;
	private final Account mAccount;
	private final ExtendedAuthToken mExtToken;
	/**
	 * Fallback for buildMessageJson when a row has no usable bind id and its SIM lookup returns 0.
	 */
	private final long defaultBindId;
	/**
	 * Rows whose sim_id equals this value are left out of every upload query.
	 */
	private final int simId;
	/**
	 * Shared statistics object; the methods below add to its counters.
	 */
	private final SyncResult mSyncResult;
		
	public SmsSyncer(ContentResolver resolver, long bindId, int simId, 
			Account account, ExtendedAuthToken extToken, SyncResult result)
	{
		mResolver = resolver;
		mAccount = account;
		mExtToken = extToken;
		mSyncResult = result;	
		
		defaultBindId = bindId;
		this.simId = simId;
	}
	
	/**
	 * Returns true only when a query finds no flagged rows left. A null cursor, a failed local
	 * batch, an empty response, a parse failure or a false from applyServerResult returns false,
	 * as does an interrupt; rows still at sync_state 1 then stay there until they are handled
	 * later.
	 */
	public boolean uploadMessages() 
	{		
		if(CommonConstants.IS_DEBUG)
			MmsLog.logVerbose("Start uploading...");
		
    	ContentValues values = new ContentValues(1);
    	values.put("sync_state", 1);
    	// Only rows at sync_state 0 with block_type at most 1 are flagged; everything later works
    	// only on rows at state 1, so this update fixes the set of rows for the whole call.
    	String selectionStr = "sim_id!=" + simId + " AND block_type<=1 AND sync_state=0";
    	mResolver.update(MmsSyncUris.SMS_SYNC_URI, values, selectionStr, null);
    	
    	// Each pass has to move every fetched row off sync_state 1 (uploaded, marked, deleted or
    	// reset), otherwise the same rows would come back on the next query.
    	while (!Thread.currentThread().isInterrupted()) {

    		ArrayList<Long> uploadIds = new ArrayList<Long>();
    		// Newest first and at most UPLOAD_ONCE_NUM rows, so 25 flagged uploadable rows go out
    		// in requests of 10, 10 and 5.
    		Cursor dirtyMessages = mResolver.query(MmsSyncUris.SMS_SYNC_URI, SMS_PROJECTION, "sim_id!=" + simId + " AND sync_state=1",
    				null, "date DESC LIMIT " + UPLOAD_ONCE_NUM);
    		
    		if (dirtyMessages == null) {
    			MmsLog.logError("Failed to access dirty messages info in database");
    			mSyncResult.stats.numIoExceptions += 1;
    			return false;
    		}
    		
    		JSONArray array = null;
    		try {
    			if(CommonConstants.IS_DEBUG)
    				MmsLog.logVerbose("Got " + dirtyMessages.getCount() + " dirty messages from database");
    			
    			if(dirtyMessages.getCount() == 0) {
    				if(CommonConstants.IS_DEBUG)
    					MmsLog.logVerbose("No more dirty messages. Normal exit.");
    				return true;
    			}
    			
    			
    			if(CommonConstants.IS_DEBUG)
    				MmsLog.logVerbose("Making json data for dirty messages...");
    			
        		// Fills uploadIds in the same order as the array; applyServerResult depends on
        		// that order.
        		array = buildUploadJson(dirtyMessages, uploadIds);
        		
    		} finally {
    			dirtyMessages.close();
    		}
    		
    		
    		// A null array means the local batch in buildUploadJson threw.
    		String arrayString = array != null ? array.toString() : null;

    		if (null == arrayString) {
    			MmsLog.logError("null data string");
    			return false;
    		} else {
    			MmsLog.logVerbose("uploadSms  make batch sms json data ");
    		}
    		// An empty array means every fetched row went to the local batch instead of the
    		// upload; the loop moves on to the next rows.
    		if (arrayString.equals("[]")) {
    			MmsLog.logVerbose("No uploadable items.");
    			continue;
    		}
    		
    		
    		String response = MmsSyncHelper.uploadDirtyMessages(mAccount, mExtToken, mSyncResult, arrayString);
    		
    		// TextUtils.isEmpty treats a null response the same as an empty one.
    		if (TextUtils.isEmpty(response)) {
    			MmsLog.logWarning("No response from server. Bail.");
    			return false;
    		}
    		
    		if(CommonConstants.IS_DEBUG)
    			MmsLog.logVerbose("Parsing server update for uploaded messages...");
    		
    		JSONObject json = null;
			try {
				json = new JSONObject(response);		
			} catch (JSONException e) {
				MmsLog.logException(e);	
				mSyncResult.stats.numParseExceptions += 1;
				return false;
			}
			
    		// On success the loop goes back and fetches the next rows still at state 1.
    		if(!applyServerResult(json, uploadIds))
    			return false;
    	}
    	
    	MmsLog.logWarning("Sync interrupted!");
		return false;
	}
	
	/**
	 * Clears uploadIds, then walks the cursor from its first row. Rows that go into the array keep
	 * sync_state 1 for applyServerResult; the rest are updated or deleted in one batch before
	 * returning. If that batch throws, the method returns null even when the array has entries.
	 */
	public JSONArray buildUploadJson(Cursor dirtyMessages, ArrayList<Long> uploadIds) {

		JSONArray array = null;

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		int syncCount = 0;

		dirtyMessages.moveToPosition(-1);

		uploadIds.clear();
		array = new JSONArray();

		// syncCount counts only rows put into the array, so rows that are marked or deleted do not
		// use up the limit.
		while (dirtyMessages.moveToNext() && syncCount < UPLOAD_ONCE_NUM) {
			// Messages of this syncer's own SIM are skipped
			if(dirtyMessages.getLong(17) == simId)continue;
			long id = dirtyMessages.getLong(0);
			// Four outcomes: uploadable and buildable goes into the array, uploadable but
			// unbuildable gets sync_state 3, not uploadable but deleted is removed, and any other
			// row gets sync_state 4.
			if (isUploadable(dirtyMessages)) {
				JSONObject uploadJson = buildMessageJson(dirtyMessages);

				if (null != uploadJson) {

					if (CommonConstants.IS_DEBUG)
						MmsLog.logVerbose("Uploadable message " + id + ". Mark as syncing.");
					uploadIds.add(dirtyMessages.getLong(0));
					array.put(uploadJson);
					syncCount++;

				} else {
					MmsLog.logError("Invalid message " + id + ". Mark as error.");

					operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
							.withValue("sync_state", 3)
							.withSelection("sync_state=1 AND _id=" + id, null)
							.build());
				}

			} else if (dirtyMessages.getInt(11) != 0) {
				if (CommonConstants.IS_DEBUG)
					MmsLog.logVerbose("Unuploadable deleted message " + id + ". Remove from database.");

				// A deleted row that cannot be uploaded is removed locally without any server
				// call.
				operations.add(ContentProviderOperation.newDelete(MmsSyncUris.SMS_SYNC_URI)
						.withSelection("sync_state=1 AND _id=" + id, null)
						.build());

			} else {

				if (CommonConstants.IS_DEBUG)
					MmsLog.logVerbose("Unuploadable message " + id);

				operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
						.withValue("sync_state", 4)
						.withSelection("sync_state=1 AND _id=" + id, null).build());
			}
		}

		try {
			// Applied even when the list is empty; all queued changes land together or, on an
			// exception, none are kept.
			mResolver.applyBatch(Telephony.Sms.CONTENT_URI.getAuthority(), operations);
		} catch (RemoteException e) {
			MmsLog.logException(e);
			array = null;
		} catch (OperationApplicationException e) {
			MmsLog.logException(e);
			array = null;
		}
		return array;
	}
	
	/**
	 * Checks run in order and any hit rejects the row: a nonzero timed column, mx_status 1, 16 or
	 * 196609, an account naming another account, or a type other than 1, 2 or 5. A null account
	 * passes.
	 */
	private boolean isUploadable(Cursor messageInfo)
	{
		boolean timed = messageInfo.getLong(15) != 0;
		if (timed) {
			return false;
		}
		
		int mx_status = messageInfo.getInt(14);
		if(mx_status == 1 || mx_status == 16 || mx_status == 196609)
		{
			return false;
		}						
		
		String account = messageInfo.getString(16);
		if(account != null && !account.equals(mAccount.name)) {
			return false;
		}
		
		int type = messageInfo.getInt(4);
		if ((type != 5 && type != 2 && type != 1)) {

			return false;
		}

		return true;
	}

	/**
	 * Builds one request object with a path and params. A deleted row that has a source gets the
	 * delete path and empty params; every other row gets the full path with the message under
	 * params.content. Returns null when the mx_status, type and status combination cannot be
	 * mapped, or after a JSON or IO exception, which is counted in the stats.
	 */
	public JSONObject buildMessageJson(Cursor messageInfo)
	{
		try
		{
			boolean deleted;

			if (messageInfo.getInt(11) > 0)
			{
				deleted = true;
			} else
			{
				deleted = false;
			}

			String source = messageInfo.getString(1);

			JSONObject params = new JSONObject();
			JSONObject content = null;
			String urlpath;
			// A deleted row without a source falls through to the full branch and is sent with
			// deleted set to true in its content.
			if (deleted && source != null)
			{
				urlpath = String.format("/mic/sms/v2/user/%s/full/%s/delete", mAccount.name, source);
			} else
			{
				long bindId = messageInfo.getLong(2);

				// A row with no source or with bindId of 0 or less is sent as new: no id field is
				// written, and the bind id comes from its SIM or, when that lookup gives 0, from
				// defaultBindId.
				if (TextUtils.isEmpty(source) || bindId <= 0)
				{
					source = null;

					long msgSimId = messageInfo.getLong(17);
					bindId = MmsSyncHelper.getBindIdBySimId(mResolver, msgSimId);
					if (bindId == 0)
						bindId = defaultBindId;
				}

				content = new JSONObject();

				int type = messageInfo.getInt(4);
				int mxStatus = messageInfo.getInt(14);
				int status = messageInfo.getInt(8);

				long folder = -1;
				int syncStatus = -1;
				int transport = -1;

				// Example: mx_status 0, type 2, status 0 gives folder 1, status 2, transport 0,
				// while the same row with any other status gives status 0; mx_status 17, 256 and
				// 65537 always give transport 1 whatever the type.
				switch (mxStatus)
				{

					case 17:
						folder = 1;
						syncStatus = 2;
						transport = 1;
						break;
					case 256:
						folder = 1;
						syncStatus = 3;
						transport = 1;
						break;

					case 65537:
						folder = 0;
						syncStatus = 0;
						transport = 1;
						break;

					case 0:
						transport = 0;
						switch (type)
						{
							case 1:
								folder = 0;
								syncStatus = 0;
								break;

							case 2:
								folder = 1;
								switch (status)
								{
									case 0:
										syncStatus = 2;
										break;
									default:
										syncStatus = 0;
								}
								break;

							case 5:
								folder = 1;
								syncStatus = 1;
								break;

							default:
								break;
						}
						break;

					default:
						break;
				}

				// Any unlisted mx_status, such as 2, leaves a -1 here and returns null, which
				// buildUploadJson turns into sync_state 3.
				if (syncStatus == -1 || folder == -1 || transport == -1)
				{
					MmsLog.logWarning("Cannot identify message type");
					return null;
				}

				long tag = messageInfo.getLong(3);

				long localTime = messageInfo.getLong(5);
				long serverTime = messageInfo.getLong(6);

				String messageBody = messageInfo.getString(7);
				String messageAddress = messageInfo.getString(9);
				int readStatus = messageInfo.getInt(12) > 0 ? 1 : 0;

				boolean locked = messageInfo.getInt(13) > 0;

				long threadId = messageInfo.getLong(10);
				String recipients = null;
				// Recipients come from the thread; a row with no thread, or a lookup that returns
				// null, falls back to the row's own address.
				if (threadId > 0)
					recipients = MmsSyncHelper.getRecipientAddresses(mResolver, threadId, mSyncResult);
				if (recipients == null)
					recipients = messageAddress;

				if (source != null)
					content.put("id", source);
				content.put("tag", tag);
				content.put("type", 0);
				content.put("bindId", bindId);
				content.put("folder", folder);
				content.put("status", syncStatus);

				content.put("localTime", localTime);
				content.put("serverTime", serverTime);
				content.put("subject", "");
				content.put("body", messageBody);
				content.put("address", messageAddress);

				// The local read column is inverted: read greater than 0 is sent as unread false.
				content.put("unread", readStatus == 0);

				content.put("locked", locked);
				content.put("recipients", recipients);
				content.put("deleted", deleted);
				content.put("transport", transport);

				urlpath = String.format("/mic/sms/v2/user/%s/full", mAccount.name, bindId);
				params.put("content", content);
			}

			JSONObject messageObject = new JSONObject();
			messageObject.put("path", urlpath);

			if(null != params)
				messageObject.put("params", params);

			return messageObject;
		}
		catch (JSONException e)
		{
			MmsLog.logException(e);
			mSyncResult.stats.numParseExceptions += 1;
			return null;
		} 
		catch (IOException e)
		{
			MmsLog.logException(e);
			mSyncResult.stats.numIoExceptions += 1;
			return null;
		}
	}
	
	/**
	 * Returns false on a top-level error result, a JSON problem or a failed batch; a top-level
	 * result that is neither ok nor error returns true with no changes. Item i of data.list is
	 * paired with uploadIds.get(i), so the answer must follow request order. An item whose result
	 * is neither ok nor error gets no operation and stays at sync_state 1.
	 */
	public boolean applyServerResult(JSONObject serverResult, ArrayList<Long> uploadIds)
	{		
		try
		{
			final String result = serverResult.optString("result");
			final int code = serverResult.optInt("code");
			final String description = serverResult.optString("description");
			
			if(CommonConstants.IS_DEBUG)
				MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + description);
			
			if (result.equals("ok")) 
			{			
				JSONObject data = serverResult.getJSONObject("data");

				JSONArray batch = data.getJSONArray("list");
				
				int updateCount = 0;
				int deleteCount = 0;
				int errorCount = 0;
				
				
				if(CommonConstants.IS_DEBUG)
					MmsLog.logVerbose("Integrating " + batch.length() + " messages...");
				
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				
				for (int i = 0 ; i < batch.length() ; ++ i) 
				{	
					long requestId = uploadIds.get(i);
					
					
					JSONObject messageResult = batch.getJSONObject(i);
					String messageResultString = messageResult.optString("result");
					int messageCode = messageResult.optInt("code");
					String messageDescription = messageResult.optString("description");
				
					if(CommonConstants.IS_DEBUG)
						MmsLog.logVerbose("item id=" + requestId + " result=" + messageResultString 
												+ " code=" + messageCode + " description=" + messageDescription);
					
					if (messageResultString.equals("ok")) {
						
						// An ok item with an entry overwrites the row with the server's values; an
						// ok item without one deletes the row locally.
						if (messageResult.getJSONObject("data").has("entry")) {
							JSONObject entry = messageResult.getJSONObject("data").getJSONObject("entry");
							ContentValues values = toContentValues(mResolver, mAccount, entry);
							if (values != null) {
								// toContentValues puts the recipients under addresses; that key is
								// dropped so it is not written with the other columns.
								values.remove("addresses");
								operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
										.withValues(values)
										.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							} else {
								operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
										.withValue("sync_state", 3)
										.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							}
							// Counted even when toContentValues returned null and the row was
							// marked as error.
							++ updateCount;
							mSyncResult.stats.numUpdates += 1;
						} else {
							operations.add(ContentProviderOperation.newDelete(MmsSyncUris.SMS_SYNC_URI)
									.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							mSyncResult.stats.numDeletes += 1;
							++ deleteCount;
						}
						
					} else if (messageResultString.equals("error")) {
						
						++ errorCount;
						mSyncResult.stats.numSkippedEntries += 1;
						
						// Codes 10008 and 20014 mark the row with sync_state 3; any unlisted code
						// puts it back to state 0, so only the flagging step of a later
						// uploadMessages call picks it up again, since this call only queries
						// state 1.
						switch (messageCode) {
						case 10008:
						case 20014:
						{
							MmsLog.logWarning("Parameter error. Setting error flag.");
							ContentValues values = new ContentValues();
							values.put("sync_state", 3);
							operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
									.withValues(values)
									.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							break;
						}
						case 32004:
						{
							// An invalid bind id is reset once; a repeated failure marks the message as error
							ContentValues values = new ContentValues();
							if (invalidBindIds.contains(requestId)) {
								MmsLog.logError("Repeated invalid bind id!");
								values.put("sync_state", 3);
							} else {
								invalidBindIds.add(requestId);
								MmsLog.logWarning("Invalid bind id. Resetting bind id.");
								// With bind_id and source cleared, buildMessageJson treats the row
								// as new on its next upload and looks the bind id up again by SIM.
								values.put("bind_id", 0);
								values.put("marker", 0);
								values.put("sync_state", 0);
								values.put("source", (String) null);
							}
							operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
									.withValues(values)
									.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							break;
						}
						default:
						{
							MmsLog.logWarning("Unhandled error code. Leaving message for the next sync.");
							ContentValues values = new ContentValues();
							values.put("sync_state", 0);
							operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.SMS_SYNC_URI)
									.withValues(values)
									.withSelection("sync_state=1 AND _id=" + requestId, null).build());
							break;
						}
						}
					}
				}
			
				// One batch for the whole response; if it throws, every row in this batch keeps
				// sync_state 1.
				mResolver.applyBatch(Telephony.Sms.CONTENT_URI.getAuthority(), operations);
				
				if(CommonConstants.IS_DEBUG)
					MmsLog.logVerbose(updateCount + " updated, " + deleteCount + " deleted and " + errorCount + " skipped.");
			} else if (result.equals("error")){
											
				
				final String reason = serverResult.optString("reason");
					
				MmsLog.logWarning(reason);
					
				return false;
			}			
		} 
		catch (JSONException e)
		{
			MmsLog.logException(e);	
			mSyncResult.stats.numParseExceptions += 1;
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
	
	
	/**
	 * Always sets source, deleted, marker and account; for a deleted entry that is all. Otherwise
	 * transport 0 and any other transport pick separate status and folder tables, and unlisted
	 * combinations return null. Example: transport 1, status 2, folder 1 gives type 2, status 0,
	 * mx_status 17, the reverse of buildMessageJson's case 17.
	 */
	public static ContentValues toContentValues(final ContentResolver resolver, final Account account, final JSONObject json) {
		ContentValues values = new ContentValues();
		
		String source = json.optString("id");
		String marker = json.optString("tag");
		boolean deleted = json.optBoolean("deleted");
		
		values.put("source", source);
		// Written here as a boolean and overwritten with 0 further down for entries that are not
		// deleted.
		values.put("deleted", deleted);
		values.put("marker", marker);

		values.put("account", account.name);
		
		if(!deleted) {
			
			long bindId = json.optLong("bindId");
			
			// The local sim_id is derived from the server's bind id, the reverse of the SIM lookup
			// in buildMessageJson.
			long msgSimId = MmsSyncHelper.getSimIdByBindId(resolver, bindId);
			
			int folder = json.optInt("folder", 0);
			int syncStatus = json.optInt("status", 0);
			
			long localTime = json.optLong("localTime");
			long serverTime = json.optLong("serverTime");
			String body = json.optString("body");
			
			String address = json.optString("address");
			String recipients = json.optString("recipients");
			// An empty recipients field falls back to the address; the log masks the number before
			// writing it.
			if (TextUtils.isEmpty(recipients)) {
				
				String maskedNumber = PhoneNumberUtils.maskPhoneNumber(address, 1);
				MmsLog.logError("Found empty recipients field for message " + source + " to " + maskedNumber);
				recipients = address;
				
			}
			
			int readStatus = (json.optBoolean("unread") ? 0 : 1);
			boolean locked = json.optBoolean("locked");
			
			int transport = json.optInt("transport");
			
			values.put("bind_id", bindId);
			values.put("sim_id", msgSimId);
			
			if(transport == 0) {

				switch(syncStatus) {
				
				case 0:
					values.put("status", -1);
					switch(folder)
					{
					case 0:
						values.put("type", 1);
						values.put("mx_status", 0);
						break;
					case 1:
						values.put("type", 2);
						values.put("mx_status", 0);
						break;
					default:
						MmsLog.logWarning("Cannot identify folder=" + folder);
						return null;
					}
					break;
					
				case 1:
					
					if(folder != 1) {
						MmsLog.logError("A failed message isn't in sent folder");
						return null;
					}
					
					values.put("type", 5);
					values.put("status", 64);
					values.put("mx_status", 0);
										
					break;
				// Unlike the other cases, a folder other than 1 only logs here and the values are
				// still returned.
				case 2:
					
					if(folder != 1) {
						MmsLog.logError("A delivered message isn't in sent folder");						
					}
					
					values.put("type", 2);
					values.put("status", 0);
					values.put("mx_status", 0);
										
					break;
				// Status 5 maps to mx_status 196609, which isUploadable rejects, so such rows are
				// not sent back up.
				case 5:
					switch(folder)
					{
					case 1:
						values.put("type", 6);
						values.put("mx_status", 196609);
						values.put("status", 32);
						break;
					default:
						MmsLog.logWarning("sending messages should be in sent folder");
						return null;
					}
					break;
				default:
					MmsLog.logWarning("Cannot identify status=" + syncStatus + " for a normal message");
					return null;
				}
			} else {
				switch(syncStatus) {
				case 0:
					
					values.put("status", -1);
					switch(folder)
					{
					case 0:
						values.put("type", 1);
						values.put("mx_status", 65537);
						break;
					case 1:
						values.put("type", 2);
						values.put("mx_status", 16);
						break;
					default:
						MmsLog.logWarning("Cannot identify folder=" + folder);
						return null;
					}
					break;
					
				case 2:
					
					if(folder != 1) {
						MmsLog.logError("A delivered message isn't in sent folder");
						return null;
					}
					
					values.put("type", 2);
					values.put("status", 0);
					values.put("mx_status", 17);
										
					break;
					
				case 3:
					values.put("status", -1);
					values.put("type", 2);
					values.put("mx_status", 256);
					
					break;
				default:
					MmsLog.logWarning("Cannot identify status=" + syncStatus + " for a mx message");
					return null;
				}				
			}
			
			values.put("date", localTime);
			values.put("date_sent", serverTime);
			
			values.put("body", body);
			values.put("address", address);
			values.put("addresses", recipients);
			
			values.put("deleted", 0);
			values.put("read", readStatus);
			values.put("locked", locked ? 1 : 0);
		}
		
		return values;
	}	

	/**
	 * Applies downloaded operations in one batch, hands the results to
	 * MmsSyncHelper.summarizeResults for the stats, then clears the list so the caller can reuse
	 * it. A null or empty list does nothing; if applyBatch throws, the exception propagates and
	 * the list is not cleared.
	 */
	public void writeDownloadedSms(ArrayList<ContentProviderOperation> dirtyMessages) throws OperationApplicationException, RemoteException
	{
		if(dirtyMessages != null && dirtyMessages.size() > 0)
		{
			ContentProviderResult[] result = mResolver.applyBatch(
					Telephony.Sms.CONTENT_URI.getAuthority(), dirtyMessages);

			HashMap<String, Integer> counts = MmsSyncHelper.summarizeResults(
					result, mSyncResult);
			if (CommonConstants.IS_DEBUG)
				MmsLog.logVerbose("writeDownloadedSms    counts = " + counts);

			dirtyMessages.clear();
		}
	}
}
