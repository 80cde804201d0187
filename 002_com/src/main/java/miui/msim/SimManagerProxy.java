/*
 * Chooses, once per process, a device-specific SimManager implementation and publishes the
 * matching slot indices, key names and contact-provider column and URI as static state. The static
 * initializer runs getInstance, which walks SimModelDetector's model checks in a fixed order, the
 * first match winning, and for some families switches further on SimStateUtils.getMsimType. Each
 * branch writes SLOT_ONE, SLOT_TWO, slotKey, subIdKey and usually IccConstants before storing the
 * delegate. Every SimManager method here forwards unchanged to that delegate, retrying selection
 * first while it is still null.
 */
package miui.msim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;

import java.util.ArrayList;

import miui.msim.telephony.AdnConstants;
import miui.msim.telephony.AdnNumberProviderUris;
import miui.msim.telephony.AdnProviderUris;
import miui.msim.telephony.DualSimTelephony;
import miui.msim.telephony.ExtMsimManager;
import miui.msim.telephony.GeminiMsimManager;
import miui.msim.telephony.GeminiSimDelegate;
import miui.msim.telephony.GeminiSimManager;
import miui.msim.telephony.GeminiTelephony;
import miui.msim.telephony.GeminiTelephony2;
import miui.msim.telephony.GeminiTelephonyDelegate;
import miui.msim.telephony.GsmAdnProviderUris;
import miui.msim.telephony.IccAdnConstants;
import miui.msim.telephony.IccAdnSubConstants;
import miui.msim.telephony.MsimAdnProviderUris;
import miui.msim.telephony.MsimTelephony2;
import miui.msim.telephony.MsimTelephony3;
import miui.msim.telephony.MultiSimManager;
import miui.msim.telephony.MultiSimTelephony;
import miui.msim.telephony.SimAdnConstants;
import miui.msim.telephony.SimTelephony;
import miui.msim.util.SimStateUtils;
import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.models.MsimMiuiUtils4HTC;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung2;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung3;

public class SimManagerProxy implements SimManager {

    /**
     * Slot indices for callers; every selection branch sets them to 0 and 1, the same as these
     * defaults.
     */
    public static int SLOT_ONE = 0;

    public static int SLOT_TWO = 1;

    /**
     * Key names chosen per device; these defaults stay in place when no branch matches, and
     * selection overwrites them, so read them after class initialization.
     */
    public static String slotKey = "subscription";

    public static String subIdKey = "subscription";

    /**
     * Selected implementation; null until a model check matches, and then never replaced because
     * getInstance only assigns while it is null.
     */
    private static SimManager delegate;

    static {
        // Runs selection at class load, so the static fields and IccConstants hold device values
        // before code that goes through this class reads them.
        getInstance();
    }

    /**
     * Private and not called in this class; getInstance hands out the delegate itself.
     */
    private SimManagerProxy() {
        // no instance
    }

