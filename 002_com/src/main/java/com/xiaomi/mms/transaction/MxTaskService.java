package com.xiaomi.mms.transaction;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the MX task service, which asks the MX message server whether an address
 * takes MX messages; the server is not rebuilt here. No SIM is ever signed in to MX (see
 * MxActivateService), so nothing is asked and the address's entry in MxIdCache stays unknown.
 */
public class MxTaskService {
    private MxTaskService() {
    }

    public static void queryStatus(Context context, String address) {
        Log.i("MxTaskService", "no MX server: the status of " + address + " is not asked");
    }
}
