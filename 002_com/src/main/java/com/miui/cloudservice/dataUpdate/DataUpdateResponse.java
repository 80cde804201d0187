package com.miui.cloudservice.dataUpdate;

import org.json.JSONException;
import org.json.JSONObject;

class DataUpdateResponse {
    public int code;
    public JSONObject data;
    public String reason;
    public String result;
    public String description;
    
    final DataUpdateService service;

    public DataUpdateResponse(DataUpdateService service, String response) throws JSONException {
        this.service = service;
        JSONObject jsonObj = new JSONObject(response);
        result = jsonObj.getString("result");
        description = jsonObj.getString("description");
        code = jsonObj.getInt("code");
        if (code == 0) {
            data = jsonObj.getJSONObject("data");
        } else {
            if (jsonObj.has("reason")) {
                reason = jsonObj.getString("reason");
            }
        }
    }

    @Override
    public String toString() {
        if (code == 0) {
            return "{code:" + code + ", result:" + result + ", description:" + description
                    + ", data:" + data.toString() + "}";
        } else {
            return "{code:" + code + ", result:" + result + ", reason:" + reason
                    + ", description:" + description + "}";
        }
    }
}
