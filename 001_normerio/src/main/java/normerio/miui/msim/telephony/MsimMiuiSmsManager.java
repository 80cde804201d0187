/*
 * Serves SMS and MMS requests on a two-slot device by forwarding each call to the shared
 * MsimMiuiUtils singleton, which is fetched again on every call. The caller's slot index travels
 * with each request, and is moved to the last argument wherever the utility expects it there. The
 * class keeps no per-message state of its own. The preferred SMS subscription is fixed at 0, and
 * the MMS slot key is a constant read from MsimMiuiUtils.
 */
package normerio.miui.msim.telephony;

import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import ming.annotation.MiuiLiteHook;

import normerio.miui.msim.MsimMiuiUtils;

class MsimMiuiSmsManager implements IMiuiSmsManager {
    private Context mContext;

    public MsimMiuiSmsManager(Context context) {
        mContext = context;
    }

    @Override
    public void sendTextMessage(int slotId, String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // slotId comes first in this interface but last in the utility call, so argument order
        // must be kept when editing.
        MsimMiuiUtils.getInstance().sendTextMessage(destinationAddress, scAddress, text, sentIntent,
                deliveryIntent, slotId);
    }

    @Override
    public void sendMultipartTextMessage(String destinationAddress,
            String scAddress, ArrayList<String> parts, int slotId,
            ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        // parts and both intent lists pass through as given, and slotId moves from the fourth
        // position to the last.
        MsimMiuiUtils.getInstance().sendMultipartTextMessage(destinationAddress,
                scAddress, parts, sentIntents, deliveryIntents, slotId);
    }

    @Override
    public int copyTextMessageToIccCard(String scAddress, String address, List<String> text,
            int status, long timestamp, int slotId) {
        // The utility's result code is returned unchanged, with no interpretation here.
        return MsimMiuiUtils.getInstance().copyTextMessageToIccCard(scAddress, address, text,
                status, timestamp, slotId);
    }

    @Override
    public void setLastIncomingSmsSimId(int simId) {
        MsimMiuiUtils.getInstance().setLastIncomingSmsSimId(simId);       
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int getPreferredSmsSubscription() {
        // Always reports subscription 0, whichever slot is actually set up, so callers see slot 0
        // as preferred.
        return 0;
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int startUsingNetworkFeature(ConnectivityManager connMgr, int sub) {
        // sub is handed to the utility as the slot, and its result is returned as is;
        // stopUsingNetworkFeature mirrors this.
        return MsimMiuiUtils.getInstance().startUsingNetworkFeature(connMgr, sub);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int stopUsingNetworkFeature(ConnectivityManager connMgr, int sub) {
        return MsimMiuiUtils.getInstance().stopUsingNetworkFeature(connMgr, sub);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public boolean requestRouteToHost(ConnectivityManager connMgr, int host, int sub) {
        return MsimMiuiUtils.getInstance().requestRouteToHost(connMgr, host, sub);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public int getNetworkTypeBySlotId(int sub) {
        return MsimMiuiUtils.getInstance().getNetworkTypeBySlotId(sub);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public String getFeatureEnableMmsBySlotId(int sub) {
        return MsimMiuiUtils.getInstance().getFeatureEnableMmsBySlotId(sub);
    }

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    @Override
    public String getMmsSimSlotKey() {
        // The key name under which the MMS SIM slot is stored comes from MsimMiuiUtils rather than
        // being built per call.
        return MsimMiuiUtils.MMS_SIM_ID_KEY;
    }

}
