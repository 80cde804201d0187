/*
 * Answers questions about a phone's SIM slots: whether a card is ready, its phone number, the area
 * code derived from that number, its operator code, and how many cards are inserted. Each per-slot
 * method sends index -1 to a default path that uses the platform TelephonyManager or Device, and
 * sends any other index to MiuiTelephonyManager for that slot. Phone numbers come first from the
 * number CloudManager reports as activated, waiting at most 3 seconds, and otherwise from the
 * line-1 number the telephony service reports. Area codes are looked up from whichever number
 * results.
 */
package normerio.miui.provider.yellowpage.utils;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;
import normerio.miui.telephony.PhoneNumberUtils;

public class Sim {

    /**
     * Slot indices for the per-slot methods; DEFAULT_SIM_INDEX (-1) selects the default path
     * instead of a numbered slot.
     */
    public static final int MASTER_SIM_INDEX = 0;

    public static final int SLAVE_SIM_INDEX = 1;

    public static final int DEFAULT_SIM_INDEX = -1;

    /**
     * Operator codes in the same set count as one operator in isTheSameOperator, even when the
     * strings differ.
     */
    public static final Set<String> CHINA_MOBILE_OPS = new HashSet<String>();

    public static final Set<String> CHINA_UNICOM_OPS = new HashSet<String>();

    public static final Set<String> CHINA_TELECOM_OPS = new HashSet<String>();

    static {
        CHINA_MOBILE_OPS.add("46000");
        CHINA_MOBILE_OPS.add("46002");
        CHINA_MOBILE_OPS.add("46007");

        CHINA_UNICOM_OPS.add("46001");
        CHINA_UNICOM_OPS.add("46006");

        CHINA_TELECOM_OPS.add("46003");
        CHINA_TELECOM_OPS.add("46005");
        CHINA_TELECOM_OPS.add("46009");
    }

    /**
     * Returns false if either code is null or empty, and otherwise true when the codes are equal
     * or both sit in the same set; for example "46000" and "46007" match through the first set,
     * while "46000" and "46001" do not.
     */
    public static boolean isTheSameOperator(String simOp1, String simOp2) {
        return !TextUtils.isEmpty(simOp1) && !TextUtils.isEmpty(simOp2) &&
                (TextUtils.equals(simOp1, simOp2) ||
                        (CHINA_MOBILE_OPS.contains(simOp1) && CHINA_MOBILE_OPS.contains(simOp2)) ||
                        (CHINA_UNICOM_OPS.contains(simOp1) && CHINA_UNICOM_OPS.contains(simOp2)) ||
                        (CHINA_TELECOM_OPS.contains(simOp1) && CHINA_TELECOM_OPS.contains(simOp2)));
    }

    private static String getDefaultPhoneNumber(Context context) {
        String phoneNumber = null;
        CloudManager.CloudManagerFuture<Bundle> future = CloudManager.get(context).getActivatedPhoneNumber(0);
        try {
            // Waits at most 3000 ms; each caught exception is only printed, which leaves
            // phoneNumber null so the fallback below runs.
            phoneNumber = future.getResult(3000, TimeUnit.MILLISECONDS).getString("activate_phone");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OperationCancelledException e) {
            e.printStackTrace();
        } catch (CloudServiceFailureException e) {
            e.printStackTrace();
        } catch (NoActivateAccountException e) {
            e.printStackTrace();
        } finally {
            // Cancels the request in every case, whether it succeeded, failed or timed out, so no
            // pending call outlives this method.
            future.cancel(true);
        }
        // An empty cloud answer also falls back, and the line-1 number may itself be null or
        // empty.
        if (TextUtils.isEmpty(phoneNumber)) {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = tm.getLine1Number();
        }
        return phoneNumber;
    }

    private static String getDefaultSimAreaCode(Context context) {
        String phoneNumber = getDefaultPhoneNumber(context);
        // Returns null without a lookup when no number was found.
        return TextUtils.isEmpty(phoneNumber) ? null : PhoneNumberUtils.PhoneNumber.getLocationAreaCode(context, phoneNumber);
    }

