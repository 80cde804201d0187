package com.miui.yellowpage.entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A recharge order of the recharge history: its id, the number charged, both prices, its status
 * (0: not paid yet) with the status's words, and the code and token that paying it again needs.
 */
public class OrderInfo {
    private String orderId;
    private String phoneNumber;
    private String originalPrice;
    private String actualPrice;
    private int status;
    private String statusDescription;
    private String code;
    private String token;

    /** The orders of a page's JSON list. */
    public static ArrayList<OrderInfo> parseOrders(String json) throws JSONException {
        JSONArray list = new JSONArray(json);
        ArrayList<OrderInfo> orders = new ArrayList<OrderInfo>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            OrderInfo order = new OrderInfo();
            order.orderId = item.getString("order_id");
            order.phoneNumber = item.optString("phone");
            order.originalPrice = item.optString("original_price");
            order.actualPrice = item.optString("actual_price");
            order.status = item.optInt("status");
            order.statusDescription = item.optString("status_desc");
            order.code = item.optString("code", order.orderId);
            order.token = item.optString("token");
            orders.add(order);
        }
        return orders;
    }

    public boolean isPending() {
        return this.status == 0;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getActualPrice() {
        return this.actualPrice;
    }

    public String getStatusDescription() {
        return this.statusDescription;
    }

    public String getCode() {
        return this.code;
    }

    public String getToken() {
        return this.token;
    }
}
