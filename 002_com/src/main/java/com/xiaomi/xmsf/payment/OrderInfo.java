/*
 * Plain data holder for one order; callers set and read fields directly.
 */
package com.xiaomi.xmsf.payment;

public class OrderInfo {
    public String mType;
    public long mTime;
    public String orderId;
    public long expireTime;
    public String payUrl;
}
