/*
 * Starts activation when a broadcast carries the activate-all action with a non-empty phone, a
 * non-empty user id and a SIM index, passing them to MxActivateService.activate. If any of the
 * three is missing, it logs a warning instead, and other actions are ignored.
 */
package com.xiaomi.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class ExternalActivateMxReceiver extends BroadcastReceiver{

    private static final String TAG = "ExternalActivateMxReceiver";

    /**
     * Action for external activate mi services
     */
    private static final String ACTION_ACTIVATE_ALL_MI_SERVICES = "com.xiaomi.action.ACTIVATE_ALL_MI_SERVICES";

    /**
     * Extra keys
     */
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_SIM_INDEX = "extra_sim_index";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent with a null action just fails the match.
        if (ACTION_ACTIVATE_ALL_MI_SERVICES.equals(intent.getAction())) {
            Log.d(TAG, "receive activate mx externally intent");

            String phone = intent.getStringExtra(EXTRA_PHONE);
            String userId = intent.getStringExtra(EXTRA_USER_ID);
            // -1 is the default for an absent extra and serves as the missing marker, so an
            // explicit -1 counts as missing too.
            int simIndex = intent.getIntExtra(EXTRA_SIM_INDEX, -1);
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userId) && simIndex != -1) {
                MxActivateService.activate(context, simIndex, userId, phone);
            } else {
                Log.w(TAG, "params missing, action ignored");
            }
        }
    }
}
