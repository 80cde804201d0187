package miui.msim.telephony2;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;

import miui.telephony.exception.IllegalDeviceException;

/**
 * Per-slot telephony queries. The standard implementation answers only slot 0, while the MIUI one
 * passes any slot to SimManagerProxy unchecked.
 */
public interface TelephonyBackend {
    Uri addSmsToUri(ContentResolver contentResolver, Uri uri, String address, String body, String subject, Long date, boolean read, boolean deliveryReport, long threadId, int slotId);

    int getCallState(int slotId);

    int getDataState(int slotId);

    /**
     * The MIUI implementation throws IllegalDeviceException when the value is empty. The standard
     * one returns null for invalid slots.
     */
    String getDeviceId(int slotId) throws IllegalDeviceException;

    String getIccId(int slotId);

    String getLine1Number(int slotId);

    String getNetworkOperator(int slotId);

    int getPhoneCount();

    String getSimCarrierName(int slotId);

    String getSimDisplayName(int slotId);

    String getSimId(int slotId) throws IllegalDeviceException;

    String getSimOperator(int slotId);

    int getSimState(int slotId);

    int getSlotFromIntent(Intent intent);

    String getSubscriberId(int slotId);

    /** The SMS service center address of the slot's SIM; null when it can't be read. */
    String getSmscAddress(int slotId);

    /** Stores the SMS service center address on the slot's SIM; false when that is refused. */
    boolean setSmscAddress(String address, int slotId);

    int getSubscriptionState(int slotId);

    boolean hasSim(int slotId);

    boolean isNumberBlocked(String number, int slotId);

    boolean isRoaming(int slotId);

    void listenPhoneState(PhoneStateListener phoneStateListener, int events, int slotId);
}
