package com.xiaomi.mms.transaction;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.mms.transaction.SendMessageService;

import java.util.ArrayList;

/**
 * Plain stand-in for the MX message transport (messages carried by the MX server instead of the
 * carrier), which is not rebuilt here: no SIM is ever signed in to MX (see MxActivateService), so
 * a message that went out over MX is sent again by the carrier, as an SMS or an MMS by its store.
 */
public class MxMmsTransactionService {
    private static final String TAG = "MxMmsTransactionService";
    private static final String MMS_AUTHORITY = "com.xiaomi.mms.providers.MmsProvider";

    private MxMmsTransactionService() {
    }

    public static void resend(Context context, Uri messageUri) {
        if (messageUri == null) {
            return;
        }
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(messageUri.getLastPathSegment());
        Log.i(TAG, "no MX server: " + messageUri + " goes out by the carrier");
        if (MMS_AUTHORITY.equals(messageUri.getAuthority())) {
            SendMessageService.sendMmsMessages(context, ids);
        } else {
            SendMessageService.sendSmsMessages(context, ids);
        }
    }
}
