package normerio.miui.msim.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiClassAnnotation;

/**
 * Telephony API 的扩充
 */
@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Public)
public class TelephonyEx {

	/**
	 * Kept for logging; nothing in this file reads it.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "TelephonyEx";

	/**
	 * The content URI and columns of the SIM info table, one row per SIM card.
	 */
	public static final class SimInfo implements BaseColumns {

		/**
		 * Every query and update below goes through this URI. Single-row calls append the row _ID
		 * to it.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://msim_telephony/siminfo");

		/**
		 * Default data roaming value
		 */
		public static final int DATA_ROAMING_DEFAULT = 0;

		/**
		 * Enable data roaming
		 */
		public static final int DATA_ROAMING_ENABLE = 1;

		/**
		 * Disable data roaming
		 */
		public static final int DATA_ROAMING_DISABLE = 0;

		/**
		 * Slot value of a SIM card that is not inserted.
		 */
		public static final int SLOT_NONE = -1;

		/**
		 * The ICC ID of the inserted SIM card.
		 * TYPE: TEXT
		 */
		public static final String ICC_ID = "icc_id";

		/**
		 * TYPE: TEXT
		 */
		public static final String DISPLAY_NAME = "display_name";

		/**
		 * The phone number of the SIM card.
		 * TYPE: TEXT
		 */
		public static final String NUMBER = "nubmer";

		/**
		 * Indicate the whether data roaming is enabled.
		 */
		public static final String DATA_ROAMING = "data_roaming";

		/**
		 * The current slot which the SIM card (representing by corresponding
		 * SIMCard.mId as the value) inserted in.
		 * if SIM card is inserted in slot 1(Main SIM card), then "slot == 0"
		 * if SIM card is inserted in slot 2(Vice SIM card), then "slot == 1"
		 * TYPE: INTEGER
		 */
		public static final String SLOT = "slot";
	}

	/**
	 * A simple helper class used to store SIMCard information.
	 * SIMCard instances should be created <code>fromCursor(Cursor cursor)</code>.
	 * @see getInsertedSIMList
	 * @see getAllSIMList
	 */
	public static class SIMInfo {
		/**
		 * Row _ID from BaseColumns. Lookups by id treat 0 and below as "no card".
		 */
		public long mSimId;
		public String mICCId;
		public String mDisplayName;
		public String mNumber;
		public int mDataRoaming = SimInfo.DATA_ROAMING_DEFAULT;
		/**
		 * Stays SLOT_NONE (-1) only for an instance that was not read from a cursor.
		 */
		public int mSlot = SimInfo.SLOT_NONE;

		/** Does not allow to construct directly. */
		private SIMInfo() {
			// NA
		}

		/**
		 * Creates an instance of SIMInfo from Cursor data.
		 * @param Cursor cursor
		 * @return SIMInfo
		 */
		private static SIMInfo fromCursor(Cursor cursor) {
			// Every column must be in the cursor's projection. getColumnIndexOrThrow throws
			// IllegalArgumentException for a missing one, so callers query with a null projection.
			SIMInfo info = new SIMInfo();
			info.mSimId = cursor.getLong(cursor.getColumnIndexOrThrow(SimInfo._ID));
			info.mICCId = cursor.getString(cursor.getColumnIndexOrThrow(SimInfo.ICC_ID));
			info.mDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(SimInfo.DISPLAY_NAME));
			info.mNumber = cursor.getString(cursor.getColumnIndexOrThrow(SimInfo.NUMBER));
			info.mDataRoaming = cursor.getInt(cursor.getColumnIndexOrThrow(SimInfo.DATA_ROAMING));
			info.mSlot = cursor.getInt(cursor.getColumnIndexOrThrow(SimInfo.SLOT));
			return info;
		}

		/**
		 * Gets all of SIM cards which have already been inserted.
		 * @param context
		 * @return List<SIMInfo> The list includes all of SIMInfo which
		 *  represent existed usable SIM cards, otherwise empty list while there
		 *  is no SIM existed.
		 */
		public static List<SIMInfo> getInsertedSIMList(Context context) {
			List<SIMInfo> simInfos = new ArrayList<SIMInfo>();
			// The selection is built as "slot!=-1", so rows of removed cards are left out.
			// Ordering by slot puts slot 0 first.
			Cursor cursor = context.getContentResolver().query(SimInfo.CONTENT_URI, null,
					SimInfo.SLOT + "!=" + SimInfo.SLOT_NONE, null, SimInfo.SLOT + " ASC ");
			// The cursor is closed in finally even if fromCursor throws. A null cursor gives an
			// empty list, not null.
			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						simInfos.add(SIMInfo.fromCursor(cursor));
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return simInfos;
		}

