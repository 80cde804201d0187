/*
 * Turns the difference between a locally stored raw contact and its server copy into an ordered
 * list of contacts-provider operations. The static insert, update and delete entry points each
 * build a fresh instance. The private diff helpers then compare each kind of field, and every
 * queued operation is copied into a BatchOperationQueue in order. For each field kind, a server
 * item with no equal local item becomes a new data row, and a local item with no equal server item
 * has its row id collected and deleted at the end. With no local contact, data rows and
 * raw-contact updates refer back by result index to the raw-contact insert queued first.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Lists;
import com.miui.cloudservice.contacts.ContactDataUtils;
import com.miui.cloudservice.contacts.ContactsCloudSyncAdapter;
import com.miui.cloudservice.contacts.ContactPhoto;
import com.miui.cloudservice.contacts.Organization;
import com.miui.cloudservice.contacts.PhoneOrEmail;
import com.miui.cloudservice.contacts.RawContact;
import com.miui.cloudservice.contacts.StructuredName;
import com.miui.cloudservice.contacts.TypedData;
import com.miui.cloudservice.contacts.UntypedData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import miui.provider.BatchOperationQueue;
import miui.provider.DataContract;
import miui.provider.RawContactsContract;

/**
 * The instance is itself the batch: every helper appends with add, so list order is application
 * order, and execute hands the list straight to applyBatch.
 */
public class SelteRixContactOperations extends ArrayList<ContentProviderOperation> {
	private static final long serialVersionUID = 1L;
	private RawContact mLocalRawContact;
	private RawContact mServerRawContact;
	/**
	 * Data-row ids collected by the diff helpers while fields are compared; addAllUpdates turns
	 * each one into a delete only after every field has been compared.
	 */
	private List<Long> mDeletedDataIdSet;
	/**
	 * Zero when there is no local contact, which makes newInsertBuilder and
	 * newRawContactUpdateBuilder use back references instead of a literal id.
	 */
	private long mRawContactId;
	/**
	 * Index of the raw-contact insert's result within the batch; the static entry points pass
	 * queue.size() before adding anything, so for an insert it is the position of the first
	 * operation this object adds.
	 */
	private int mPreviousResultIndex;
	private ContentResolver mContentResolver;

	public SelteRixContactOperations(int previousResultIndex, RawContact localRawContact,
			RawContact serverRawContact, ContentResolver contentResolver) {
		mPreviousResultIndex = previousResultIndex;
		mLocalRawContact = localRawContact;
		mServerRawContact = serverRawContact;
		mDeletedDataIdSet = Lists.newArrayList();
		mRawContactId = 0;
		if (mLocalRawContact != null) {
			mRawContactId = localRawContact.getRawContactId();
		}
		mContentResolver = contentResolver;
	}

	/**
	 * Used only by the static delete, which needs no contact data, so both contacts stay null and
	 * mRawContactId stays 0.
	 */
	private SelteRixContactOperations(int previousResultIndex, ContentResolver contentResolver) {
		this(previousResultIndex, null, null, contentResolver);
	}

	/**
	 * Queues the raw-contact row itself, carrying only the source id; the account name, type and
	 * sync-adapter flag travel as query parameters on the URI.
	 */
	private void addInsertOperation(String sourceID, Account account) {
		ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
				.newInsert(appendAccountParams(RawContactsContract.CONTENT_URI, account.name,
						account.type));
		ContentValues values = new ContentValues();
		values.put("sourceid", sourceID);
		insertBuilder.withValues(values);
		add(insertBuilder.build());
	}

	/**
	 * Only a non-empty server ringtone is written; an empty or null one queues nothing, so the
	 * local value is left as it is.
	 */
	private void updateRingtone() {
		String title = mServerRawContact.getCustomRingtone();
		if (!TextUtils.isEmpty(title)) {
			ReferenceOperationBuilder operationBuilder = newRawContactUpdateBuilder(mRawContactId);
			operationBuilder.setValue("custom_ringtone", title);
			add(operationBuilder.build());
		}
	}

	/**
	 * addAllUpdates calls this only with false, so when requested the batch ends with the raw
	 * contact's dirty column cleared.
	 */
	private void updateDirty(boolean isDirty) {
		ReferenceOperationBuilder operationBuilder = newRawContactUpdateBuilder(mRawContactId);
		operationBuilder.setValue("dirty", isDirty);
		add(operationBuilder.build());
	}

