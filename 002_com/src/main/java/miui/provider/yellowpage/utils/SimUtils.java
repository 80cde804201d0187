/*
 * Answers SIM and phone-number questions for a slot. Slot -1 uses the default single-SIM APIs; any
 * other slot goes through the TelephonyBackend from TelephonyManagerFactory. A phone number comes
 * first from CloudManager's activated number, waiting up to three seconds, then falls back to the
 * line-1 number from telephony. The "formatted" results are PhoneNumberFormatter's location for
 * that number. isSameOperator compares operator codes, treating codes in the same fixed set as one
 * operator.
 */
package miui.provider.yellowpage.utils;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.telephony.PhoneNumberFormatter;

import normerio.miui.net.CloudManager;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.NoActivateAccountException;
import normerio.miui.net.exception.OperationCancelledException;

public class SimUtils {
    public static final Set<String> chinaMobileMccs; //此为中国移动运营商编号的集合。
    public static final Set<String> chinaUnicomMccs; //此为中国联通运营商编号的集合。
    public static final Set<String> chinaTelecomMccs; //此为中国电信运营商编号的集合。

    static {
        // The three sets don't overlap, so a code matches at most one set; a code in none of them
        // matches only an equal code.
        chinaMobileMccs = new HashSet();
        chinaMobileMccs.add("46000");
        chinaMobileMccs.add("46002");
        chinaMobileMccs.add("46007");
        chinaUnicomMccs = new HashSet();
        chinaUnicomMccs.add("46001");
        chinaUnicomMccs.add("46006");
        chinaTelecomMccs = new HashSet();
        chinaTelecomMccs.add("46003");
        chinaTelecomMccs.add("46005");
        chinaTelecomMccs.add("46009");
    }

    public static boolean isSameOperator(String s1, String s2) {
        boolean result;
        result = false;
        if (!TextUtils.isEmpty(s1)) {
            if (!TextUtils.isEmpty(s2)) {
                // Equal strings match first; otherwise both codes must be in the same set.
                // Example: "46000" with "46007" gives true, "46000" with "46001" gives false, and
                // a null or empty side gives false, even when both are empty.
                if (TextUtils.equals(s1, s2)
                        || chinaMobileMccs.contains(s1) && chinaMobileMccs.contains(s2)
                        || chinaUnicomMccs.contains(s1) && chinaUnicomMccs.contains(s2)
                        || chinaTelecomMccs.contains(s1) && chinaTelecomMccs.contains(s2)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private static String getActivatedPhoneNumber(Context context) {
        String phone = null;
        // The default path asks for slot 0; the per-slot method passes the caller's slot instead.
        CloudManager.CloudManagerFuture<Bundle> future = CloudManager.get(context).getActivatedPhoneNumber(0);
        try {
            // Blocks the calling thread for up to 3000 ms.
            Bundle bundle = future.getResult(3000, TimeUnit.MILLISECONDS);
            phone = bundle.getString("activate_phone");
        } catch (IOException e) {
            // Each listed failure is only printed and leaves phone null, so the line-1 fallback
            // below runs.
            e.printStackTrace();
        } catch (OperationCancelledException e2) {
            e2.printStackTrace();
        } catch (CloudServiceFailureException e3) {
            e3.printStackTrace();
        } catch (NoActivateAccountException e4) {
            e4.printStackTrace();
        } finally {
            // Cancelling in finally ends the request whether or not a result arrived.
            future.cancel(true);
        }
        if (TextUtils.isEmpty(phone))
            phone = ((TelephonyManager) context.getSystemService("phone")).getLine1Number();
        return phone;
    }

    private static String getFormattedPhoneNumber(Context context) {
        String phone = getActivatedPhoneNumber(context);
        // Returns the location string, not a reformatted number, and returns null when no number
        // was found.
        String location = TextUtils.isEmpty(phone) ? null :
                PhoneNumberFormatter.getLocationOf(context, phone);
        return location;
    }

    private static String getSimOperatorName(Context context) {
        return DeviceUtils.getSimOperator2(context);
    }

    private static boolean isDefaultSimReady(Context context) {
        boolean isReady;
        try {
            // 5 is TelephonyManager.SIM_STATE_READY; any exception from the service counts as not
            // ready.
            isReady = 5 == ((TelephonyManager) context.getSystemService("phone"))
                    .getSimState();
        } catch (Exception e) {
            e.printStackTrace();
            isReady = false;
        }
        return isReady;
    }

    public static boolean isSimReadyForSlot(Context context, int slot) {
        boolean isSimReady;
        if (slot == -1) {
            isSimReady = isDefaultSimReady(context);
        } else {
            // The slot path compares with the same value 5, but exceptions from the backend are
            // not caught here.
            isSimReady = 5 == TelephonyManagerFactory.getInstance(context).getSimState(slot);
        }
        return isSimReady;
    }

    public static String getActivatedPhoneNumberForSlot(Context context, int slot) {
        String phone;
        if (slot == -1) {
            phone = getActivatedPhoneNumber(context);
        } else {
            phone = null;
            // The same three-second activated-number request as the default path, but for the
            // given slot, falling back to that slot's line-1 number.
            CloudManager.CloudManagerFuture<Bundle> paymentFuture = CloudManager.get(context).getActivatedPhoneNumber(slot);
            try {
                Bundle bundle = (Bundle) paymentFuture.getResult(3000L, TimeUnit.MILLISECONDS);
                phone = bundle.getString("activate_phone");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OperationCancelledException e) {
                e.printStackTrace();
            } catch (CloudServiceFailureException e) {
                e.printStackTrace();
            } catch (NoActivateAccountException e) {
                e.printStackTrace();
            } finally {
                paymentFuture.cancel(true);
            }
            if (TextUtils.isEmpty(phone)) {
                phone = TelephonyManagerFactory.getInstance(context).getLine1Number(slot);
            }
        }
        return phone;
    }

    public static String getFormattedPhoneNumberForSlot(Context context, int slot) {
        String formattedPhoneNum;
        if (slot == -1) {
            formattedPhoneNum = getFormattedPhoneNumber(context);
        } else {
            String activatedPhoneNum = getActivatedPhoneNumberForSlot(context, slot);
            // Like the default path, an empty number yields null rather than a location.
            formattedPhoneNum = TextUtils.isEmpty(activatedPhoneNum) ? null :
                    PhoneNumberFormatter.getLocationOf(context, activatedPhoneNum);
        }
        return formattedPhoneNum;
    }

    public static int getSimCount(Context context) {
        int simCount = 0;
        TelephonyBackend telephonyBackend = TelephonyManagerFactory.getInstance(context);
        int phoneCount = telephonyBackend.getPhoneCount();
        // Counts the slots that report a SIM, from 0 up to the backend's phone count; for example,
        // a two-slot phone with one card gives 1.
        for (int slot = 0; slot < phoneCount; ++slot) {
            if (telephonyBackend.hasSim(slot))
                ++simCount;
        }
        return simCount;
    }

    public static String getOperatorForSlot(Context context, int slot) {
        String operator;
        if (slot == -1) {
            // Slot -1 returns only the SIM operator, with no network-operator lookup.
            operator = getSimOperatorName(context);
        } else {
            TelephonyBackend telephonyBackend = TelephonyManagerFactory.getInstance(context);
            operator = telephonyBackend.getNetworkOperator(slot);
            // The network operator is preferred; the SIM operator is used only when it is null or
            // empty.
            if (TextUtils.isEmpty(operator)) {
                operator = telephonyBackend.getSimOperator(slot);
            }
        }
        return operator;
    }
}
