package com.xiaomi.xmsf.account.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The MiCloud status of one user, as the status server's overview gives it. Only the storage quota
 * is kept; it travels between processes as a JSON string (parseToQuotaInfo / parseQuotaString),
 * which the account's user data caches.
 */
public class MiCloudStatusInfo {
    private final String mUserId;
    private QuotaInfo mQuotaInfo;

    public MiCloudStatusInfo(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public QuotaInfo getQuotaInfo() {
        return mQuotaInfo;
    }

    /**
     * Reads the "quota" entry of the server's data map: "total" and "used" in bytes and "warn"
     * ("full", "low_percent" or none). Without it the quota stays null.
     */
    public void parseMap(Map<?, ?> data) {
        Object quota = data.get("quota");
        if (quota instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) quota;
            mQuotaInfo = new QuotaInfo(toLong(map.get("total")), toLong(map.get("used")),
                    map.get("warn") instanceof String ? (String) map.get("warn") : null);
        }
    }

    public void parseQuotaString(String quota) {
        mQuotaInfo = null;
        if (quota == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(quota);
            mQuotaInfo = new QuotaInfo(json.optLong("total"), json.optLong("used"),
                    json.has("warn") ? json.getString("warn") : null);
        } catch (JSONException e) {
            // a damaged cache is the same as none
        }
    }

    /**
     * The quota as the string that parseQuotaString reads back; null without a quota.
     */
    public String parseToQuotaInfo() {
        if (mQuotaInfo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("total", mQuotaInfo.getTotal());
            json.put("used", mQuotaInfo.getUsed());
            if (mQuotaInfo.getWarn() != null) {
                json.put("warn", mQuotaInfo.getWarn());
            }
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static class QuotaInfo {
        private final long mTotal;
        private final long mUsed;
        private final String mWarn;

        public QuotaInfo(long total, long used, String warn) {
            mTotal = total;
            mUsed = used;
            mWarn = warn;
        }

        public long getTotal() {
            return mTotal;
        }

        public long getUsed() {
            return mUsed;
        }

        public String getWarn() {
            return mWarn;
        }
    }
}
