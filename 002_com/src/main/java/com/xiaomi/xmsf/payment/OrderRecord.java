/*
 * Plain data holder for an order record with its verify code; no behavior.
 */
package com.xiaomi.xmsf.payment;

public class OrderRecord {
    public String orderId;
    public long mTime;
    public long expireTime;
    public String verifyCode;
}
