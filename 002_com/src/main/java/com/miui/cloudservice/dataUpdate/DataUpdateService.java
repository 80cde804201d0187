package com.miui.cloudservice.dataUpdate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import com.miui.cloudservice.util.NetworkUtils;
import com.miui.styleable.StyleableIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miui.util.QuerySigner;
import miui.util.ServiceUrls;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DataUpdateService extends IntentService {
    private static final String TAG = "DataUpdateService";
    private static final String PARAM_VERSION = "version";
    private static final String PARAM_IMEI = "imei";
    private static final String PARAM_DATA = "data";
    private static final String PREF_LAST_UPDATE = "last_update_time";
    private static final String INTENT_DATA_UPDATE_RECEIVE =
            "com.xiaomi.dataUpdate.RECEIVE";
    private static final String INTENT_YELLOW_PAGE_UPDATE =
            "com.miui.yellowpage.UPDATE_CACHED";
    private static final String ACTION_DATA_UPDATE =
            "com.xiaomi.dataUpdate.REGISTRATION";
    private static final String ACTION_META_DATA = "com.xiaomi.dataUpdate";
    private SharedPreferences mPreferences;
    private static HashMap<String, String> sServiceToPackage = null;
    
    public DataUpdateService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (!DataUpdateReceiver.isUpdateDue(this)) {
            return;
        }
        sendYellowPageUpdate(); // Ask the yellow page app to refresh its cache

        loadServiceMap(this);
        if (sServiceToPackage.size() == 0) {
            return;
        }

        String response = null;
        try {
            response = requestServiceData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response == null) {
            return;
        }

        try {
            DataUpdateResponse res = new DataUpdateResponse(this, response);
            Log.d(TAG, res.toString());
            if (res.code == 0) {
                // Send the update to each listener of data
                for (String serviceName : sServiceToPackage.keySet()) {
                    String packageName = sServiceToPackage.get(serviceName);
                    long waterMark = res.data.getLong(serviceName);
                    Intent updateIntent = new Intent(INTENT_DATA_UPDATE_RECEIVE);
                    updateIntent.setPackage(packageName);
                    updateIntent.putExtra("water_mark", waterMark);
                    updateIntent.putExtra("service_name", serviceName);
                    this.sendBroadcast(updateIntent);
                }
                long lastUpdate = mPreferences.getLong(PREF_LAST_UPDATE, 0);
                // Log the interval since the last update
                if (lastUpdate > 0) {
                    Log.d(TAG, "The distance last update time:" + (System.currentTimeMillis() - lastUpdate));
                }
                mPreferences.edit().putLong(PREF_LAST_UPDATE,
                        System.currentTimeMillis()).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static synchronized void loadServiceMap(Context context) {
        if (sServiceToPackage != null) {
            return;
        }

        sServiceToPackage = new HashMap<String, String>();

        PackageManager pm = context.getPackageManager();
        // Collect all receivers that declare the registration action
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent(ACTION_DATA_UPDATE), PackageManager.GET_META_DATA);

        for (ResolveInfo receiver : receivers) {
            try {
                ActivityInfo ai = receiver.activityInfo;
                XmlResourceParser xrp = ai.loadXmlMetaData(pm, ACTION_META_DATA);
                AttributeSet attrs = Xml.asAttributeSet(xrp);
                int type;
                while ((type = xrp.next()) != XmlPullParser.END_DOCUMENT && type != XmlPullParser.
                        START_TAG) {
                    // Empty loop
                }

                String nodeName = xrp.getName();
                if (!"data-update".equals(nodeName)) {
                    Log.d(TAG, "Meta-data does not start with data-update tag");
                }

                Resources res = pm.getResourcesForApplication(ai.applicationInfo);
                TypedArray sa = res.obtainAttributes(attrs, StyleableIds.styleAttrIds20);
                try {
                    String names = sa.getString(0);
                    for (String serviceName : names.split(",")) {
                        sServiceToPackage.put(serviceName.trim(), ai.packageName);
                    }
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, ai.packageName + " micloud-push attrs error");
                } finally {
                    sa.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (String serviceName : sServiceToPackage.keySet()) {
            Log.d(TAG, "{serviceName:" + serviceName + ", packageName:"
                    + sServiceToPackage.get(serviceName) + "}");
        }
    }

    private String requestServiceData() throws IOException, JSONException {
        HttpPost httpPost = new HttpPost(ServiceUrls.URL);

        JSONObject jsonObj = new JSONObject();
        jsonObj.put(PARAM_VERSION, Build.VERSION.INCREMENTAL);
        TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        jsonObj.put(PARAM_IMEI, tel.getDeviceId().hashCode());

        JSONArray services = new JSONArray();
        for (String serviceName : sServiceToPackage.keySet()) {
            services.put(serviceName);
        }
        jsonObj.put(PARAM_DATA, services);

        String content = jsonObj.toString();
        Log.d(TAG, content);

        HashMap<String, String> arguments = new HashMap<String, String>();
        arguments.put("content", content);
        String sign = QuerySigner.buildSignature(arguments, this.getPackageName(), "YOUR_APP_SECRET");

        arguments.put("appkey", this.getPackageName());
        arguments.put("sign", sign);
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for (String key : arguments.keySet()) {
            nameValuePairs.add(new BasicNameValuePair(key, arguments.get(key)));
        }
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

        HttpResponse httpResp = NetworkUtils.getHttpClient().execute(httpPost);
        int respCode = httpResp.getStatusLine().getStatusCode();
        if (respCode == HttpStatus.SC_OK) {
            StringBuilder builder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpResp.getEntity().getContent()), 1024);
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                reader.close();
            }
            return builder.toString();
        } else {
            Log.d(TAG, "Server error: " + respCode + " " + httpResp.getStatusLine());
        }

        return null;
    }
    
    private void sendYellowPageUpdate() {
        Intent intent = new Intent(INTENT_YELLOW_PAGE_UPDATE);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
