package miui.msim.provider;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import normerio.miui.msim.provider.TelephonyEx;

/**
 * One row of the SIM info table that SimInfoProvider serves (content://msim_telephony/siminfo):
 * the card's row id, ICC id, name, number and slot (-1 once the card is removed).
 */
public class SimInfo {
    public long simId;
    public long id;
    public long subscriptionId;
    public String iccId;
    public String displayName;
    public String number;
    public int slot = TelephonyEx.SimInfo.SLOT_NONE;
    public int slotId = TelephonyEx.SimInfo.SLOT_NONE;

    private static SimInfo fromCursor(Cursor c) {
        SimInfo info = new SimInfo();
        info.simId = c.getLong(c.getColumnIndexOrThrow(TelephonyEx.SimInfo._ID));
        info.id = info.simId;
        info.subscriptionId = info.simId;
        info.iccId = c.getString(c.getColumnIndexOrThrow(TelephonyEx.SimInfo.ICC_ID));
        info.displayName = c.getString(c.getColumnIndexOrThrow(TelephonyEx.SimInfo.DISPLAY_NAME));
        info.number = c.getString(c.getColumnIndexOrThrow(TelephonyEx.SimInfo.NUMBER));
        info.slot = c.getInt(c.getColumnIndexOrThrow(TelephonyEx.SimInfo.SLOT));
        info.slotId = info.slot;
        return info;
    }

    private static List<SimInfo> query(Context context, String selection, String[] args) {
        List<SimInfo> list = new ArrayList<SimInfo>();
        Cursor c = context.getContentResolver().query(TelephonyEx.SimInfo.CONTENT_URI, null,
                selection, args, TelephonyEx.SimInfo.SLOT + " ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(fromCursor(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }

    public static List<SimInfo> getAllSimInfoList(Context context) {
        return query(context, null, null);
    }

    public static List<SimInfo> getInsertedSimInfoList(Context context) {
        return query(context, TelephonyEx.SimInfo.SLOT + "!=?",
                new String[] { String.valueOf(TelephonyEx.SimInfo.SLOT_NONE) });
    }

    public static SimInfo getBySlot(Context context, int slot) {
        if (slot < 0) {
            return null;
        }
        List<SimInfo> list = query(context, TelephonyEx.SimInfo.SLOT + "=?",
                new String[] { String.valueOf(slot) });
        return list.isEmpty() ? null : list.get(0);
    }

    public static SimInfo getByIccId(Context context, String iccId) {
        if (iccId == null) {
            return null;
        }
        List<SimInfo> list = query(context, TelephonyEx.SimInfo.ICC_ID + "=?", new String[] { iccId });
        return list.isEmpty() ? null : list.get(0);
    }

    public static SimInfo getSimInfo(Context context, int slot) {
        return getBySlot(context, slot);
    }

    public static SimInfo getSimInfoBySlot(Context context, int slot) {
        return getBySlot(context, slot);
    }

    public static SimInfo getSimInfoBySlotId(Context context, int slot) {
        return getBySlot(context, slot);
    }

    public static SimInfo getSimInfoByIccId(Context context, String iccId) {
        return getByIccId(context, iccId);
    }

    /** Looked up by the card's subscriber id, or its serial number: the ICC id column. */
    public static SimInfo getSimInfoBySubId(Context context, String iccId) {
        return getByIccId(context, iccId);
    }
}
