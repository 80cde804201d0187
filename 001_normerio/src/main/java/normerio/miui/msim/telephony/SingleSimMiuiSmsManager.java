/*
 * Provides the SMS and MMS manager for a single-SIM device. Text goes out through the SmsSender
 * singleton taken when the manager is built. MMS connectivity uses the plain ConnectivityManager
 * calls with the "enableMMS" feature on the mobile network type. Slot and subscription arguments
 * are ignored, except in multipart sends, which are dropped with a log line when slotId falls
 * outside 0 to SIM_COUNT-1. Copying to the ICC card, incoming-SIM tracking and the MMS slot key
 * are not supported and return 0, nothing or null.
 */
package normerio.miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

import java.util.ArrayList;
import java.util.List;

import miui.msim.telephony2.SmsSender;

import ming.annotation.MiuiLiteHook;

class SingleSimMiuiSmsManager implements IMiuiSmsManager {
    private static final String TAG = "SingleSimMiuiSmsManager";
    /**
     * As a field initializer, SmsSender.getInstance() runs once per manager instance, before the
     * constructor body.
     */
    private SmsSender mSmsManager = SmsSender.getInstance();
    private static final int SIM_COUNT = 1;

    public SingleSimMiuiSmsManager(Context context) {
    }

    @Override
    public void sendTextMessage(int slotId, String destinationAddress, String scAddress,
            String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        
        // slotId is neither checked nor forwarded, so the message always goes out on the only SIM.
        mSmsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
    }
    
    @Override
    public void sendMultipartTextMessage(String destinationAddress, String scAddress,
            ArrayList<String> parts, int slotId, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        if (CommonConstants.IS_DEBUG) {
            Log.i(TAG, "sendMultipartTextMessage" + "    simIndex = "
                    + slotId + "      mSmsManager=" + mSmsManager.getClass().getName());
        }
        
        // With SIM_COUNT at 1 only slot 0 passes. For example, slotId 1 or -1 only logs; nothing
        // is sent and no sent intents are fired here.
        if(slotId < 0 || slotId >= SIM_COUNT) {
            Log.i(TAG, "sendMultipartTextMessage" + "    simIndex = "
                    + slotId + "     Can not send mms text message...");
        } else {
            mSmsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts,
                    sentIntents, deliveryIntents);
        }
    }

    @Override
    public int copyTextMessageToIccCard(String scAddress, String address, List<String> text,
            int status, long timestamp, int slotId) {
        // Always returns 0 without writing anything to the card.
        return 0;
    }

    @Override
    public void setLastIncomingSmsSimId(int simId) {
        return;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int getPreferredSmsSubscription() {
        return 0;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int sub) {
        // sub is ignored, and the feature is always requested on TYPE_MOBILE under "enableMMS",
        // the same string getFeatureEnableMmsBySlotId returns.
        return connMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
                "enableMMS");
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int sub) {
        return connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
                "enableMMS");
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int host, int sub) {
        // The route is requested on TYPE_MOBILE_MMS, the same value getNetworkTypeBySlotId
        // reports, whatever sub is.
        return connMgr.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_MMS, host);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int getNetworkTypeBySlotId(int sub) {
        return ConnectivityManager.TYPE_MOBILE_MMS;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public String getFeatureEnableMmsBySlotId(int sub) {
        return "enableMMS";
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public String getMmsSimSlotKey() {
        // null marks that there is no per-slot MMS key, unlike the constant key the dual-SIM
        // manager returns.
        return null;
    }

}
