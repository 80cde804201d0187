package com.miui.yellowpage.base.location;

import android.content.Context;

import miui.provider.yellowpage.request.ContactsDisplayFragment;

/**
 * The yellow-page server's API addresses that the recharge, order and list screens call; each is
 * read at the call, under the host setting of ContactsDisplayFragment (yellowpage.server.host).
 */
public class ApiUrls {
    private static String base() {
        return ContactsDisplayFragment.getAltBaseUrl();
    }

    /** The addresses are built at each call; there is nothing to refresh. */
    public static void refreshApiUrls(Context context) {
    }

    public static String getRechargeListUrl() {
        return base() + "/recharge/list";
    }

    public static String getRechargeDetailUrl() {
        return base() + "/recharge/detail";
    }

    public static String getRechargePayUrl() {
        return base() + "/recharge/pay";
    }

    public static String getOrderQueryUrl() {
        return base() + "/order/query";
    }

    public static String getOrderStatusUrl() {
        return base() + "/order/status";
    }

    public static String getPageUrl() {
        return base() + "/recharge/history";
    }

    /** One unpaid order's pay key ("security"), by its order_id. */
    public static String getOrderUrl() {
        return base() + "/order/pay";
    }

    public static String getWebPayUrl() {
        return base() + "/pay/web";
    }
}
