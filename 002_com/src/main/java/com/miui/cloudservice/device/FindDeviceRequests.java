package com.miui.cloudservice.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;

import normerio.miui.net.CloudManager;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FindDeviceRequests {
    private static final String serverBase = CloudManager.URL_FIND_DEVICE_BASE;

    private static final String locationUrlFormat = serverBase
            + "/mic/find/v2/user/%s/device/%s/location";
    private static final String receiptUrlFormat = serverBase
            + "/mic/find/v2/user/%s/device/%s/receipt";

    public static boolean reportSimInfo(Context context, String msgId, String time) {
        JSONObject cell = DeviceQueryHelper.buildCellJson(context);
        if (cell == null) {
            return false;
        }

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("simInfo", cell.toString()));

        return postRequest(context, msgId, time, params, locationUrlFormat);
    }

    public static boolean reportLocation(Context context, String msgId, String time,
            double lat, double lng) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("latitude", String.valueOf(lat)));
        params.add(new BasicNameValuePair("longitude", String.valueOf(lng)));

        return postRequest(context, msgId, time, params, locationUrlFormat);
    }

    public static boolean reportReceipt(Context context, String msgId, String time, String cmd) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("cmd", cmd));

        return postRequest(context, msgId, time, params, receiptUrlFormat);
    }

    private static boolean postRequest(Context context, String msgId, String time,
            ArrayList<NameValuePair> params, String urlFormat) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType("com.xiaomi");
        if (accounts.length > 0) {
            params.add(0, new BasicNameValuePair("msgId", msgId));
            params.add(1, new BasicNameValuePair("time", time));
            FindDeviceNetworkTask task = new FindDeviceNetworkTask(context, urlFormat, params);
            task.execute();
            return true;
        } else {
            return false;
        }
    }
}