	/**
	 * Queued on every insert and update whatever the local value, so the server's starred state is
	 * always written.
	 */
	private void updateStarred() {
		boolean isStarred = mServerRawContact.isStarred();
		ReferenceOperationBuilder operationBuilder = newRawContactUpdateBuilder(mRawContactId);
		operationBuilder.setValue("starred", isStarred);
		add(operationBuilder.build());
	}

	/**
	 * On the insert path this repeats the source id already set by the insert, through an update
	 * whose row is found by back reference.
	 */
	private void updateSourceId() {
		String sourceID = mServerRawContact.getSourceId();
		ReferenceOperationBuilder operationBuilder = newRawContactUpdateBuilder(mRawContactId);
		operationBuilder.setValue("sourceid", sourceID);
		add(operationBuilder.build());
	}

	// Returns the server items that are missing locally; local items absent on the server are queued for deletion.
	private List<UntypedData> diffGenericItems(ArrayList<UntypedData> localArrayList,
			ArrayList<UntypedData> serverArrayList) {
	    List<UntypedData> list = null;
	    // A null local list means nothing to delete, so the server list is returned as it is, null
	    // included.
	    if (localArrayList == null){
	    	list = serverArrayList;
	    }else if(serverArrayList != null && serverArrayList.size() != 0){
	    	for(UntypedData item : serverArrayList){
	    		// Matching is by equals; removing the match from the passed local list leaves only
	    		// unmatched local items for the deletion loop. Example: local [a (id 3), b (id
	    		// 4)], server [b, c] returns [c] and queues id 3.
	    		if(localArrayList.contains(item)){
	    			localArrayList.remove(item);
	    		}else{
	    			if(list == null){
	    				list = Lists.newArrayList();
	    			}
	    			list.add(item);
	    		}
	    	}
	    	for (UntypedData localItem : localArrayList) {
	    	    this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
	    	}
	    }else{
	        // Server list null or empty: every local item is queued for deletion and null is
	        // returned.
	        for (UntypedData localItem : localArrayList) {
	            this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
	        }
	    }
	    // Null, not an empty list, when nothing needs inserting; every caller checks for null
	    // before iterating.
	    return list;
	}

	/**
	 * Returns the server item when it must be inserted and null when nothing is to be written.
	 * Local null: the server item is returned as is. Server null: the local id is queued and null
	 * returned. Equal: null. Different: the local id is queued and the server item returned, so a
	 * change becomes delete plus insert rather than an in-place update.
	 */
	private UntypedData diffSingleItem(UntypedData localUntypedData, UntypedData serverUntypedData) {
	    UntypedData untypedData = serverUntypedData;
	    if(localUntypedData != null){
	    	if(serverUntypedData == null){
	    		this.mDeletedDataIdSet.add(Long.valueOf(localUntypedData.getId()));
	    	}else if(serverUntypedData.equals(localUntypedData)){
	    		untypedData = null;
	    	}else{
	    		this.mDeletedDataIdSet.add(Long.valueOf(localUntypedData.getId()));
	    	}
	    }
        return untypedData;
	}

	private List<TypedData> diffDataItems(ArrayList<TypedData> localTypedDatasList,
			ArrayList<TypedData> serverTypedDatasList) {
        List<TypedData> list = null;
        // Unlike diffGenericItems, an empty local list is handled like a null one, returning the
        // server list unchanged.
        if(localTypedDatasList == null || localTypedDatasList.size() == 0){
        	list = serverTypedDatasList;
        }else if(serverTypedDatasList != null && serverTypedDatasList.size() != 0){
        	for(TypedData item : serverTypedDatasList){
        		// Same equals-and-remove matching as diffGenericItems; local items still in the
        		// list after the loop are the ones the server no longer has.
        		if(localTypedDatasList.contains(item)){
        			localTypedDatasList.remove(item);
        		}else{
        			if(list == null){
        				list = Lists.newArrayList();
        			}
        			list.add(item);
        		}
        	}
        	for (TypedData localItem : localTypedDatasList) {
	    	    this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
	    	}
        }else{
        	for (TypedData localItem : localTypedDatasList) {
	    	    this.mDeletedDataIdSet.add(Long.valueOf(localItem.getId()));
	    	}
        }
		return list;
	}

