/*
 * Plain mutable holder for one recharge order's amount, creation time, channel and id.
 */
package com.xiaomi.xmsf.payment;

public class RechargeOrder {
    public long amount;
    public long createTime;
    public String payChannel;
    public String rechargeId;
}
