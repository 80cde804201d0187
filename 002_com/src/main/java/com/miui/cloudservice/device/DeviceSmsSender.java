package com.miui.cloudservice.device;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

import java.util.ArrayList;

public class DeviceSmsSender {

    public static boolean sendMfrSms(Context context, String msgId, String time, String imei,
            String cmd, String suffix, String number) {
        String mfr = DeviceQueryHelper.buildMfrQuery(context, msgId, time, imei, cmd);
        int len = "mfr".length() + 1;
        String md5 = Md5Utils.md5Suffix(mfr.substring(len) + "," + suffix, 6);
        sendSms(context, number, mfr + "," + md5);
        return true;
    }

    public static boolean sendMfsSms(Context context, String msgId, String time, String imei,
            String suffix, String number) {
        String mfs = DeviceQueryHelper.buildMfsQuery(context, msgId, time, imei);
        int len = "mfs".length() + 1;
        String md5 = Md5Utils.md5Suffix(mfs.substring(len) + "," + suffix, 6);
        sendSms(context, number, mfs + "," + md5);
        return true;
    }

    public static boolean sendMfgSms(Context context, String msgId, String time, String imei,
            double lat, double lng, String suffix, String number) {

        String mfg = DeviceQueryHelper.buildMfgQuery(context, msgId, time, imei, lat, lng);
        int len = "mfg".length() + 1;
        String md5 = Md5Utils.md5Suffix(mfg.substring(len) + "," + suffix, 6);
        sendSms(context, number, mfg + "," + md5);

        return true;
    }

    private static void sendSms(Context context, String number, String body) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        SmsManager sm = SmsManager.getDefault();
        ArrayList<String> cmd = sm.divideMessage(body);

        try {
            sm.sendMultipartTextMessage(number, null, cmd, null, null);
        } catch (Exception e) {
            // Sending failures are ignored
        }
    }
}
