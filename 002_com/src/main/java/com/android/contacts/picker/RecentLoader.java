/*
 * Loads recently used contacts and phone numbers in the background into a six-column MatrixCursor
 * for a picker. loadInBackground reads up to 50 rows from the recent-contacts URI and normalizes
 * each number. It drops excluded, unknown or repeated entries as the ContactsRequest dictates, and
 * resolves each positive id to a phone data row through getContactDataRow. shouldHideContact
 * removes contacts that are already in the picker group, already starred when adding favorites, or
 * equal to the target contact. A ContentObserver registered in onStartLoading forces a reload on
 * directory changes until onStopLoading unregisters it.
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

import normerio.miui.provider.ContactsContract;
import normerio.miui.provider.ExtraContacts;
import normerio.miui.telephony.PhoneNumberUtils;

public class RecentLoader extends AsyncTaskLoader<MatrixCursor> {
	private static final int MAX_RECENT_CONTACTS_COUNT = 50;
	/**
	 * The limit query parameter asks the provider for at most MAX_RECENT_CONTACTS_COUNT (50) rows.
	 */
	private static final Uri RECENT_CONTACTS_URI = ExtraContacts.Contacts.CONTENT_RECENT_CONTACTS_URI.buildUpon()
			.appendQueryParameter("limit", String.valueOf(MAX_RECENT_CONTACTS_COUNT)).build();
	
	private static final String[] PHONES_PROJECTION = new String[] {
		"_id", "number", "display_name", "starred"
	};
	
	/**
	 * The first four columns line up with PHONES_PROJECTION, so PHONE_ID through PHONE_STARRED
	 * index both the provider cursor and the returned cursor.
	 */
	private static final String[] MATRIXCURSOR_PROJECTION = new String[] {
		"_id", "data1", "display_name", "starred", "photo_id", "contact_id"
	};
	
	public static final int PHONE_ID = 0;
	public static final int PHONE_NUMBER = 1;
	public static final int PHONE_DISPLAY_NAME = 2;
	public static final int PHONE_STARRED = 3;
	public static final int PHONE_PHOTO_ID = 4;
	public static final int PHONE_CONTACT_ID = 5;
	
	/**
	 * -1 means no picker group, and shouldHideContact checks this before touching
	 * mPickerGroupContactIds.
	 */
	private long mPickerGroupId = -1L;
	private ContactsRequest mRequest;
	/**
	 * Ids added to the result during the current load, reset at the start of each loadInBackground
	 * and used to skip duplicate contacts.
	 */
	private Set<Long> mRecentContactIds;
	private Set<Long> mPickerGroupContactIds;
	private boolean mIsAddingToFavorites;
	private long mTargetContactId = -1;
	/**
	 * Entries are compared verbatim against each row's normalized number, so they must be in that
	 * same form to match.
	 */
	private Set<String> mExcludedNumbers = new HashSet<String>();
	private Handler mHandler;
	
	private final ContentObserver mObserver;

	public RecentLoader(Context context, ContactsRequest request, long pickerGroupId,
			boolean isAddingToFavortes, long targetContactId, String[] excludedNumbers,
			Handler handler) {
		super(context);
		
		mRequest = request;
		mPickerGroupId = pickerGroupId;
		mIsAddingToFavorites = isAddingToFavortes;
		mTargetContactId = targetContactId;
		mHandler = handler;
		// Runs on mHandler's thread and triggers a full reload for any change notification.
		mObserver = new ContentObserver(this.mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				forceLoad();
			}
		};
		
		if (excludedNumbers != null) {
			for (int i = 0, len = excludedNumbers.length;i < len; i++) {
				mExcludedNumbers.add(excludedNumbers[i]);
			}
		}
		
		// Group membership is fetched once here and is not refreshed on later reloads.
		setupPickerGroupContacts();
	}
	
	private void setupPickerGroupContacts() {
		if (mPickerGroupContactIds == null) {
			mPickerGroupContactIds = PickerGroupsFragment.getGroupContactIds(getContext(), mPickerGroupId);
		}
	}
	
	@Override
	protected void onStartLoading() {
		// notifyForDescendants is false, so only notifications for the Directory URI itself
		// trigger a reload.
		getContext().getContentResolver().registerContentObserver(ContactsContract.Directory.CONTENT_URI, false, mObserver);
		forceLoad();
	}
	
    @Override
    protected void onStopLoading() {
    	getContext().getContentResolver().unregisterContentObserver(mObserver);
    }
    
    @Override
    protected void onReset() {
        // stopLoading calls onStopLoading, which unregisters the observer.
        stopLoading();
    }

	@Override
	public MatrixCursor loadInBackground() {
		MatrixCursor recentContactsCursor = new MatrixCursor(MATRIXCURSOR_PROJECTION);
        // The set is reused between loads and cleared rather than reallocated.
        if (mRecentContactIds == null) {
        	mRecentContactIds = new HashSet<Long>();
        } else {
        	mRecentContactIds.clear();
        }
		
		Cursor phonesCursor = getContext().getContentResolver().query(RECENT_CONTACTS_URI, PHONES_PROJECTION, null, null, null);
		
		if (phonesCursor != null) {
			try {
				while (phonesCursor.moveToNext()) {
					long id = phonesCursor.getLong(PHONE_ID);
					String number = phonesCursor.getString(PHONE_NUMBER);
					String displayName = phonesCursor.getString(PHONE_DISPLAY_NAME);
					int starred = phonesCursor.getInt(PHONE_STARRED);
					
					// Values containing "@" skip normalization and the unknown-number check.
					if (!number.contains("@")) {
						PhoneNumberUtils.PhoneNumber phoneNumber = PhoneNumberUtils.PhoneNumber.parse(number);
						if (null != phoneNumber) {
							// Keeps the raw number when parsing fails or yields an empty string.
							String normalized = phoneNumber.getNormalizedNumber(false, true);
							if (!TextUtils.isEmpty(normalized)) {
								number = normalized;
							}
						}
						
						if (mRequest.isRequestingPhone()) { // if is requesting phone, do not include unknown numbers
							if (ContactsUtils.isUnknownNumber(number)) {
								continue;
							}
						}
					}
					
					if (mExcludedNumbers.contains(number)) {
						continue;
					}
					
					// When picking contacts, each id appears at most once, and the first row added
					// in provider order wins.
					if (mRequest.isRequestingContact()) {
						if (mRecentContactIds.contains(id)) {
							continue;
						}
					}
					
					// A positive id names a stored contact, while zero or negative ids are treated
					// as numbers not saved to any contact.
					if (id > 0) { // the contact id
						if (!shouldHideContact(id)) {
							// Null means the contact has no phone row matching this number, so the
							// entry is dropped and its id is not recorded.
							Object[] rowData = getContactDataRow(id, number, displayName);
							if (rowData != null) {
								recentContactsCursor.addRow(rowData);
								mRecentContactIds.add(id);
							}
						}
					} else { // unknown numbers
						// Unknown numbers appear only when picking multiple phones with unknown
						// numbers allowed. Their row uses _id 0 and photo_id -1, puts the recent
						// id in contact_id, and is not added to mRecentContactIds.
						if (mRequest.isRequestingMultiPhones() && mRequest.includesUnknownNumbers()) {
							Object[] rowData = new Object[] {
								0, number, displayName, starred, -1, id
							};
							recentContactsCursor.addRow(rowData);
						}
					}
				}
			} finally {
				phonesCursor.close();
			}
		}
		
		return recentContactsCursor;
	}
	
	/**
	 * Queries the contact's data subdirectory for a phone row whose data1 matches number under
	 * PHONE_NUMBERS_EQUAL, and uses only the first match.
	 */
	private Object[] getContactDataRow(long recentId, String number, String displayName) {
		Object[] data = null;
		long id = recentId;
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		uri = Uri.withAppendedPath(uri, "data");
		
		// The number is embedded as an escaped SQL literal, while the mimetype is bound as a
		// selection argument.
		String escapedNumber = DatabaseUtils.sqlEscapeString(number);
		String selection = "mimetype=? AND " + "PHONE_NUMBERS_EQUAL("
				+ "data1," + escapedNumber + ",0)";
		String [] selectionArgs = new String [] {"vnd.android.cursor.item/phone_v2"};
		
		Cursor cursor = getContext().getContentResolver().query(uri, new String[] {
				"_id",
				"photo_id",
				"starred",
		}, selection, selectionArgs, null);
		
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					long dataId = cursor.getLong(0);
					long photoId = cursor.getLong(1);
					int starred = cursor.getInt(2);
					// When picking contacts the _id column holds the contact id, otherwise the
					// phone data row id, and starred comes from this query rather than the recent
					// row.
					data = new Object[] {
							mRequest.isRequestingContact() ? id : dataId, number, displayName, starred,
							photoId, recentId
					};
				}
			} finally {
				cursor.close();
			}
		}
		
		return data;
	}
	
    /**
     * Returns false for any request that is not picking contacts. Otherwise exactly one rule
     * applies, chosen in order: picker group membership if a group id is set, else already starred
     * when adding favorites, else a match with mTargetContactId when the action code is 160.
     */
    private boolean shouldHideContact(long contactId) {
    	if (!mRequest.isRequestingContact()) {
    		return false;
    	}
    	
    	boolean shouldHide = false;
        if (this.mPickerGroupId != -1) {
        	shouldHide = this.mPickerGroupContactIds.contains(contactId);
        } else if (mIsAddingToFavorites) {
            int storedStarred = 0;
        	// A missing row or a null starred value counts as not starred.
        	Uri curContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
        	Cursor cursor = getContext().getContentResolver().query(curContactUri, new String[] {
        			"starred"
        		}, null, null, null);
        	
        	if (cursor != null) {
        		try {
        			if (cursor.moveToFirst() && !cursor.isNull(0)) {
        				storedStarred = cursor.getInt(0);
        			}
        		} finally {
        			cursor.close();
        		}
        	}
        	
        	if (storedStarred == 1) {
        		shouldHide = true;
        	}
        } else if (160 == mRequest.getActionCode()) {
        	if (mTargetContactId == contactId) {
        		shouldHide = true;
        	}
        }
    	
    	return shouldHide;
    }
}
