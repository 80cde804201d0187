package miui.msim;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.PhoneStateListener;

import com.miui.selterix.R;

import java.util.ArrayList;

/**
 * Provides a common way to manipulate with the sim stuff.
 * As for now, 2 slots support.
 *
 */
public interface SimManager {

    /**
     * Indexed by slot, 0 for the first and 1 for the second; only two entries exist.
     */
    final static int [] SIM_ICONS = {
            R.drawable.sim_icon_slot1, R.drawable.sim_icon_slot2
    };

    int getSimStateCode(int slot);

    String getSimOperator(int slot);

    void setSlotDefault(int providerToSlotIndex);

    String getSimSerial(int slot);

    String getSimIccId(int slot);

    String getSimSubscriberId(int slot);

    /**
     * Takes a slot and returns the index the implementation uses for it; the two can differ per
     * implementation.
     */
    int getSimSlotIndex(int slot);

    int getSimType(int slot);

    boolean isSimReady(int slot);

    String getSimCarrierName(int slot);

    boolean isSimEnabled(int slot);

    String getSimNumber(int slot);

    String getPhoneNumber(int slot);

    int getSubscriptionId(int slot);

    int getDataState(ConnectivityManager mCM, int slot);

    void sendSimIntent(Intent i, int slot);

    void listenPhoneState(PhoneStateListener listener, int events, int slot);

    void sendSmsWithIntents(String phoneNumber, String smsc, String smsBody,
                            PendingIntent sentIntent, PendingIntent deliveryIntent, int slot);

    void sendMultipartSms(String phoneNumber, String smsc, ArrayList<String> smsBody,
                          ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot);

    /**
     * enabled is an int, not a boolean; each implementation decides which values it accepts.
     */
    boolean setDataEnabled(ConnectivityManager connectivityManager, int slot, int enabled);

    boolean hasCarrierPrivilege(String carrier, int slot);

    int getDataConnectionState(ConnectivityManager connectivityManager, int slot);

    /**
     * Unlike most methods here, this one takes a Context, because the implementation may need
     * system services to answer.
     */
    int getSlotStatus(Context context, int aSlot);

    /**
     * Method for getting slot index for given Intent.
     * @param intent the Intent for which to get slot index
     * @return slot index for given Intent
     */
    int getIntentSlot (Intent intent);

    /**
     * Method for getting the subscription id for given slot index.
     */
    int getSubIdForSlot(Context context, int slotIndex);

    /**
     * Method for getting the slot index for given subscription id.
     */
    int getSlotForSubId(Context context, int subscriptionId);
}