    /**
     * Synchronized so concurrent first calls pick and configure one delegate. Returns the
     * delegate, not a proxy, and returns null when no check matches or getMsimType yields a value
     * without a case; such a miss is retried on the next call because the null check runs again.
     */
    public synchronized static SimManager getInstance() {
        if (delegate == null) {
            // Checks run in this order and only the first true one is used, so a model matched by
            // two checks gets the earlier branch.
            if (SimModelDetector.isSamsungDualSimModel()) {
                // The delegate depends on the type code; only 1, 2 and 3 are handled here.
                switch (SimStateUtils.getMsimType()) {
                    case 1:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "simnum";
                        subIdKey = "phonetype";
                        // Shared provider column and URI are repointed in the same branch that
                        // picks the delegate, so they match it.
                        IccConstants.anrColumn = AdnNumberProviderUris.anrColumn;
                        IccConstants.adnUri = AdnNumberProviderUris.adnUri;
                        delegate = SimTelephony.getInstance();
                        break;
                    case 2:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "simnum";
                        subIdKey = "phonetype";
                        IccConstants.anrColumn = MsimMiuiUtils4Samsung2.IccProviderConstants.ANR;
                        IccConstants.adnUri = MsimMiuiUtils4Samsung2.IccProviderConstants.URI_ADN2;
                        delegate = MultiSimManager.getInstance();
                        break;
                    case 3:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "simnum";
                        subIdKey = "phonetype";
                        IccConstants.anrColumn = MsimMiuiUtils4Samsung3.IccProviderConstants.ANR;
                        IccConstants.adnUri = MsimMiuiUtils4Samsung3.IccProviderConstants.URI_ADN2;
                        delegate = MultiSimTelephony.getInstance();
                        break;
                }
            } else if (SimModelDetector.isHtcDualModel()) {
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                // This branch uses the same key for slot and subscription id.
                slotKey = "phone_type";
                subIdKey = "phone_type";
                IccConstants.anrColumn = MsimMiuiUtils4HTC.IccProviderConstants.ANR;
                IccConstants.adnUri = MsimMiuiUtils4HTC.IccProviderConstants.URI_ADN2;
                delegate = ExtMsimManager.getInstance();
            } else if (SimModelDetector.isCoolpadModel()) {
                // Only type codes 1 and 2 are handled for this family.
                switch (SimStateUtils.getMsimType()) {
                    case 1:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "moduletype";
                        subIdKey = "sim_id";
                        delegate = GeminiTelephony2.getInstance();
                        break;
                    case 2:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "moduletype";
                        subIdKey = "itemInfoid";
                        IccConstants.anrColumn = GsmAdnProviderUris.anrColumn;
                        IccConstants.adnUri = GsmAdnProviderUris.adnUri;
                        delegate = DualSimTelephony.getInstance();
                        break;
                }
            } else if (SimModelDetector.isE3tModel()) {
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                slotKey = "simid";
                subIdKey = "sim_id";
                IccConstants.anrColumn = IccAdnConstants.anrType;
                IccConstants.adnUri = IccAdnConstants.adnUri;
                delegate = GeminiSimDelegate.getInstance();
            } else if (SimModelDetector.isLenovoModel()) {
                // Two variants: case 1 uses one key for slot and subscription id, case 2 uses
                // separate ones.
                switch (SimStateUtils.getMsimType()) {
                    case 1:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "sub_id";
                        subIdKey = "sub_id";
                        IccConstants.anrColumn = IccAdnSubConstants.anrsType;
                        IccConstants.adnUri = IccAdnSubConstants.adnSub2Uri;
                        delegate = MsimTelephony2.getInstance();
                        break;
                    case 2:
                        SLOT_ONE = 0;
                        SLOT_TWO = 1;
                        slotKey = "simid";
                        subIdKey = "sim_id";
                        IccConstants.anrColumn = SimAdnConstants.anrTag;
                        IccConstants.adnUri = SimAdnConstants.adnUri;
                        delegate = GeminiTelephonyDelegate.getInstance();
                        break;
                }
            } else if (SimModelDetector.isHuaweiModel()) {
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                slotKey = "subscription";
                subIdKey = "sub_id";
                IccConstants.anrColumn = MsimAdnProviderUris.anrColumn;
                IccConstants.adnUri = MsimAdnProviderUris.adnUri;
                delegate = MsimTelephony3.getInstance();
            } else if (SimModelDetector.isVivoModel()) {
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                slotKey = "simid";
                subIdKey = "sim_id";
                IccConstants.anrColumn = AdnConstants.anrKey;
                IccConstants.adnUri = AdnConstants.adnUri;
                delegate = GeminiTelephony.getInstance();
            } else if (SimModelDetector.isZteModel()) {
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                slotKey = "simid";
                subIdKey = "sim_id";
                IccConstants.anrColumn = AdnProviderUris.anrColumn;
                IccConstants.adnUri = AdnProviderUris.adnUri;
                delegate = GeminiMsimManager.getInstance();
            } else if (SimModelDetector.isUnsupportedModel()) {
                // Reached only when every earlier check is false and isUnsupportedModel returns
                // true.
                SLOT_ONE = 0;
                SLOT_TWO = 1;
                slotKey = "simid";
                subIdKey = "sim_id";
                IccConstants.anrColumn = MsimMiuiUtils.IccProviderConstants.ANR;
                IccConstants.adnUri = MsimMiuiUtils.IccProviderConstants.URI_ADN2;
                delegate = GeminiSimManager.getInstance();
            }
        }
        return delegate;
    }

    @Override
    public int getSimStateCode(int slot) {
        // Each forwarding method first retries selection while delegate is null; if selection
        // still finds nothing, the call on the next line throws NullPointerException.
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimStateCode(slot);
    }

    @Override
    public String getSimOperator(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimOperator(slot);
    }