	private List<PhoneOrEmail> diffPrimaryItems(ArrayList<PhoneOrEmail> localPhoneOrEmailList,
			ArrayList<PhoneOrEmail> serverPhoneOrEmailList) {
		List<PhoneOrEmail> list = null;
		// The empty-server case is checked before any matching. Example: local phones [A id 5, B
		// id 6], server [B, C]: B is matched and dropped from the local list, C is returned for
		// insertion, and id 5 is queued for deletion.
		if (localPhoneOrEmailList == null || localPhoneOrEmailList.size() == 0)
	    {
			list = serverPhoneOrEmailList;
		} else if ((serverPhoneOrEmailList == null)
				|| (serverPhoneOrEmailList.size() == 0)) {
	    	   for(PhoneOrEmail typedData : localPhoneOrEmailList){
	    		   mDeletedDataIdSet.add(typedData.getId());
	    	   }
		} else {
	    	for(PhoneOrEmail item : serverPhoneOrEmailList){
	    		if(localPhoneOrEmailList.contains(item)){
	    			localPhoneOrEmailList.remove(item);
	    		}else{
	    			if(list == null){
	    				list = Lists.newArrayList();
	    			}
	    			list.add(item);
	    		}
	    	}
	    	for(PhoneOrEmail item : localPhoneOrEmailList){
	    		mDeletedDataIdSet.add(item.getId());
	    	}
	    }
		return list;
	}

	// Unknown types are stored as custom labels (data6 for IMs, data3 otherwise).
	private ReferenceOperationBuilder buildTypedOperation(long rawcontactid, String mimetype,
			String valueColumn, String typeColumn, TypedData typedData) {
		ReferenceOperationBuilder operationBuilder = buildMimeOperation(rawcontactid, mimetype,
				valueColumn, typedData.getValue());
		// ContactDataUtils maps the label to a provider type code; -1 for IMs and 0 for every
		// other kind are the results handled as having no known code.
		int type = ContactDataUtils.getTypeValue(mimetype, typedData.getType());

		if ("vnd.android.cursor.item/im".equals(mimetype)) {
			if (-1 == type) {
				operationBuilder.setValue("data6", typedData.getType());
				operationBuilder.setValue("data5", -1);
			} else {
				operationBuilder.setValue(typeColumn, type);
			}
		} else if (0 == type) {
			operationBuilder.setValue("data3", typedData.getType());
			operationBuilder.setValue("data2", 0);
		} else {
			operationBuilder.setValue(typeColumn, type);
		}
		operationBuilder.setValue(typeColumn, type);
		return operationBuilder;
	}

	/**
	 * Phones and emails are typed rows that also carry their primary flag.
	 */
	private ReferenceOperationBuilder buildPrimaryOperation(long rawcontactid, String mimetype,
			String valueColumn, String typeColumn,
			PhoneOrEmail phoneOrEmail) {
		ReferenceOperationBuilder operationBuilder = buildTypedOperation(rawcontactid, mimetype,
				valueColumn, typeColumn, phoneOrEmail);
		// The flag is stored as 1 or 0, as the provider's is_primary column expects.
		operationBuilder.setValue("is_primary",
				phoneOrEmail.isPrimary() ? 1 : 0);
		return operationBuilder;
	}

	/**
	 * Every data-row insert starts here or in newInsertBuilder: the mimetype selects the data kind
	 * and valueColumn holds the main value.
	 */
	private ReferenceOperationBuilder buildMimeOperation(long rawContactId, String mimetype,
			String valueColumn, String value) {
		ReferenceOperationBuilder operationBuilder = newInsertBuilder(rawContactId);
		operationBuilder.setValue("mimetype", mimetype);
		operationBuilder.setValue(valueColumn, value);
		return operationBuilder;
	}

