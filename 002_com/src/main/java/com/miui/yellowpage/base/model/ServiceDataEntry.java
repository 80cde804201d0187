/*
 * Search result for a service, parsed from JSON. The same JSON is parsed again by Module.fromJson,
 * and that Module becomes the entry's data payload.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;

import normerio.miui.provider.yellowpage.utils.Log;

import org.json.JSONObject;

public class ServiceDataEntry extends SearchResultDataEntry {

    private String serviceId;

    public ServiceDataEntry(String serviceId, String title, String description, String iconUrl, Object data) {
        super(title, description, iconUrl, SearchResultDataEntry$Type.SERVICE, data);
        this.serviceId = serviceId;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Same text as getDescription2(), here filled from the JSON "subTitle".
     */
    public String getDescription() {
        return super.getDescription2();
    }

    /**
     * "title", "subTitle", "icon" and "serviceId" are required; any exception, including one of
     * those being missing, returns null. If the module part fails to parse, the entry is still
     * built with a null payload.
     */
    public static ServiceDataEntry fromJson(Context context, String jsonData) {
        try {
            Log.d("SearchResultServiceDataEntry", "The search result service json is " + jsonData);
            JSONObject jsonObject = new JSONObject(jsonData);
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("subTitle");
            String iconUrl = jsonObject.getString("icon");
            String serviceId = jsonObject.getString("serviceId");
            Module module = Module.fromJson(context, jsonData);
            return new ServiceDataEntry(serviceId, title, description, iconUrl, module);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
