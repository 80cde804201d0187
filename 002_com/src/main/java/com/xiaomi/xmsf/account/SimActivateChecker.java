/*
 * Restores saved activation for one SIM slot. Under that slot's lock it loads the saved
 * ActivateInfo entries and finds the one whose simId matches the slot's ICCID. That entry is kept
 * only if its tokens still pass checkActivateTokens. The slot latch that the activation and bind
 * tasks wait on is then counted down.
 */
package com.xiaomi.xmsf.account;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.xmsf.account.cloud.PrefsHelper;

class SimActivateChecker implements Runnable {
    private static final String TAG = "ActivateService";

    final ActivateService service;
    private final int simSlot;

    SimActivateChecker(ActivateService service, int simSlot) {
        this.service = service;
        this.simSlot = simSlot;
    }

    @Override
    public void run() {
        synchronized (service.simLocks.get(simSlot)) {
            Log.v(TAG, "checking activate values for sim " + simSlot);

            ActivateService service = this.service;
            String activateInfoStr = PrefsHelper.getString2(service, "pref_activate_info");
            List<ActivateInfo> infoList = new ArrayList<ActivateInfo>();
            // A non-empty pref_activate_info list is preferred; otherwise the single entry from
            // readActivateInfo is used.
            if (!TextUtils.isEmpty(activateInfoStr)) {
                infoList.addAll(service.parseActivateInfo(activateInfoStr));
            } else {
                infoList.add(service.readActivateInfo());
            }

            miui.msim.telephony2.TelephonyBackend telephony = miui.msim.telephony2.TelephonyManagerFactory.getInstance(service);
            String simId = telephony.getIccId(simSlot);
            if (simId != null) {
                boolean foundActivated = false;
                for (ActivateInfo info : infoList) {
                    // Only the first entry with a matching simId is considered. A failed token
                    // check leaves the slot's activateInfos entry unchanged.
                    if (simId.equals(info.simId)) {
                        foundActivated = true;
                        if (service.checkActivateTokens(info.simUserId, info.simPassToken)) {
                            ActivateService.activateInfos.set(simSlot, info);
                            Log.i(TAG, "saved activate info is OK, SIM " + simSlot);
                        } else {
                            Log.w(TAG, "sim pass token expired for sim: " + simSlot);
                        }
                        break;
                    }
                }
                if (!foundActivated) {
                    Log.i(TAG, "new sim on slot " + simSlot + ", sim id: " + simSlot);
                }
                // The latch is counted down in both branches, so waiters proceed even with no SIM
                // or with expired tokens.
                service.simLatches.get(simSlot).countDown();
            } else {
                service.simLatches.get(simSlot).countDown();
                Log.v(TAG, "simId == null for sim " + simSlot);
            }
        }
    }
}
