/*
 * Plain mutable holder for one recharge record, with a status string alongside the order fields.
 */
package com.xiaomi.xmsf.payment;

public class RechargeRecordItem {
    public long createTime;
    public long denomination;
    public String payChannel;
    public String rechargeId;
    public String status;
}
