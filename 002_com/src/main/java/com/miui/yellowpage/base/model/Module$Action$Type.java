package com.miui.yellowpage.base.model;

/**
 * What a module's action opens.
 */
public enum Module$Action$Type {
    WEBVIEW,
    SMS,
    RECHARGE,
    BALANCE_INQUIRY,
    EXPRESS_INQUIRY,
    FLOW_OF_PACKAGES,
    THIRD_APP
}