    @Override
    public void sendSmsWithIntents(String phoneNumber, String smsc, String smsBody, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
        if (delegate == null) {
            getInstance();
        }
        // Arguments go to the delegate unchanged; this class does no validation of number, body or
        // intents.
        delegate.sendSmsWithIntents(phoneNumber, smsc, smsBody, sentIntent, deliveryIntent, slot);
    }

    @Override
    public void sendMultipartSms(String phoneNumber, String smsc, ArrayList<String> smsBody, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot) {
        if (delegate == null) {
            getInstance();
        }
        // The body list and the two intent lists are passed as given, with no size check against
        // each other here.
        delegate.sendMultipartSms(phoneNumber, smsc, smsBody, sentIntents, deliveryIntents, slot);
    }

    @Override
    public void setSlotDefault(int providerToSlotIndex) {
        if (delegate == null) {
            getInstance();
        }
        // Changes the default slot inside the delegate; the static SLOT_ONE and SLOT_TWO fields
        // are not touched.
        delegate.setSlotDefault(providerToSlotIndex);
    }

    @Override
    public String getSimSerial(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimSerial(slot);
    }

    @Override
    public String getSimIccId(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimIccId(slot);
    }

    @Override
    public String getSimSubscriberId(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimSubscriberId(slot);
    }

    @Override
    public int getSimSlotIndex(int slot) {
        if (delegate == null) {
            getInstance();
        }
        // Maps through the delegate; nothing here checks that slot is SLOT_ONE or SLOT_TWO.
        return delegate.getSimSlotIndex(slot);
    }

    @Override
    public int getSimType(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimType(slot);
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int nongoals, int slot) {
        if (delegate == null) {
            getInstance();
        }
        // nongoals is passed as the delegate's events argument.
        delegate.listenPhoneState(listener, nongoals, slot);
    }

    @Override
    public boolean isSimReady(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.isSimReady(slot);
    }

    @Override
    public String getSimCarrierName(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimCarrierName(slot);
    }

    @Override
    public boolean hasCarrierPrivilege(String carrier, int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.hasCarrierPrivilege(carrier, slot);
    }

    @Override
    public boolean isSimEnabled(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.isSimEnabled(slot);
    }

    @Override
    public int getSlotStatus(Context context, int aSlot) {
        if (delegate == null) {
            getInstance();
        }
        // aSlot goes through unchanged; the context is used only by the delegate.
        return delegate.getSlotStatus(context, aSlot);
    }

    @Override
    public String getSimNumber(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSimNumber(slot);
    }

    @Override
    public String getPhoneNumber(int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getPhoneNumber(slot);
    }

    @Override
    public void sendSimIntent(Intent i, int slot) {
        if (delegate == null) {
            getInstance();
        }
        delegate.sendSimIntent(i, slot);
    }

    @Override
    public int getSubIdForSlot(Context context, int slotIndex) {
        if (delegate == null) {
            getInstance();
        }
        // The two mappings are separate delegate calls; this class keeps no cache between them.
        return delegate.getSubIdForSlot(context, slotIndex);
    }

    @Override
    public int getSlotForSubId(Context context, int subscriptionId) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getSlotForSubId(context, subscriptionId);
    }

    @Override
    public int getIntentSlot(Intent intent) {
        if (delegate == null) {
            getInstance();
        }
        // Slot extraction from the intent is left to the delegate; slotKey above is not consulted
        // here.
        return delegate.getIntentSlot(intent);
    }

    @Override
    public int getDataState(ConnectivityManager mCM, int slotId) {
        if (delegate == null) {
            getInstance();
        }
        // slotId is forwarded as the slot argument.
        return delegate.getDataState(mCM, slotId);
    }

    @Override
    public int getDataConnectionState(ConnectivityManager connectivityManager, int slot) {
        if (delegate == null) {
            getInstance();
        }
        return delegate.getDataConnectionState(connectivityManager, slot);
    }

    @Override
    public boolean setDataEnabled(ConnectivityManager connectivityManager, int slot, int enabled) {
        if (delegate == null) {
            getInstance();
        }
        // enabled is an int flag passed as is; the boolean result comes from the delegate.
        return delegate.setDataEnabled(connectivityManager, slot, enabled);
    }

    @Override
    public int getSubscriptionId(int slot) {
        if (delegate == null) {
            getInstance();
        }
        // Unlike getSubIdForSlot, this takes no Context and relies on the delegate's own state.
        return delegate.getSubscriptionId(slot);
    }
}
