/*
 * Immutable order record parsed from a JSON array of order objects; parseOrders builds one
 * instance per element, and the getters expose title, short info, status name, price, url,
 * reference id and creation time.
 */
package com.miui.yellowpage.entry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo2 {

    private String orderTitle;
    private String orderShortInfo;
    private String orderStatusName;
    private String orderPrice;
    private String orderUrl;
    private long orderCreateTime;
    private String orderTypeName;
    private String orderId;
    private String orderRefId;
    private int orderStatus;
    private int orderType;

    /**
     * Parameter order differs from field order: orderTypeName comes fourth, right after orderType,
     * with title and shortInfo following it.
     */
    public OrderInfo2(String oId, String orderRefId, int orderType, String orderTypeName, String title, String shortInfo, int orderStatus, String orderStatusName, String price, String orderUrl, long orderCreateTime) {
        this.orderId = oId;
        this.orderRefId = orderRefId;
        this.orderType = orderType;
        this.orderTitle = title;
        this.orderShortInfo = shortInfo;
        this.orderStatus = orderStatus;
        this.orderStatusName = orderStatusName;
        this.orderPrice = price;
        this.orderUrl = orderUrl;
        this.orderCreateTime = orderCreateTime;
        this.orderTypeName = orderTypeName;
    }

    public String getOrderRefId() {
        return this.orderRefId;
    }

    public String getOrderTitle() {
        return this.orderTitle;
    }

    public String getOrderShortInfo() {
        return this.orderShortInfo;
    }

    public String getOrderStatusName() {
        return this.orderStatusName;
    }

    public String getOrderPrice() {
        return this.orderPrice;
    }

    public String getOrderUrl() {
        return this.orderUrl;
    }

    public long getOrderCreateTime() {
        return this.orderCreateTime;
    }

    /**
     * Every key is read with a throwing getter, so a missing or mistyped field in any element
     * aborts the whole parse with JSONException and no partial list is returned; malformed text
     * throws from the JSONArray constructor itself. The creation time is multiplied as a long, so
     * 1600 becomes 1600000.
     */
    public static ArrayList<OrderInfo2> parseOrders(String text) throws JSONException {
        JSONArray response = new JSONArray(text);
        ArrayList<OrderInfo2> orders = null;
        // The list is created only when the first element is read, so an empty array returns null
        // rather than an empty list and callers must check for null.
        if (response != null && response.length() > 0) {
            orders = null;
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                String orderId = jsonObject.getString("oid");
                String orderRefId = jsonObject.getString("orderRefId");
                int orderType = jsonObject.getInt("orderType");
                String orderTypeName = jsonObject.getString("orderTypeName");
                String title = jsonObject.getString("orderTitle");
                String shortInfo = jsonObject.getString("orderShortInfo");
                int orderStatus = jsonObject.getInt("orderStatus");
                String statusName = jsonObject.getString("orderStatusName");
                String price = jsonObject.getString("orderPrice");
                String orderUrl = jsonObject.getString("orderUrl");
                // server sends seconds, stored as milliseconds
                long time = jsonObject.getLong("orderCreateTime") * 1000;
                if (orders == null) {
                    orders = new ArrayList<>();
                }
                // Arguments follow the constructor's order, with orderTypeName after orderType;
                // reordering either side would silently swap string fields.
                orders.add(new OrderInfo2(orderId, orderRefId, orderType,orderTypeName, title, shortInfo, orderStatus, statusName, price, orderUrl, time));
            }
        }
        return orders;
    }
}
