/*
 * Single-SIM TelephonyBackend over the context's TelephonyManager, which TelephonyManagerFactory
 * builds on devices that are not multi-SIM. Getters return a fixed fallback for any slot but 0;
 * otherwise they ask TelephonyManager, TelephonyIdHelper or the default SmsManager. Several
 * methods return constants whatever the slot, and addSmsToUri drops the slot.
 */
package miui.msim.telephony2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import miui.telephony.TelephonyIdHelper;
import miui.telephony.exception.IllegalDeviceException;

// Single-SIM backend: only slot 0 is valid
class StandardTelephonyManager implements TelephonyBackend {
    private Context mContext;
    private TelephonyManager mTelephonyManager;

    public StandardTelephonyManager(Context context) {
        this.mContext = context;
        // "phone" is the value of Context.TELEPHONY_SERVICE, the service StandardSimManager
        // fetches by that constant.
        this.mTelephonyManager = (TelephonyManager) context.getSystemService("phone");
    }

    @Override
    public int getPhoneCount() {
        return 1;
    }

    @Override
    public String getSimOperator(int slotId) {
        // The test admits only slot 0, so slot 1 or -1 returns null without touching
        // TelephonyManager.
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return this.mTelephonyManager.getSimOperator();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return this.mTelephonyManager.getNetworkOperator();
    }

    @Override
    public String getLine1Number(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return this.mTelephonyManager.getLine1Number();
    }

    @Override
    public int getSimState(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            // Slots other than 0 get the fixed value 1 instead of a queried state.
            return 1;
        }
        return this.mTelephonyManager.getSimState();
    }

    @Override
    public String getDeviceId(int slotId) throws IllegalDeviceException {
        if (slotId < 0 || slotId >= 1) {
            // A slot out of range yields null rather than the declared IllegalDeviceException. For
            // slot 0, TelephonyIdHelper decides what is returned or thrown.
            return null;
        }
        return TelephonyIdHelper.getDeviceId(this.mContext);
    }

    @Override
    public String getSimId(int slotId) throws IllegalDeviceException {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return TelephonyIdHelper.getSimId(this.mContext);
    }

    @Override
    public String getIccId(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return TelephonyIdHelper.getIccId(this.mContext);
    }

    @Override
    public boolean hasSim(int slotId) {
        // Goes through getIccId, so slot 0 counts as holding a SIM only when its ICCID is neither
        // null nor empty.
        if (slotId < 0 || slotId >= 1 || TextUtils.isEmpty(getIccId(slotId))) {
            return false;
        }
        return true;
    }

    @Override
    public int getSubscriptionState(int slotId) {
        return 0;
    }

    @Override
    public String getSimDisplayName(int slotId) {
        return null;
    }

    @Override
    public int getSlotFromIntent(Intent intent) {
        // Always slot 0; the intent is not read.
        return 0;
    }

    @Override
    public int getDataState(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            // -1 for any slot other than 0.
            return -1;
        }
        return this.mTelephonyManager.getDataState();
    }

    @Override
    public int getCallState(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return 0;
        }
        return this.mTelephonyManager.getCallState();
    }

    @Override
    public void listenPhoneState(PhoneStateListener listener, int events, int slotId) {
        // Only slot 0 registers the listener; for other slots it is silently not registered.
        if (slotId >= 0 && slotId < 1) {
            this.mTelephonyManager.listen(listener, events);
        }
    }

    @Override
    public boolean isRoaming(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return false;
        }
        return this.mTelephonyManager.isNetworkRoaming();
    }

    @Override
    public String getSimCarrierName(int slotId) {
        // An empty string, unlike the null that getSimDisplayName returns.
        return "";
    }

    @Override
    public boolean isNumberBlocked(String number, int slotId) {
        return false;
    }

    @Override
    public String getSubscriberId(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        return this.mTelephonyManager.getSubscriberId();
    }

    @Override
    public Uri addSmsToUri(ContentResolver resolver, Uri uri, String address, String body, String subject, Long date, boolean read, boolean deliveryReport, long threadId, int slotId) {
        // slotId is not passed on to the platform Telephony.Sms helper.
        return Telephony.Sms.addMessageToUri(resolver, uri, address, body, subject, date, read, deliveryReport, threadId);
    }

    @Override
    public String getSmscAddress(int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return null;
        }
        try {
            // Slot 0 always uses the default SmsManager, and a SecurityException yields null.
            return android.telephony.SmsManager.getDefault().getSmscAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public boolean setSmscAddress(String address, int slotId) {
        if (slotId < 0 || slotId >= 1) {
            return false;
        }
        try {
            // Like getSmscAddress: a slot out of range and a SecurityException both give false.
            return android.telephony.SmsManager.getDefault().setSmscAddress(address);
        } catch (SecurityException e) {
            return false;
        }
    }
}
