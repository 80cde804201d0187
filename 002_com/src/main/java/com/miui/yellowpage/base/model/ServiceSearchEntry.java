/*
 * Search result for a service. Its payload is a full Module parsed from the same JSON string as
 * the title, subtitle, icon and id. Construction always tags the entry with type SERVICE.
 */
package com.miui.yellowpage.base.model;

import android.content.Context;

import normerio.miui.provider.yellowpage.utils.Log;

import org.json.JSONObject;

public class ServiceSearchEntry extends SearchResultDataEntry {

    private String serviceId;


    public ServiceSearchEntry(String id, String title, String description, String icon, Object data) {
        super(title, description, icon, SearchResultDataEntry$Type.SERVICE, data);
        serviceId = id;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Returns the parent's second description field, not the one the constructor received through
     * super.
     */
    public String getDescription() {
        return super.getDescription2();
    }

    /**
     * A missing title, subTitle, icon or serviceId key, or a Module.fromJson failure, throws, is
     * caught below and yields null.
     */
    public static ServiceSearchEntry fromJson(Context context, String json) {
        try {
            Log.d("SearchResultServiceDataEntry", "The search result service json is " + json);
            JSONObject jsonObject = new JSONObject(json);
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("subTitle");
            String icon = jsonObject.getString("icon");
            String id = jsonObject.getString("serviceId");
            // Passes the whole raw string again, not the parsed object, so the module is read from
            // the same top-level fields.
            Module module = Module.fromJson(context, json);
            return new ServiceSearchEntry(id, title, description, icon, module);

        } catch (Exception e) {
            e.printStackTrace();
            //Invalid service module
            return null;
        }

    }
}
