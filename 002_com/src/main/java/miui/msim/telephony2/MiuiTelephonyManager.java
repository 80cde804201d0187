/*
 * Multi-SIM telephony backend that TelephonyManagerFactory builds when SimModelDetector reports
 * such a device. Most per-slot queries forward to the SimManagerProxy singleton, and display names
 * are read straight from the SimInfo provider. SMS service center access goes through the platform
 * SmsManager of the slot's subscription. No state is kept besides the context.
 */
package miui.msim.telephony2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;

import ixtavex.android.provider.Telephony;
import miui.msim.SimManagerProxy;
import miui.msim.telephony.MSimCardHelper;
import miui.msim.provider.SimInfo;
import miui.telephony.exception.IllegalDeviceException;

class MiuiTelephonyManager implements TelephonyBackend {
    private Context mContext;

    public MiuiTelephonyManager(Context context) {
        this.mContext = context;
    }

    @Override
    public int getPhoneCount() {
        // Fixed at two, whatever cards are inserted.
        return 2;
    }

    @Override
    public String getSimOperator(int slotId) {
        return SimManagerProxy.getInstance().getSimSerial(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return SimManagerProxy.getInstance().getSimIccId(slotId);
    }

    @Override
    public String getLine1Number(int slotId) {
        return SimManagerProxy.getInstance().getSimSubscriberId(slotId);
    }

    @Override
    public int getSimState(int slotId) {
        return SimManagerProxy.getInstance().getSimStateCode(slotId);
    }

    @Override
    public String getDeviceId(int slotId) throws IllegalDeviceException {
        String deviceId = SimManagerProxy.getInstance().getSimNumber(slotId);
        // TextUtils.isEmpty treats null and "" alike, so either one makes this method throw
        // instead of returning a value.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        throw new IllegalDeviceException("device id is empty");
    }

    @Override
    public String getSimId(int slotId) throws IllegalDeviceException {
        // Same contract as getDeviceId: a null or empty result becomes an IllegalDeviceException.
        String simId = SimManagerProxy.getInstance().getPhoneNumber(slotId);
        if (!TextUtils.isEmpty(simId)) {
            return simId;
        }
        throw new IllegalDeviceException("failed to get sim id");
    }

    @Override
    public String getIccId(int slotId) {
        return SimManagerProxy.getInstance().getPhoneNumber(slotId);
    }

    @Override
    public boolean hasSim(int slotId) {
        return MSimCardHelper.hasIccCard(slotId);
    }

    @Override
    public int getSubscriptionState(int slotId) {
        return SimManagerProxy.getInstance().getSlotStatus(this.mContext, slotId);
    }

    @Override
    public String getSimDisplayName(int slotId) {
        // Read from the provider on every call rather than from SubInfoCache. Returns null when
        // the slot has no SimInfo row.
        SimInfo ssi = SimInfo.getBySlot(this.mContext, slotId);
        if (ssi != null) {
            return ssi.displayName;
        }
        return null;
    }

    @Override
    public int getSlotFromIntent(Intent intent) {
        // Yields -1 when the intent carries no extra under SimManagerProxy.slotKey.
        return intent.getIntExtra(SimManagerProxy.slotKey, -1);
    }

    @Override
    public int getDataState(int slotId) {
        return SimManagerProxy.getInstance().getSimSlotIndex(slotId);
    }

    @Override
    public int getCallState(int slotId) {
        return SimManagerProxy.getInstance().getSimType(slotId);
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slotId) {
        SimManagerProxy.getInstance().listenPhoneState(listener, events, slotId);
    }

    @Override
    public boolean isRoaming(int slotId) {
        return SimManagerProxy.getInstance().isSimReady(slotId);
    }

    @Override
    public String getSimCarrierName(int slotId) {
        return SimManagerProxy.getInstance().getSimCarrierName(slotId);
    }

    @Override
    public boolean isNumberBlocked(String number, int cardType) {
        return SimManagerProxy.getInstance().hasCarrierPrivilege(number, cardType);
    }

    @Override
    public String getSubscriberId(int slotId) {
        return SimManagerProxy.getInstance().getSimOperator(slotId);
    }

    @Override
    public Uri addSmsToUri(ContentResolver resolver, Uri uri, String address, String body, String subject, Long date, boolean read, boolean deliveryReport, long threadId, int slotId) {
        // Unlike StandardTelephonyManager, this passes the slot on to the Telephony helper as its
        // final argument.
        return Telephony.Sms.addMessageToUri(resolver, uri, address, body, subject, date, read, deliveryReport, threadId, slotId);
    }

    /** The SmsManager of the subscription in the slot (the default one when the slot has none). */
    private android.telephony.SmsManager smsManagerFor(int slotId) {
        // Maps the slot to its subscription. When that id is not valid, for example for an empty
        // slot, the default SmsManager is used, so the SMSC read or written is the default
        // subscription's.
        int subId = android.telephony.SubscriptionManager.getSubscriptionId(slotId);
        return android.telephony.SubscriptionManager.isValidSubscriptionId(subId)
                ? android.telephony.SmsManager.getSmsManagerForSubscriptionId(subId)
                : android.telephony.SmsManager.getDefault();
    }

    @Override
    public String getSmscAddress(int slotId) {
        // Only a SecurityException is absorbed, as null; any other exception reaches the caller.
        try {
            return smsManagerFor(slotId).getSmscAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public boolean setSmscAddress(String address, int slotId) {
        try {
            // As in getSmscAddress, only a SecurityException is absorbed, here as false.
            return smsManagerFor(slotId).setSmscAddress(address);
        } catch (SecurityException e) {
            return false;
        }
    }
}
