/*
 * Rewrites a dialed number for a SIM slot by putting a per-SIM IP dialing prefix in front of it
 * when the auto-IP settings allow it, or strips prefixes to get the bare number.
 * formatNumberWithIp reads the system switches and the stored current area code, gets the prefix
 * from getIpBySim, and re-parses the number to decide whether and how to add it. getIpBySim falls
 * back to getDefaultIpBySim. That method uses the single-SIM helper, or on dual-SIM devices maps
 * the slot's operator numeric through MiuiSpnOverride to a fixed table.
 */
package normerio.miui.telephony;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import ixtavex.com.android.internal.telephony.gsm.MiuiSpnOverride;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.provider.ExtraSettings;

public class MSimPhoneNumberUtils {

    /**
     * @param slotId Sim Slot Id
     */
    public static String formatNumberWithIp(Context context, String number, int slotId) {
        boolean autoip_enabled =  Settings.System.getInt(context.getContentResolver(),
                "button_autoip", 0) != 0;
        if (!autoip_enabled) return number;
        String current_areacode = ExtraSettings.System.getString(context.getContentResolver(),
                "current_areacode", null);
        // A stored area code shorter than two characters counts as unset, so the number is
        // returned unchanged.
        if (current_areacode == null || current_areacode.length()  < 2) return number;

        String ip_prefix = getIpBySim(context, slotId);
        if (TextUtils.isEmpty(ip_prefix)) return number;

        // Any prefix already present (including an IP prefix) is stripped and the number re-parsed
        PhoneNumberUtils.PhoneNumber phoneNumber = PhoneNumberUtils.PhoneNumber.parse(number);
        if (phoneNumber.getPrefix().length() > 0) {
            number = phoneNumber.getNumberWithoutPrefix(true);
            phoneNumber = PhoneNumberUtils.PhoneNumber.parse(number);
        }
        // If a prefix still remains after the re-parse, nothing is added and the stripped number
        // is returned.
        if (phoneNumber.getPrefix().length() == 0) {
            String area_code = phoneNumber.getLocationAreaCode(context);
            // Drops one leading zero, so a stored "010" is compared as "10" against the number's
            // location area code.
            if (current_areacode.startsWith("0")) {
                current_areacode = current_areacode.substring(1);
            }
            boolean add_zero_prefix =
                    Settings.System.getInt(context.getContentResolver(),
                            "button_add_zero_prefix", 0) != 0;
            boolean support_local_numbers =
                    Settings.System.getInt(context.getContentResolver(),
                            "button_auto_ip_support_local_numbers", 0) != 0;
            // The prefix is added only when the number's location area code is known and either
            // local numbers are allowed or that code differs from the current one. A local call
            // with the local-numbers switch off is left as is.
            if (!TextUtils.isEmpty(area_code)
                    && (support_local_numbers || !current_areacode.equals(area_code))) {
                // The "+86" form loses its three leading characters. A "0" goes in their place
                // when the number has an area code, or when it is a normal mobile number and the
                // zero-prefix switch is on. For example, with prefix P, "+8610xxxx" becomes P +
                // "010xxxx".
                if (number.startsWith("+86")) {
                    if (phoneNumber.getAreaCode().length() > 0
                            || (phoneNumber.isNormalMobileNumber() && add_zero_prefix)) {
                        number = ip_prefix + ("0" + number.substring(3));
                    } else {
                        number = ip_prefix + number.substring(3);
                    }
                } else if (number.startsWith("0086")) {
                    if (phoneNumber.getAreaCode().length() > 0
                            || (phoneNumber.isNormalMobileNumber() && add_zero_prefix)) {
                        number = ip_prefix + ("0" + number.substring(4));
                    } else {
                        number = ip_prefix + number.substring(4);
                    }
                } else {
                    if (phoneNumber.isNormalMobileNumber() && add_zero_prefix) {
                        number = ip_prefix + ("0" + number);
                    } else {
                        // Any other number gets the prefix directly, with each "+" replaced by
                        // "00".
                        number = ip_prefix + number.replace("+", "00");
                    }
                }
            }
        }
        phoneNumber.recycle();
        return number;
    }

    public static String formatNumberWithoutIp(Context context, String number, int slotId) {
        // If stripping leaves an empty string, the original number is returned instead.
        String number_simple = PhoneNumberUtils.PhoneNumber.parse(number).getNumberWithoutPrefix(true);
        if (TextUtils.isEmpty(number_simple)) return number;
        return number_simple;
    }

    public static String getIpBySim(Context context, int slotId) {
        IMiuiTelephonyManager telephony = MiuiTelephonyManager.getInstance(context);
        // The key is "autoip_prefix" plus the slot's SIM id, so each SIM keeps its own prefix. The
        // operator default applies only when none is stored.
        return ExtraSettings.System.getString(context.getContentResolver(),
                "autoip_prefix" + telephony.getSimId(slotId),
                getDefaultIpBySim(context, slotId));
    }

    public static String getDefaultIpBySim(Context context, int slotId) {
        String default_ip = null;
        if (!MsimUtils.supportDualSimCards()) {
            default_ip = PhoneNumberUtils.getDefaultIpBySim(context);
        } else {
            String operator = MsimMiuiUtils.getInstance().getSimOperator(slotId);
            operator = MiuiSpnOverride.getInstance().getEquivalentOperatorNumeric(operator);
            if ("46000".equals(operator)) {
                default_ip = "17951";
            } else if ("46001".equals(operator)) {
                default_ip = "17911";
            } else if ("46003".equals(operator)) {
                default_ip = "17901";
            } else {
                // An unlisted operator gives "", which formatNumberWithIp treats as having no
                // prefix and so leaves the number unchanged.
                default_ip = "";
            }
        }
        return default_ip;
    }
}
