/*
 * Holds one recharge order read from a server response and formats its prices for display.
 * fromJson checks the response result, reads the fields of the data object and builds the order.
 * Only the price texts and the order status are exposed.
 */
package com.miui.yellowpage.data;

import com.miui.yellowpage.util.ResponseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrder {

    private String mProductName;

    private String mRechargeName;

    private double mOriginalPrice;

    private double mSellPrice;

    private String mOrderStatusInfo;

    private String mOrderId;

    private String mAddTime;

    private int mOrderStatus;

    public RechargeOrder(String productName, String rechargeName, double originalPrice,
            double sellPrice, String orderStatusInfo, String orderId, String addTime, int orderStatus) {
        mProductName = productName;
        mRechargeName = rechargeName;
        mSellPrice = sellPrice;
        mOrderStatusInfo = orderStatusInfo;
        mOrderId = orderId;
        mAddTime = addTime;
        mOrderStatus = orderStatus;
        mOriginalPrice = originalPrice;
    }

    public String getSellPriceText() {
        // Whole-number prices print without a decimal part, so 30.0 gives 30 and 29.5 gives 29.5;
        // NaN never equals its rint, so a NaN price prints as NaN.
        if (mSellPrice != Math.rint(mSellPrice)) {
            return String.valueOf(mSellPrice);
        } else {
            return String.valueOf((int)mSellPrice);
        }
    }

    public String getOriginalPriceText() {
        if (mOriginalPrice != Math.rint(mOriginalPrice)) {
            return String.valueOf(mOriginalPrice);
        } else {
            return String.valueOf((int)mOriginalPrice);
        }
    }

    public int getOrderStatus() {
        return mOrderStatus;
    }

    public String getOrderStatusInfo() {
        return mOrderStatusInfo;
    }

    public static RechargeOrder fromJson(JSONObject json) throws JSONException {
        // A response that is not reported as ok yields null rather than an exception.
        if (!ResponseUtils.isResultOk(json)) {
            return null;
        }

        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            String productName = data.getString("product_name");
            String rechargeName = data.getString("recharge_name");
            // Prices use optDouble, so a missing or non-numeric price becomes NaN, while every
            // other field uses a getter that throws JSONException when its key is absent.
            double originalPrice = data.optDouble("originalprice");
            double sellPrice = data.optDouble("sellprice");
            String orderStatusInfo = data.getString("order_status_info");
            String orderId = data.getString("order_id");
            String addTime = data.getString("add_time");
            int status = data.getInt("order_status");
            return new RechargeOrder(productName, rechargeName, originalPrice, sellPrice,
                    orderStatusInfo, orderId, addTime, status);
        }
        return null;
    }

}