    private static String getDefaultSimOp(Context context) {
        return Device.getCarrier(context);
    }

    private static boolean isDefaultSimCardReady(Context context) {
        boolean ready = false;
        try {
            // Any exception from the telephony service is printed and reported as not ready.
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyManager.SIM_STATE_READY == tm.getSimState()) {
                ready = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    public static boolean isSimCardReady(Context context, int simIndex) {
        boolean ready;
        if (simIndex == DEFAULT_SIM_INDEX) {
            ready = isDefaultSimCardReady(context);
        } else {
            IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(context);
            ready = tm.getSimState(simIndex) == TelephonyManager.SIM_STATE_READY;
        }
        return ready;
    }

    public static String getPhoneNumber(Context context, int simIndex) {
        String phoneNumber;
        if (simIndex == DEFAULT_SIM_INDEX) {
            phoneNumber = getDefaultPhoneNumber(context);
        } else {
            phoneNumber = null;
            // Same cloud-then-telephony order as the default path, but for the given slot, falling
            // back to that slot's own line-1 number.
            CloudManager.CloudManagerFuture<Bundle> future = CloudManager.get(context).getActivatedPhoneNumber(simIndex);
            try {
                phoneNumber = future.getResult(3000, TimeUnit.MILLISECONDS).getString("activate_phone");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OperationCancelledException e) {
                e.printStackTrace();
            } catch (CloudServiceFailureException e) {
                e.printStackTrace();
            } catch (NoActivateAccountException e) {
                e.printStackTrace();
            } finally {
                future.cancel(true);
            }
            if (TextUtils.isEmpty(phoneNumber)) {
                IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(context);
                phoneNumber = tm.getLine1Number(simIndex);
            }
        }
        return phoneNumber;
    }

    public static String getSimAreaCode(Context context, int simIndex) {
        String areaCode;
        if (simIndex == DEFAULT_SIM_INDEX) {
            areaCode = getDefaultSimAreaCode(context);
        } else {
            String phoneNumber = getPhoneNumber(context, simIndex);
            areaCode = TextUtils.isEmpty(phoneNumber) ? null : PhoneNumberUtils.PhoneNumber.getLocationAreaCode(context, phoneNumber);
        }
        return areaCode;
    }

    /**
     * Counts slots that hold a card, not the number of slots; with two slots and only slot 1
     * inserted, it returns 1.
     */
    public static int getSimCount(Context context) {
        int count = 0;
        IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(context);
        int sim = tm.getSimCount();
        for (int i = 0; i < sim; i++) {
            if (tm.isSimInserted(i)) count++;
        }
        return count;
    }

    public static String getSimOpCode(Context context, int simIndex) {
        String simOpCode;
        if (simIndex == DEFAULT_SIM_INDEX) {
            simOpCode = getDefaultSimOp(context);
        } else {
            IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(context);
            // Prefers the operator of the network the slot is on and uses the card's own operator
            // code only when that is empty.
            simOpCode = tm.getNetworkOperator(simIndex);
            if (TextUtils.isEmpty(simOpCode)) {
                simOpCode = tm.getSimOperator(simIndex);
            }
        }
        return simOpCode;
    }

    /**
     * Checks the master slot before the slave slot, so it returns 0 when both are ready, and it
     * returns -1, the same value as DEFAULT_SIM_INDEX, when neither is.
     */
    public static int getReadySimIndexOnOneInserted(Context context) {
        int sim = -1;
        if (Sim.isSimCardReady(context, Sim.MASTER_SIM_INDEX)) {
            sim = Sim.MASTER_SIM_INDEX;
        } else if (Sim.isSimCardReady(context, Sim.SLAVE_SIM_INDEX)){
            sim = Sim.SLAVE_SIM_INDEX;
        }
        return sim;
    }
}
