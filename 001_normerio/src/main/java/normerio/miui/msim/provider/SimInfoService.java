/*
 * Keeps the provider's siminfo table in step with the cards actually in the slots. On creation it
 * registers a receiver for SIM state changes, plus an extended action on dual-SIM devices, and
 * immediately processes the sticky intent returned by registration so the current state is applied
 * at once. For each slot, it records a ready card's ICC id if the slot does not already hold that
 * id, and it moves the row of a card that is gone to slot -1. It then logs the table and
 * broadcasts ACTION_SIM_INFO_UPDATE to its own package.
 */
package normerio.miui.msim.provider;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import ming.annotation.MiuiClassAnnotation;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Public)
public class SimInfoService extends Service {
    public static final String ACTION_SIM_INFO_UPDATE = "com.miui.selterix.action.SIM_INFO_UPDATE";
    public static final String LOG_TAG = "SimInfoService";
    private BroadcastReceiver mReceiver = new Receiver();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        Log.i(LOG_TAG, "====onCreate====");
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SIM_STATE_CHANGED");
        if (MsimUtils.supportDualSimCards()) {
            filter.addAction(MsimMiuiUtils.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT);
        }
        // The priority places this receiver early among receivers of an ordered broadcast.
        filter.setPriority(999);
        // registerReceiver returns the last sticky broadcast matching the filter, or null, so
        // state that changed before the service started is still handled.
        Intent intent = registerReceiver(mReceiver, filter);
        processBroadcastIntent(intent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void processBroadcastIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Log.i(LOG_TAG, "received broadcast: " + action);
            if (("android.intent.action.SIM_STATE_CHANGED".equals(action)
                    || MsimMiuiUtils.SimStateContants.ACTION_SIM_STATE_CHANGED_EXT.equals(action))
                    && MsimUtils.supportDualSimCards()) {
                processAllSimInfo(2);
                printAllSIMInfoList();
                // setPackage limits delivery to receivers in this app's package.
                sendBroadcast(new Intent(ACTION_SIM_INFO_UPDATE).setPackage(getPackageName()));
            }
        }
    }

    private void processAllSimInfo(int slotNum) {
        int slot = 0;
        for (int i = 0; i < slotNum; i++) {
            // Same slot mapping as the provider's seeding: index 0 maps to SLOT_ID_1 and index 1
            // to SLOT_ID_2.
            slot = (i == 0) ? MsimMiuiUtils.SLOT_ID_1 : MsimMiuiUtils.SLOT_ID_2;
            if (MsimMiuiUtils.getInstance().isSimInserted(slot)) {
                if (TelephonyManager.SIM_STATE_READY ==
                        MsimMiuiUtils.getInstance().getSimState(slot)) {
                    String iccid = MsimMiuiUtils.getInstance().getIccId(slot);
                    insertOrUpdateSimInfo(slot, iccid);
                }
            } else {
                Log.i(LOG_TAG, "reset icccard which is removed or not avaiable.");
                // An empty slot keeps no row: the card last recorded there is moved to slot -1.
                resetUninsertIccCard(slot);
            }
        }
    }

    private void insertOrUpdateSimInfo(int slot, String iccId) {
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(this, slot);
        // If the slot's row holds another card, for example A while B is now ready, A's row is
        // moved to slot -1 before B is inserted. A null ICC id still detaches the old card but
        // inserts nothing. If the slot already holds the same id, nothing changes.
        if (simInfo != null && !TextUtils.equals(simInfo.mICCId, iccId)) {
            Log.i(LOG_TAG, "reset icccard which place is taken.");
            resetUninsertIccCard(slot);
        }
        if (!(simInfo != null && TextUtils.equals(simInfo.mICCId, iccId)) && iccId != null) {
            Log.i(LOG_TAG, "insert icccard " + iccId + " to slot " + slot);
            TelephonyEx.SIMInfo.insertICCId(this, iccId, slot);
        }
    }

    private void resetUninsertIccCard(int slot) {
        // The row is located by slot but updated by its _id, and the update goes through the
        // ContentResolver, so the provider notifies observers.
        TelephonyEx.SIMInfo simInfo = TelephonyEx.SIMInfo.getSIMInfoBySlot(this, slot);
        if (simInfo != null) {
            int toSlotId = -1;
            ContentValues value = new ContentValues();
            value.put("slot", toSlotId);
            getContentResolver().update(
                    ContentUris.withAppendedId(TelephonyEx.SimInfo.CONTENT_URI, simInfo.mSimId),
                    value, null, null);
            Log.i(LOG_TAG, "reset icccard " + simInfo.mICCId + " to slot " + toSlotId + ".");
        }
    }

    private void printAllSIMInfoList() {
        List<TelephonyEx.SIMInfo> simInfoList = TelephonyEx.SIMInfo.getAllSIMList(this);
        Log.i(LOG_TAG, "***SIM info list***");
        if (simInfoList != null) {
            Log.i(LOG_TAG, "| SIMID | ICCID | DISPLAYNAME | NUMBER | DATAROAMING | SLOTID |");
            for (int i = 0; i < simInfoList.size(); i++) {
                TelephonyEx.SIMInfo simInfo = simInfoList.get(i);
                Log.i(LOG_TAG, "| " + simInfo.mSimId
                        + " | " + simInfo.mICCId
                        + " | " + simInfo.mDisplayName
                        + " | " + simInfo.mNumber
                        + " | " + simInfo.mDataRoaming
                        + " | " + simInfo.mSlot + " |");
            }
        }
        Log.i(LOG_TAG, "*******************");
    }

    /**
     * Routes every matching broadcast into the same handling used for the sticky intent at
     * startup.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            processBroadcastIntent(intent);
        }
    }
}
