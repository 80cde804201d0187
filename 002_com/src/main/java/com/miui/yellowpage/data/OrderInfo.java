/*
 * Models one order and builds lists of orders from a JSON array string. parseList maps each array
 * element's fields onto the constructor and turns the creation time from seconds into
 * milliseconds; the getters then expose the stored values.
 */
package com.miui.yellowpage.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    private long createTime;
    private String oid;
    private int orderType;
    private String refId;
    private String shortInfo;
    private int status;
    private String statusName;
    private String title;
    private String typeName;
    private String price;
    private String url;

    public OrderInfo(String oid, String refId, int orderType, String typeName, String title, String shortInfo, int status, String statusName, String orderPrice, String orderUrl, long createTime) {
        this.oid = oid;
        this.refId = refId;
        this.orderType = orderType;
        this.title = title;
        this.shortInfo = shortInfo;
        this.status = status;
        this.statusName = statusName;
        this.price = orderPrice;
        this.url = orderUrl;
        this.createTime = createTime;
        this.typeName = typeName;
    }

    public String getRefId() {
        return this.refId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getShortInfo() {
        return this.shortInfo;
    }

    public String getStatusName() {
        return this.statusName;
    }

    public String getPrice() {
        return this.price;
    }

    public String getUrl() {
        return this.url;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * Returns null, not an empty list, when the array is empty. A malformed string, a missing key
     * or a wrong value type raises the JSONException unchecked, so no partial list is ever
     * returned.
     */
    public static ArrayList<OrderInfo> parseList(String jsonString) {
        ArrayList<OrderInfo> result = null;
        try {
            JSONArray jArrayOrder = new JSONArray(jsonString);
            if (jArrayOrder != null && jArrayOrder.length() > 0) {
                for (int j = 0; j < jArrayOrder.length(); j++) {
                    JSONObject jOrder = jArrayOrder.getJSONObject(j);
                    // orderCreateTime is read as seconds and multiplied by 1000, so 1700000000
                    // becomes 1700000000000 milliseconds.
                    OrderInfo orderInfo = new OrderInfo(jOrder.getString("oid"), jOrder.getString("orderRefId"), jOrder.getInt("orderType"), jOrder.getString("orderTypeName"), jOrder.getString("orderTitle"), jOrder.getString("orderShortInfo"), jOrder.getInt("orderStatus"), jOrder.getString("orderStatusName"), jOrder.getString("orderPrice"), jOrder.getString("orderUrl"), jOrder.getLong("orderCreateTime") * 1000);
                    // The list is created lazily on the first element, which is why an empty array
                    // leaves result null.
                    if (result == null) {
                        result = new ArrayList();
                    }
                    result.add(orderInfo);
                }
            }
        } catch (JSONException e) {
            // sneakyThrow never returns; writing throw here lets the method end without a return
            // value.
            throw sneakyThrow(e);
        }
        return result;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and has no effect at runtime, so the checked exception passes
        // up unchanged and callers need no throws clause.
        throw (T) thrown;
    }
}