		/**
		 * Gets all of SIM cards inserted.
		 * @param Context context
		 * @return List<SIMInfo> The list includes all of SIMInfo which
		 * 		represent existed usable SIM cards, otherwise empty list.
		 * 		Notes:Here contain some cards not detected.
		 */
		public static List<SIMInfo> getAllSIMList(Context context) {
			List<SIMInfo> simInfos = new ArrayList<SIMInfo>();
			// No selection, so rows whose slot is SLOT_NONE are included as well.
			Cursor cursor = context.getContentResolver().query(SimInfo.CONTENT_URI,
					null, null, null, null);
			try {
				if (cursor != null) {
					while (cursor.moveToNext()) {
						simInfos.add(SIMInfo.fromCursor(cursor));
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return simInfos;
		}

		/**
		 * Gets the SIM card which represented by the specified SIMCard ID.
		 * @param Context context
		 * @param long simId the SIM card ID
		 * @return SIMInfo the SIMInfo of the specified SIM card,
		 * 		otherwise NULL if the SIM card information does not exist.
		 */
		public static SIMInfo getSIMInfoById(Context context, long simId) {
			SIMInfo simInfo = null;
			// Ids of 0 or below skip the query and give null.
			if (simId > 0) {
				Cursor cursor = context.getContentResolver().query(
						ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId),
						null, null, null, null);
				try {
					// Only the first row is read; with no row the result stays null.
					if (cursor != null && cursor.moveToFirst()) {
						simInfo = SIMInfo.fromCursor(cursor);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return simInfo;
		}

		/**
		 * Gets the SIM card which represented by the specified SIMCard slot.
		 * @param Context context
		 * @param int slot the SIM card slot, a negative slot gives NULL.
		 * @return SIMInfo the SIMInfo of the specified SIM card,
		 * 		otherwise NULL if the SIM card information does not exist.
		 */
		public static SIMInfo getSIMInfoBySlot(Context context, int slot) {
			SIMInfo simInfo = null;
			// Negative slots, SLOT_NONE included, skip the query and give null.
			if (slot >= 0) {
				Cursor cursor = context.getContentResolver().query(
						SimInfo.CONTENT_URI, null, SimInfo.SLOT + "=?",
						new String[] { String.valueOf(slot) }, null);
				try {
					// If several rows share a slot, only the first one the provider returns is
					// used.
					if (cursor != null && cursor.moveToFirst()) {
						simInfo = SIMInfo.fromCursor(cursor);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return simInfo;
		}

		/**
		 * Gets the SIM card which represented by the specified SIM card ICC ID.
		 * @param Context context
		 * @param String iccId the SIM card ICC ID
		 * @return SIMInfo the SIMInfo of the specified SIM card,
		 * 			otherwise NULL if the SIM card does not inserted.
		 */
		public static SIMInfo getSIMInfoByICCId(Context context, String iccId) {
			SIMInfo simInfo = null;
			// A null ICC ID gives null without querying.
			if (iccId != null) {
				Cursor cursor = context.getContentResolver().query(
						SimInfo.CONTENT_URI, null, SimInfo.ICC_ID + "=?",
						new String[] { iccId }, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						simInfo = SIMInfo.fromCursor(cursor);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return simInfo;
		}

		/**
		 * Returns the specified SIM slot of the specified SIM card ID.
		 * @param Context context
		 * @param long simId the SIM ID
		 * @return int the SIM slot of the specified SIM card,
		 * 			otherwise -1 if the SIM card does not exist.
		 */
		public static int getSlotById(Context context, long simId) {
			int slot = SimInfo.SLOT_NONE;
			if (simId > 0) {
				// The projection holds only SLOT, so getInt(0) reads the slot.
				Cursor cursor = context.getContentResolver().query(
						ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId),
						new String[] { SimInfo.SLOT }, null, null, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
						slot = cursor.getInt(0);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			return slot;
		}

		/**
		 * Returns the SIM card id of the specified SIM slot.
		 * @param Context context
		 * @param int slot the SIM slot
		 * @return long the SIM card ID inserted in specified slot,
		 * 			otherwise 0 if no SIM card inserted in the specified slot.
		 */
		public static long getIdBySlot(Context context, int slot) {
			// Returns 0 for "not found", unlike the -1 that getSlotById uses. A negative slot also
			// gives 0.
			long simId = 0;
			SIMInfo simInfo = getSIMInfoBySlot(context, slot);
			if (simInfo != null) {
				simId = simInfo.mSimId;
			}
			return simId;
		}

		/**
		 * Returns the total number of SIM cards inserted in the device.
		 * @param Context context
		 * @return int number of SIM cards inserted in the device.
		 */
		public static int getInsertedSIMCount(Context context) {
			Cursor cursor = context.getContentResolver().query(
					SimInfo.CONTENT_URI, null, SimInfo.SLOT + "!=" + SimInfo.SLOT_NONE, null, null);
			// The return inside try still runs finally, so the cursor is closed before the count
			// is returned.
			try {
				if (cursor != null) {
					return cursor.getCount();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return 0;
		}

		/**
		 * Returns the number of all SIM Card existing, including not present card.
		 * @param Context context
		 * @return int number of all SIM cards existing.
		 */
		public static int getAllSIMCount(Context context) {
			Cursor cursor = context.getContentResolver().query(
					SimInfo.CONTENT_URI, null, null, null, null);
			try {
				if (cursor != null) {
					return cursor.getCount();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return 0;
		}

		/**
		 * Changes the display name of the specified SIM card.
		 * @param Context context
		 * @param String newDisplayName the new display name
		 * @param long simId the SIM ID
		 * @return int The number of info is updated, 0 otherwise.
		 */
		public static int setDisplayName(Context context, String newDisplayName, long simId) {
			int result = 0;
			// Invalid input returns 0, the same value as an update that matched no row.
			if (newDisplayName != null && simId > 0) {
				ContentValues values = new ContentValues(1);
				values.put(SimInfo.DISPLAY_NAME, newDisplayName);
				result = context.getContentResolver().update(
						ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId),
						values, null, null);
			}
			return result;
		}

		/**
		 * Changes the phone number of the specified SIM card.
		 * @param Context context
		 * @param String value the phone number
		 * @param long simId the source SIM ID
		 * @return int The number of info is updated, otherwise -1.
		 */
		public static int setNumber(Context context, String value, long simId) {
			// Invalid input returns -1. A valid call that matches no row returns 0 from update.
			int result = -1;
			if (value != null && simId > 0) {
				ContentValues values = new ContentValues(1);
				values.put(SimInfo.NUMBER, value);
				result = context.getContentResolver().update(
						ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId),
						values, null, null);
			}
			return result;
		}

		/**
		 * Changes the data roaming setting of the specified SIM card.
		 * @param Context context
		 * @param int value
		 * @param long simId
		 * @return int The number of info is updated, otherwise -1.
		 */
		public static int setDataRoaming(Context context, int value, long simId) {
			int result = -1;
			// Any value of 0 or above is stored, not only ENABLE/DISABLE.
			if (value >= SimInfo.DATA_ROAMING_DEFAULT && simId > 0) {
				ContentValues values = new ContentValues(1);
				values.put(SimInfo.DATA_ROAMING, Integer.valueOf(value));
				result = context.getContentResolver().update(
						ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId),
						values, null, null);
			}
			return result;
		}

		/**
		 * Creates SIM card information for the specified ICC ID
		 * if the related SIM card does not exist or changes the exist
		 * SIM info to slot info.
		 * @param Context context
		 * @param String iccId the SIM card ICC ID
		 * @param int slot is the MAIN SIM or VICE SIM
		 * @return Uri The identifying SIMCard instances, or NULL if the insert fails.
		 */
		public static Uri insertICCId(Context context, String iccId, int slot) {
			// A null ICC ID throws instead of returning null, unlike the getters above.
			if (iccId == null) {
				throw new IllegalArgumentException("ICCId should not null.");
			}
			Uri uri = null;
			ContentResolver resolver = context.getContentResolver();
			// Only _ID and SLOT are projected, so the indexes 0 and 1 below depend on this order.
			Cursor cursor = resolver.query(SimInfo.CONTENT_URI, new String[] { SimInfo._ID, SimInfo.SLOT },
					SimInfo.ICC_ID + "=?", new String[] { iccId }, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					// The SIM already has a record
					long simId = cursor.getLong(0);
					int slotId = cursor.getInt(1);
					uri = ContentUris.withAppendedId(SimInfo.CONTENT_URI, simId);
					// The slot is written only when it differs. The update count is ignored, so
					// the row URI is returned even if that write fails.
					if (slot != slotId) {
						// make correspondence to SIM card changed.
						ContentValues values = new ContentValues(1);
						values.put(SimInfo.SLOT, slot);
						resolver.update(uri, values, null, null);
					}
				} else {
					// The SIM card has no record yet
					ContentValues values = new ContentValues();
					values.put(SimInfo.ICC_ID, iccId);
					values.put(SimInfo.SLOT, slot);
					uri = resolver.insert(SimInfo.CONTENT_URI, values);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return uri;
		}

		@Override
		public String toString() {
			// Only id, ICC ID and display name are printed.
			return "SimInfo"
					+ " mSimId : " + mSimId
					+ " mIccId : " + mICCId
					+ " mDisplayName : " + mDisplayName;
		}
	}
}