	// A raw contact id of 0 refers back to the raw contact inserted earlier in the batch.
	private ReferenceOperationBuilder newInsertBuilder(long rawcontactid) {
		ReferenceOperationBuilder operationBuilder = new ReferenceOperationBuilder(
				ContentProviderOperation.newInsert(ContactDataUtils
						.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI)));
		if (rawcontactid == 0) {
			operationBuilder.setValueBackReference("raw_contact_id",
					mPreviousResultIndex);
		} else {
			operationBuilder.setValue("raw_contact_id", rawcontactid);
		}
		return operationBuilder;
	}

	/**
	 * Targets one existing data row by _id; for a zero or negative id no builder is made and null
	 * is returned.
	 */
	private ReferenceOperationBuilder newUpdateBuilder(long id) {
		ReferenceOperationBuilder operationBuilder = null;
		if (id > 0) {
			operationBuilder = new ReferenceOperationBuilder(
					ContentProviderOperation.newUpdate(ContactDataUtils
							.addCallerIsSyncAdapterParameter(DataContract.CONTENT_URI)));
			operationBuilder.setSelection("_id=?",
					new String[] { Long.toString(id) });
		}
		return operationBuilder;
	}

	private ReferenceOperationBuilder newRawContactUpdateBuilder(long rawContactId) {
		ReferenceOperationBuilder operationBuilder = new ReferenceOperationBuilder(
				ContentProviderOperation.newUpdate(ContactDataUtils
						.addCallerIsSyncAdapterParameter(RawContactsContract.CONTENT_URI)));
		if (rawContactId > 0) {
			operationBuilder.setSelection("_id=?",
					new String[] { String.valueOf(rawContactId) });
		} else {
			// The selection argument is left empty and set by back reference to the result at
			// mPreviousResultIndex, the raw contact inserted earlier in the batch.
			operationBuilder.setSelection("_id=?", new String[1]);
			operationBuilder.setSelectionBackReference(0, mPreviousResultIndex);
		}
		return operationBuilder;
	}

	private void updateEvents() {
		// Events pass through diffDataItems, so only new or changed ones are inserted, and changed
		// ones also have their old row queued for deletion.
		List<TypedData> list = diffDataItems(
				mLocalRawContact == null ? null : mLocalRawContact.getEvents(),
				mServerRawContact.getEvents());
		if (list != null) {
			Iterator<TypedData> localIterator = list.iterator();
			while (localIterator.hasNext()) {
				TypedData typedData = (TypedData) localIterator.next();
				add(buildTypedOperation(
						mRawContactId,
						"vnd.android.cursor.item/contact_event", "data1",
						"data2", typedData).build());
			}
		}
	}

	private void updateName() {
		StructuredName name2 = null;
		StructuredName name1;
		if (mLocalRawContact == null) {
			name1 = null;
		} else {
			name1 = mLocalRawContact.getStructuredName();
		}
		StructuredName name3 = mServerRawContact.getStructuredName();
		// Name cases: both null writes nothing; only server inserts the server name; only local
		// deletes the local row; different deletes local and inserts server; equal writes nothing.
		if (name3 != null || name1 != null) {
			if (name1 == null && name3 != null) {
				name2 = name3;
			} else if (name1 != null && name3 == null) {
					this.mDeletedDataIdSet.add(Long.valueOf(name1.getId()));
			} else if (!name3.equals(name1)) {
				mDeletedDataIdSet.add(Long.valueOf(name1.getId()));
				name2 = name3;
			}

			if (name2 != null) {
				// The name parts go into the structured-name columns data1 through data9 of the
				// name mimetype.
				ReferenceOperationBuilder operationBuilder = newInsertBuilder(mRawContactId);
				operationBuilder.setValue("mimetype",
						"vnd.android.cursor.item/name");
				operationBuilder.setValue("data2", name2.getGivenName());
				operationBuilder.setValue("data3", name2.getFamilyName());
				operationBuilder.setValue("data5", name2.getMiddleName());
				operationBuilder.setValue("data6", name2.getSuffix());
				operationBuilder.setValue("data1", name2.getFormatted());
				operationBuilder.setValue("data4", name2.getPrefix());
				operationBuilder.setValue("data9", name2.getPhoneticFamilyName());
				operationBuilder.setValue("data8", name2.getPhoneticMiddleName());
				operationBuilder.setValue("data7", name2.getPhoneticGivenName());
				add(operationBuilder.build());
			}
		}
	}

	private void updateEmails() {
		// Emails use the primary-aware diff and builder, so the is_primary flag travels with each
		// inserted email.
		List<PhoneOrEmail> emailList = diffPrimaryItems(
				mLocalRawContact == null ? null : mLocalRawContact.getEmails(),
				mServerRawContact.getEmails());
		if (emailList == null) {
			return;
		}
		Iterator<PhoneOrEmail> localIterator = emailList.iterator();
		while (localIterator.hasNext()) {
			PhoneOrEmail phoneOrEmail = (PhoneOrEmail) localIterator.next();
			add(buildPrimaryOperation(mRawContactId,
					"vnd.android.cursor.item/email_v2", "data1", "data2",
					phoneOrEmail).build());
		}
	}

	private void updateIms() {
		// IM types go to data5 rather than data2, matching the IM branch of buildTypedOperation.
		List<TypedData> imList = diffDataItems(
				mLocalRawContact == null ? null : mLocalRawContact.getIms(),
				mServerRawContact.getIms());
		if (imList == null) {
			return;
		}
		Iterator<TypedData> localIterator = imList.iterator();
		while (localIterator.hasNext()) {
			TypedData typedData = (TypedData) localIterator.next();
			add(buildTypedOperation(mRawContactId, "vnd.android.cursor.item/im",
					"data1", "data5", typedData).build());
		}
	}

	private void updateSipAddresses() {
		// SIP addresses have no type, so only the value column is written.
		List<UntypedData> sipList = diffGenericItems(mLocalRawContact == null ? null
				: mLocalRawContact.getSipAddresses(),
				mServerRawContact.getSipAddresses());
		if (sipList == null) {
			return;
		}
		Iterator<UntypedData> localIterator = sipList.iterator();
		while (localIterator.hasNext()) {
			UntypedData untypedData = (UntypedData) localIterator.next();
			add(buildMimeOperation(mRawContactId, "vnd.android.cursor.item/sip_address",
					"data1", untypedData.getValue()).build());
		}
	}

	private void updatePhones() {
		List<PhoneOrEmail> phoneList = diffPrimaryItems(mLocalRawContact == null ? null
				: mLocalRawContact.getPhones(),
				mServerRawContact.getPhones());
		if (phoneList == null) {
			return;
		}
		for (PhoneOrEmail phoneOrEmail : phoneList) {
			add(buildPrimaryOperation(mRawContactId,
					"vnd.android.cursor.item/phone_v2", "data1", "data2",
					phoneOrEmail).build());
		}
	}

	private void updateWebsites() {
		List<TypedData> websiteList = diffDataItems(mLocalRawContact == null ? null
				: mLocalRawContact.getWebsites(), mServerRawContact.getWebsites());
		if (websiteList == null) {
			return;
		}
		Iterator<TypedData> localIterator = websiteList.iterator();
		while (localIterator.hasNext()) {
			TypedData typedData = (TypedData) localIterator.next();
			add(buildTypedOperation(mRawContactId,
					"vnd.android.cursor.item/website", "data1", "data2",
					typedData).build());
		}
	}

	private void updateRelations() {
		List<TypedData> relationList = diffDataItems(mLocalRawContact == null ? null
				: mLocalRawContact.getRelations(), mServerRawContact.getRelations());
		if (relationList == null) {
			return;
		}
		Iterator<TypedData> localIterator = relationList.iterator();
		while (localIterator.hasNext()) {
			TypedData typedData = (TypedData) localIterator.next();
			add(buildTypedOperation(mRawContactId,
					"vnd.android.cursor.item/relation", "data1", "data2",
					typedData).build());
		}
	}

	private void updateNickname() {
		UntypedData nickName = mServerRawContact.getNickname();
		// The single-item diff means an unchanged nickname queues nothing, and a changed one
		// queues a delete of the old row plus this insert.
		nickName = diffSingleItem(mLocalRawContact == null ? null
				: mLocalRawContact.getNickname(), nickName);
		if (nickName != null) {
			add(buildMimeOperation(mRawContactId, "vnd.android.cursor.item/nickname", "data1",
					nickName.getValue()).build());
		}
	}

	private void updateOrganizations() {
		List<Organization> serverOrgList = mServerRawContact.getOrganizations();
		List<Organization> localOrgList = mLocalRawContact == null ? null : mLocalRawContact.getOrganizations();
		// Each server organization is matched against the local list by equals; a match is removed
		// from the local list, and a miss is inserted with only company in data1 and title in
		// data4. Example: local [X id 7, Y id 8], server [Y, Z] inserts Z and queues id 7.
		if ((serverOrgList != null) && (serverOrgList.size() != 0)) {
			for (Organization serverOrg : serverOrgList) {
				Organization localOrg = null;
				if (localOrgList != null) {
					for (Organization org : localOrgList) {
						if (org.equals(serverOrg)) {
							localOrg = org;
							break;
						}
					}
				}
				if (localOrg == null) {
					ReferenceOperationBuilder operationBuilder = newInsertBuilder(this.mRawContactId);
					operationBuilder.setValue("mimetype", "vnd.android.cursor.item/organization");
					operationBuilder.setValue("data1", serverOrg.getCompany());
					operationBuilder.setValue("data4", serverOrg.getTitle());
					add(operationBuilder.build());
				} else {
					localOrgList.remove(localOrg);
				}
			}
		}
		// Whatever is left unmatched is deleted, including every local organization when the
		// server has none.
		if ((localOrgList != null) && (localOrgList.size() > 0)) {
			for (Organization localOrg : localOrgList) {
				mDeletedDataIdSet.add(Long.valueOf(localOrg.getId()));
			}
		}
	}

	private void updateNotes() {
		UntypedData note = mServerRawContact.getNote();
		// Notes follow the same single-item rule as nicknames.
		note = diffSingleItem(mLocalRawContact == null ? null : mLocalRawContact.getNote(), note);
		if (note != null) {
			add(buildMimeOperation(mRawContactId, "vnd.android.cursor.item/note", "data1",
					note.getValue()).build());
		}
	}

	private static Uri appendAccountParams(Uri uri, String accountName,
			String accountType) {
		// The account parameters name the account the new raw contact belongs to, and
		// caller_is_syncadapter marks the write as coming from a sync adapter.
		return uri
				.buildUpon()
				.appendQueryParameter("account_name", accountName)
				.appendQueryParameter("account_type", accountType)
				.appendQueryParameter("caller_is_syncadapter", "true").build();
	}

	/**
	 * Returns null when the list is empty or when applyBatch fails for any reason. Failures are
	 * logged and never thrown to the caller.
	 */
	public synchronized ContentProviderResult[] execute(Context context) {
		ContentProviderResult[] result = null;
		try {
			try {
				// An empty list returns null without contacting the provider.
				if (!isEmpty()) {
					ContactsCloudSyncAdapter.logDebug("Executing " + size()
							+ " CPO's");
					// Operations apply in list order, and back references resolve against earlier
					// results of this same batch.
					result = context.getContentResolver().applyBatch("com.selterix.contacts", this);
				}
			} catch (RemoteException remoteException) {
				Log.e("ContactsSyncAdapter",
						"problem inserting contact during server update", remoteException);
			} catch (OperationApplicationException operationApplicationException) {
				Log.e("ContactsSyncAdapter",
						"problem inserting contact during server update", operationApplicationException);
			}
		} catch (Throwable throwable) {
			// any other failure is logged and leaves the result null
			Log.e("ContactsSyncAdapter",
					"problem inserting contact during server update", throwable);
		}
		return result;
	}

	/**
	 * Deletes the whole raw contact row by id, with the sync-adapter parameter added to its URI.
	 */
	private void delete(long rawContactId) {
		add(ContentProviderOperation.newDelete(
				ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId(
								RawContactsContract.CONTENT_URI, rawContactId))).build());
	}

	/**
	 * Deletes one data row by its _id; it is used for every id gathered in mDeletedDataIdSet.
	 */
	private void deleteDataRow(long dataId) {
		add(ContentProviderOperation.newDelete(
				ContactDataUtils.addCallerIsSyncAdapterParameter(ContentUris.withAppendedId
                    (DataContract.CONTENT_URI, dataId))).build());
	}

	/**
	 * The raw-contact insert must be added first, because every later operation built with
	 * mRawContactId 0 refers back to its result.
	 */
	private void buildInsertOperations(Account account) {
		addInsertOperation(mServerRawContact.getSourceId() , account);
		addAllUpdates(true, false, account);
	}

	private void buildUpdateOperations(boolean updateSource, boolean clearDirty,
			Account account) {
		addAllUpdates(updateSource, clearDirty, account);
	}

	private void addAllUpdates(boolean updateSource, boolean clearDirty,
			Account account) {
		// Field updates come first and fill mDeletedDataIdSet as they go, which is why the delete
		// loop runs last.
		updateEmails();
		updateEvents();
		updateIms();
		updateName();
		updateNickname();
		updateNotes();
		updateOrganizations();
		updatePhones();
		updatePhotos();
		updateRelations();
		updateSipAddresses();
		updateWebsites();
		updateRingtone();

		// The insert paths always pass true here and false for clearDirty.
		if (updateSource) {
			updateSourceId();
		}
		if (clearDirty) {
			updateDirty(false);
		}
		// Runs on every path, after the source-id and dirty updates and before any data-row
		// delete.
		updateStarred();
		if ((mDeletedDataIdSet != null) && (mDeletedDataIdSet.size() != 0)) {
			Iterator<Long> localIterator = mDeletedDataIdSet.iterator();
			while (localIterator.hasNext()) {
				Long dataId = (Long) localIterator.next();
				deleteDataRow(dataId.longValue());
			}
		}
	}

	public static void insert(BatchOperationQueue queue, RawContact rawContact,
			Account account) {
		// Returns silently when any argument is null, and nothing is queued.
		if ((queue == null) || (rawContact == null) || (account == null)) {
			return;
		}
		// queue.size() is read before any add; operations are then appended in order, so the
		// raw-contact insert lands at that index.
		SelteRixContactOperations operations = new SelteRixContactOperations(
				queue.size(), null, rawContact, queue.getContentResolver());
		operations.buildInsertOperations(account);
		for (ContentProviderOperation operation : operations) {
			queue.add(operation);
		}
	}

	public static void update(BatchOperationQueue queue,
			RawContact localRawContact, RawContact serverRawContact,
			boolean updateSourceId, boolean dirty, Account account) {
		// A local contact supplies a real raw contact id, so update operations use literal ids and
		// no back references.
		if ((queue == null) || (localRawContact == null)
				|| (serverRawContact == null)) {
			return;
		}
		SelteRixContactOperations operations = new SelteRixContactOperations(
				queue.size(), localRawContact, serverRawContact,
				queue.getContentResolver());
		// Passing true for dirty queues an update that sets the dirty column to false.
		operations.buildUpdateOperations(updateSourceId, dirty, account);
		Iterator<ContentProviderOperation> iterator = operations.iterator();
		while (iterator.hasNext()) {
			ContentProviderOperation operation = iterator.next();
			queue.add(operation);
		}
	}

	/** Refreshes the group cache (GroupCacheUpdateRunnable): this version's operations keep none. */
	static void updateAllGroupCache(ContentResolver resolver) {
	}

	/**
	 * Queues exactly one operation, the raw-contact delete for rawContactId.
	 */
	public static void delete(BatchOperationQueue queue, long rawContactId) {
		if (queue == null) {
			return;
		}
		SelteRixContactOperations operations = new SelteRixContactOperations(
				queue.size(), queue.getContentResolver());
		operations.delete(rawContactId);
		Iterator<ContentProviderOperation> iterator = operations.iterator();
		while (iterator.hasNext()) {
			ContentProviderOperation operation = iterator.next();
			queue.add(operation);
		}
	}

	/**
	 * Same as the other insert, except the raw contact row also stores origin_id.
	 */
	public static void insert(BatchOperationQueue queue,
			RawContact rawContact, Account account, Long originId ) {
		if ((queue == null) || (rawContact == null) || (account == null)) {
			return;
		}
		SelteRixContactOperations operations = new SelteRixContactOperations(
				queue.size(), null, rawContact, queue.getContentResolver());
		operations.buildInsertWithOriginId(account, originId);
		Iterator<ContentProviderOperation> iterator = operations.iterator();
		while (iterator.hasNext()) {
			ContentProviderOperation operation = iterator.next();
			queue.add(operation);
		}
	}

	private void buildInsertWithOriginId(Account account, Long originId ) {
		addInsertWithOriginId(mServerRawContact.getSourceId(), account,originId);
		addAllUpdates(true, false, account);
	}

	/**
	 * Unlike addInsertOperation, the URI carries caller_is_syncback set to false and no
	 * caller_is_syncadapter parameter.
	 */
	private void addInsertWithOriginId(String sourceID, Account account,Long originId) {
		ContentProviderOperation.Builder insertBuilder = ContentProviderOperation
				.newInsert(appendSyncAccountParams(
						RawContactsContract.CONTENT_URI, account.name,
						account.type, false));
		ContentValues values = new ContentValues();
		values.put("sourceid", sourceID);
		// A null originId is stored as a null value in the column.
		values.put("origin_id",originId);
		insertBuilder.withValues(values);
		add(insertBuilder.build());
	}

	private static Uri appendSyncAccountParams(Uri uri, String accountName,
			String accountType, boolean isSyncback) {
		return uri
				.buildUpon()
				.appendQueryParameter("account_name", accountName)
				.appendQueryParameter("account_type", accountType)
				.appendQueryParameter("caller_is_syncback",
						isSyncback ? "true" : "false").build();
	}

	/**
	 * Returns the bytes of the first element whose type equals the given one; returns null for a
	 * null list, a null type or no match.
	 */
	private byte[] findDataByType(ArrayList<ContactPhoto> dataElementList,
			String type) {
		if ((dataElementList == null) || (type == null)) {
			return null;
		}
		for (ContactPhoto dataElement : dataElementList) {
			if ((!type.equals(dataElement.getType())) || (null == dataElement)) {
				continue;
			}
			return dataElement.getData();
		}
		return null;
	}

	/**
	 * A null or empty data array leaves data15 unset, so the row is inserted with only its
	 * mimetype and raw contact id.
	 */
	private ReferenceOperationBuilder newPhotoInsert(byte[] data) {
		ReferenceOperationBuilder operation = newInsertBuilder(mRawContactId);
		operation.setValue("mimetype",
				"vnd.android.cursor.item/photo");
		if ((data != null) && (data.length > 0)) {
			operation.setValue("data15", data);
		}
		return operation;
	}

	/**
	 * Applies the same rule for data15, updating the data row selected by id through
	 * newUpdateBuilder.
	 */
	private ReferenceOperationBuilder newPhotoUpdate(long dataId, byte[] photoData) {
		ReferenceOperationBuilder operation = newUpdateBuilder(dataId);
		if ((photoData != null) && (photoData.length > 0)) {
			operation.setValue("data15", photoData);
		}
		return operation;
	}

	/**
	 * Only the server element typed "thumbnail" is compared, and only the first local photo row,
	 * at index 0, is deleted or updated. An equal thumbnail queues nothing. A missing or empty
	 * server thumbnail deletes local row 0. A new one overwrites row 0 in place, or is inserted
	 * when there is no local photo row.
	 */
	private void updatePhotos() {
		ArrayList<ContactPhoto> serverDataElementList = mServerRawContact
				.getPhotos();
		ArrayList<ContactPhoto> localDataElementList = null;
		if (mLocalRawContact == null) {
			localDataElementList = null;
		} else {
			localDataElementList = mLocalRawContact.getPhotos();
		}
		// When both lists are null, nothing is written.
		if ((localDataElementList != null) || (serverDataElementList != null)) {
			if ((localDataElementList != null)
					&& (serverDataElementList != null)) {
				byte[] newThumbnail = findDataByType(serverDataElementList,
						"thumbnail");
				byte[] oldThumbnail = findDataByType(localDataElementList,
						"thumbnail");
				if ((newThumbnail == null) || (newThumbnail.length <= 0)) {
					if ((localDataElementList != null) && !localDataElementList.isEmpty()
							&& (localDataElementList.get(0) != null)) {
						mDeletedDataIdSet.add(Long.valueOf(localDataElementList
								.get(0).getId()));
					}
				} else if (localDataElementList.isEmpty()) {
					add(newPhotoInsert(newThumbnail).build());
				} else if (!Arrays.equals(newThumbnail, oldThumbnail)) {
					add(newPhotoUpdate(localDataElementList.get(0).getId(),
							newThumbnail).build());
				}
			} else if (serverDataElementList == null) {
				// Local photos exist but the server sends no list, so the first local row is
				// queued for deletion.
				if ((localDataElementList != null)
						&& (localDataElementList.get(0) != null)) {
					mDeletedDataIdSet.add(Long.valueOf(localDataElementList
							.get(0).getId()));
				}
			} else {
				// No local photo list: a non-empty server thumbnail is inserted without any
				// comparison.
				byte[] newThumbnail = findDataByType(serverDataElementList,
						"thumbnail");
				if ((newThumbnail == null) || (newThumbnail.length <= 0)) {
					if ((localDataElementList != null)
							&& (localDataElementList.get(0) != null)) {
						mDeletedDataIdSet.add(Long.valueOf(localDataElementList
								.get(0).getId()));
					}
				} else {
					add(newPhotoInsert(newThumbnail).build());
				}
			}
		}
	}
}
