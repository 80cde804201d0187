/*
 * Drives the server side of message sync for one bound SIM card. sync() registers the card to get
 * a bind id, uploads local changes through MessageUploader and MmsSyncTask, then pages down server
 * messages for every stored card. Each page goes to integrateEntries, which turns entries into
 * content-provider operations. The paging markers are written back per card after each page.
 * integrateEntries uses the writer and integrator that sync() creates, so it and downloadMessages
 * only work after sync() has built them.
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

import com.google.common.collect.Sets;

import common.util.MessageValueMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.MiCloudRichMediaServerException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmsSyncer
{
	/**
	 * Column order matters: downloadMessages reads _id and bind_id by index 0 and 1, and picks
	 * marker1 or marker2 by index 2 or 3.
	 */
	private static final String[] cardProjection = { "_id",  // 0
			"bind_id",  // 1
			"marker1",  // 2
			"marker2"  // 3
	};
	/**
	 * Collects source ids across every page of one downloadMessages run (it is cleared at the
	 * start of each run). A repeated id is only logged; the entry is still integrated.
	 */
	private final HashSet<String> seenSourceIds = Sets.newHashSet();
	private final Context mContext;
	private final String serverToken;
	private final boolean wifiOnly;
	private final ExtendedAuthToken miCloudClient;
	private final SyncResult syncResult;
	/**
	 * Bind id of the card registered by this sync. Cards with any other bind id are downloaded in
	 * update-only mode unless a wild-message request is pending.
	 */
	private long bindId;
	private final String accountKey;
	private final ContentResolver mResolver;
	private final Account mAccount;
	private SimCardRegistrar bindStore;
	private MessageUploader writer;
	private MmsSyncTask integrator;

	public MmsSyncer(Context context, Account account, String phoneNumber, String reportUrlSuffix, ExtendedAuthToken micloudClient, boolean onlySyncOnWifi, SyncResult syncResult)
	{
		this.mContext = context;
		this.mResolver = context.getContentResolver();
		this.mAccount = account;
		this.serverToken = phoneNumber;
		this.accountKey = reportUrlSuffix;
		this.miCloudClient = micloudClient;
		this.wifiOnly = onlySyncOnWifi;
		this.syncResult = syncResult;
	}

	/**
	 * The steps run in a fixed order and stop at the first failure. Register the card (-1 means
	 * failure), check the wild phones, upload dirty SMS, upload dirty MMS, download, then fetch
	 * missing MMS files. Uploads come before downloads.
	 */
	public boolean sync() throws MiCloudRichMediaServerException
	{
		boolean success = false;
		this.bindStore = new SimCardRegistrar(this.mContext, this.mResolver, this.accountKey, this.mAccount, this.miCloudClient, this.syncResult);

		this.bindId = this.bindStore.registerSimCard(this.serverToken);
		if (this.bindId == -1L)
		{
			success = false;
		}
		else if (!this.bindStore.checkWildPhones(this.bindId))
		{
			success = false;
		}
		else
		{
			this.writer = new MessageUploader(this.mResolver, this.bindId, this.mAccount, this.miCloudClient, this.syncResult);
			if (!this.writer.uploadDirtyMessages())
			{
				success = false;
			}
			else
			{
				this.integrator = new MmsSyncTask(this.mContext, this.mResolver, this.bindId, this.mAccount, this.miCloudClient, this.syncResult, this.wifiOnly);
				// Short-circuits left to right: downloadMessages runs only if the MMS upload
				// succeeded, and downloadMissingFiles only if the download succeeded.
				success = (!this.integrator.uploadDirtyMessages()) ? false : (!downloadMessages()) ? false : this.integrator.downloadMissingFiles();
			}
		}
		return success;
	}

	/**
	 * Returns true once the SIM-card table could be read, even if a card's paging stopped early.
	 * It returns false on a failed query, a network or decryption error, or interruption. Because
	 * each page's marker is stored before the next fetch, an interrupted run resumes from the last
	 * completed page.
	 */
	public boolean downloadMessages()
	{
		boolean success = false;

		MmsLog.logVerbose("Start downloading...");

		// State 2 marks a pending request to also download messages of other bound numbers. A full
		// successful pass moves it to 3.
		int syncWildState = Settings.System.getInt(this.mContext.getContentResolver(), "mms_sync_wild_msg_state", 0);
		if (syncWildState == 2)
		{
			MmsLog.logVerbose("There is a pending request to download wild messages.");

			// Adds a local SIM-card row for each server-bound number that has none. The loop below
			// can then page through those numbers too.
			JSONArray wildPhones = this.bindStore.fetchBoundPhones();
			if (wildPhones == null)
			{
				return false;
			}

			try
			{
				for (int i = 0; i < wildPhones.length(); i++)
				{
					JSONObject phone = wildPhones.getJSONObject(i);
					String number = phone.getString("address");
					long bindId = phone.getLong("bindId");
					MmsLog.logVerbose("Phone " + miui.telephony.PhoneNumberUtils2.toLogString(number, 1) + " with bind-id " + bindId);

					Cursor c = this.mResolver.query(MmsSyncUris.SIM_CARDS_URI, cardProjection, "bind_id=" + bindId, null, null);
					if (c == null)
					{
						MmsLog.logError("Failed to access sim-card info in database");
						this.syncResult.stats.numIoExceptions += 1L;
						return false;
					}
					else
					{
						try
						{
							if (!c.moveToFirst())
							{
								MmsLog.logVerbose("Added card info of bind-id " + bindId);
								ContentValues cv = new ContentValues();
								cv.put("number", number);
								cv.put("bind_id", Long.valueOf(bindId));
								this.mResolver.insert(MmsSyncUris.SIM_CARDS_URI, cv);
							}
						}
						finally
						{
							c.close();
						}
					}
				}
			}
			catch (JSONException e)
			{
				MmsLog.logException(e);
				this.syncResult.stats.numParseExceptions += 1L;
				return false;
			}
		}
		boolean clearWild = syncWildState == 2;
		Cursor c = this.mResolver.query(MmsSyncUris.SIM_CARDS_URI, cardProjection, null, null, null);
		if (c == null)
		{
			MmsLog.logError("Failed to access sim-card info in database");
			this.syncResult.stats.numIoExceptions += 1L;
		}
		else
		{
			this.seenSourceIds.clear();
			try
			{
				c.moveToPosition(-1);
				while (c.moveToNext())
				{
					long id = c.getLong(0);
					long bindId = c.getLong(1);
					// Cards other than the current one only get existing messages updated, unless wild messages were requested
					boolean noInsert = (bindId != this.bindId) && (syncWildState != 2);
					// An update-only pass resumes from marker2, while a full pass resumes from
					// marker1. This keeps an update-only pass from moving the insert position
					// forward.
					int markerIndex = noInsert ? 3 : 2;
					// Paging stops when the server returns the same syncTag that was just fetched
					// from. For example, with stored marker A: fetch from A gives B, fetch from B
					// gives B, and then begin equals end. If the stored marker is itself "-1",
					// nothing is fetched for that card.
					String markerBegin = "-1";
					String markerEnd = c.getString(markerIndex);
					MmsLog.logVerbose(String.format("download: Downloading messages for SimCard %d: bindId=%d, marker=%s, noInsert=%s", new Object[]
					{
							Long.valueOf(id), Long.valueOf(bindId), markerEnd, Boolean.valueOf(noInsert)
					}));
					while (!TextUtils.equals(markerEnd, markerBegin))
					{
						// Checked before every page, so a cancelled sync stops between pages
						// rather than mid-page.
						if (Thread.currentThread().isInterrupted())
						{
							MmsLog.logWarning("Sync interrupted!");
							return false;
						}
						MmsLog.logVerbose("Syncing from " + markerEnd);
						String response = null;
						try
						{
							response = MmsSyncHelper.fetchMessagesPage(MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/bindId/%d/full", new Object[]
									{
											this.mAccount.name, Long.valueOf(bindId)
									}), this.miCloudClient, this.mAccount, markerEnd, null);
						}
						catch (IOException e)
						{
							MmsLog.logException(e);
							this.syncResult.stats.numIoExceptions += 1L;
							return false;
						}
						catch (IllegalBlockSizeException e)
						{
							MmsLog.logException(e);
							this.syncResult.stats.numParseExceptions += 1L;
							return false;
						}
						catch (BadPaddingException e)
						{
							MmsLog.logException(e);
							this.syncResult.stats.numParseExceptions += 1L;
							return false;
						}
						// An empty response or a failed integration ends paging for this card
						// only. It also keeps the wild-message request pending, so the loop moves
						// on to the next card.
						if (TextUtils.isEmpty(response))
						{
							MmsLog.logWarning("No response from server. Bail.");
							clearWild = false;
							break;
						}
						else
						{
							MmsLog.logVerbose("Parsing downloaded messages...");
							try
							{
								JSONObject resp = new JSONObject(response);
								if (!integrateEntries(resp, noInsert))
								{
									clearWild = false;
									break;
								}
								// The marker moves forward only after the page was integrated, so
								// a failed page is fetched again on the next run.
								markerBegin = markerEnd;
								markerEnd = resp.getJSONObject("data").getString("syncTag");

								ContentValues cv = new ContentValues();
								cv.put("marker2", markerEnd);
								// marker1 moves only in full mode. marker2 moves on every pass, so
								// it is at least as far along as marker1 after this card's pass.
								if (!noInsert)
								{
									cv.put("marker1", markerEnd);
								}
								this.mResolver.update(MmsSyncUris.SIM_CARDS_URI, cv, "_id=" + id, null);
								MmsLog.logVerbose("Synced SimCard " + id + " from marker: " + markerBegin + " to " + markerEnd);
							}
							catch (JSONException je)
							{
								MmsLog.logException(je);
								this.syncResult.stats.numParseExceptions += 1L;
								break;
							}
						}
					}
				}
			}
			finally
			{
				c.close();
			}
			// Cleared only if state was 2 and no card hit an empty response or a failed
			// integration.
			if (clearWild)
			{
				MmsLog.logVerbose("clear request of downloading wild messages.");
				Settings.System.putInt(this.mContext.getContentResolver(), "mms_sync_wild_msg_state", 3);
			}
			success = true;
		}
		return success;
	}

	/**
	 * Applies one downloaded page. isFromAlias selects update-only mode: existing rows matching
	 * the source id are updated, and nothing is inserted. Returns false on an "error" result, a
	 * JSON error, or a failed batch apply. A result that is neither "ok" nor "error" returns true
	 * without changes.
	 */
	public boolean integrateEntries(JSONObject bulkyEntries, boolean isFromAlias)
	{
		boolean success = false;
		try
		{
			String result = bulkyEntries.optString("result");
			MmsLog.logVerbose("result=" + result + " code=" + bulkyEntries.optInt("code") + " description=" + bulkyEntries.optString("description"));

			if (result.equals("ok"))
			{
				JSONArray entries = bulkyEntries.getJSONObject("data").getJSONArray("entries");
				MmsLog.logVerbose("Integrating " + entries.length() + " messages downloaded.");
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				ArrayList<ContentProviderOperation> mmsOperations = new ArrayList<ContentProviderOperation>();
				ArrayList<String> pduLinks = new ArrayList<String>();
				int pduCount = 0;
				JSONObject entry;
				for (int i = 0; i < entries.length(); i++)
				{
					entry = entries.getJSONObject(i);
					boolean deleted = entry.optBoolean("deleted");
					String sourceId = entry.optString("id");

					// Duplicates are logged but not skipped, so the same source id can produce two
					// operations.
					if (this.seenSourceIds.contains(sourceId))
					{
						MmsLog.logError("duplicated source id " + sourceId);
					}
					else
					{
						this.seenSourceIds.add(sourceId);
					}
					if (deleted)
					{
						if (TextUtils.isEmpty(sourceId))
						{
							MmsLog.logWarning("Downloaded an deleted entry with source==null");
						}
						else
						{
							// Type 0 entries are SMS and go into the SMS batch. Every other type
							// is treated as MMS, deleted through the MMS URI, and kept in the
							// separate MMS batch.
							if (entry.optInt("type") == 0)
							{
								operations.add(ContentProviderOperation.newDelete(MmsSyncUris.SMS_SYNC_URI).withSelection("source=?", new String[]
										{
											sourceId
										}).build());
							}
							else
							{
								ContentProviderOperation op = null;
								op = ContentProviderOperation.newDelete(MmsSyncUris.MMS_URI).withSelection("source=?", new String[]
										{
											sourceId
										}).build();

								// A null placeholder keeps pduLinks at one entry per MMS
								// operation, so index i in both lists refers to the same message.
								pduLinks.add(null);
								mmsOperations.add(op);
							}
						}
					}
					else if (entry.optInt("type") == 0)
					{
						// normalize may return null, and then the entry is skipped without an
						// operation.
						ContentValues cv = MessageUploader.toContentValues(this.mAccount, entry);
						cv = MessageValueMapper.normalize(cv);
						if (cv != null)
						{
							ContentProviderOperation op = null;
							// In update-only mode, addresses is removed from the values, so the
							// update leaves the stored addresses as they are.
							if (isFromAlias)
							{
								cv.remove("addresses");
								op = ContentProviderOperation.newUpdate(MmsSyncUris.SMS_INSERT_URI).withSelection("source=?", new String[]
										{
											sourceId
										}).withValues(cv).build();
							}
							else
							{
								op = ContentProviderOperation.newInsert(MmsSyncUris.SMS_INSERT_URI).withValues(cv).build();
							}
							operations.add(op);
						}
					}
					else
					{
						ContentValues cv = this.integrator.buildContentValues(entry, null, -1L);
						cv = MessageValueMapper.normalize(cv);
						if (cv != null)
						{
							ContentProviderOperation op = null;
							if (isFromAlias)
							{
								cv.remove("addresses");
								op = ContentProviderOperation.newUpdate(MmsSyncUris.MMS_INSERT_URI).withSelection("source=?", new String[]
										{
											sourceId
										}).withValues(cv).build();
							}
							else
							{
								op = ContentProviderOperation.newInsert(MmsSyncUris.MMS_INSERT_URI).withValues(cv).build();
							}
							mmsOperations.add(op);

							// Only MMS entries whose pduLink key is present count toward the
							// batching threshold below.
							String pduLink = entry.optString("pduLink", null);
							pduLinks.add(pduLink);
							if (pduLink != null)
							{
								pduCount++;
								// The MMS batch is applied each time the count of entries with a
								// pduLink reaches a multiple of 10 (10, 20, ...). The rest is
								// applied after the loop.
								if (pduCount % 10 == 0)
								{
									this.integrator.applyOperations(mmsOperations);
								}
							}
						}
					}
				}
				// SMS operations go through the uploader and MMS operations through the
				// integrator. Both run only after the whole page was parsed, so a JSON error
				// mid-page applies no SMS changes.
				this.writer.applyOperations(operations);
				this.integrator.applyOperations(mmsOperations);
			}
			else if (result.equals("error"))
			{
				MmsLog.logWarning(bulkyEntries.optString("reason"));
				return false;
			}
			success = true;
		}
		catch (JSONException je)
		{
			MmsLog.logException(je);
			this.syncResult.stats.numParseExceptions += 1L;
		}
		catch (RemoteException e)
		{
			MmsLog.logException(e);
		}
		catch (OperationApplicationException e)
		{
			MmsLog.logException(e);
		}
		return success;
	}
}
