package com.miui.yellowpage.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One express inquiry: the carrier, the serial number and the query that tracks it, cached under
 * its key with its fields as the content and its state as the tag.
 */
public class InquiryInfo {
    private final String bizCode;
    private final String logisticsName;
    private final String serialNumber;
    private final String queryUrl;
    private final long sid;
    private final int moduleId;
    private final int hotCatId;
    private final int state;

    public InquiryInfo(String bizCode, String logisticsName, String serialNumber, String queryUrl,
            long sid, int moduleId, int hotCatId, int state) {
        this.bizCode = bizCode;
        this.logisticsName = logisticsName;
        this.serialNumber = serialNumber;
        this.queryUrl = queryUrl;
        this.sid = sid;
        this.moduleId = moduleId;
        this.hotCatId = hotCatId;
        this.state = state;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getLogisticsName() {
        return logisticsName;
    }

    public String getLogistics() {
        return logisticsName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public long getSid() {
        return sid;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getHotCatId() {
        return hotCatId;
    }

    public boolean hasState() {
        return state != 0;
    }

    /** One cache row per carrier and serial number. */
    public String getKey() {
        return "express_inquiry_" + bizCode + "_" + serialNumber;
    }

    public String getTag() {
        return String.valueOf(state);
    }

    public String getContent() {
        JSONObject content = new JSONObject();
        try {
            content.put("bizCode", bizCode);
            content.put("logistics_name", logisticsName);
            content.put("order", serialNumber);
            content.put("queryUrl", queryUrl);
            content.put("sid", sid);
            content.put("moduleId", moduleId);
            content.put("hot_cat_id", hotCatId);
            content.put("state", state);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return content.toString();
    }
}
