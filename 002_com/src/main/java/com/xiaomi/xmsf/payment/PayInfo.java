/*
 * Plain holder of payment details as public mutable fields with no behavior.
 */
package com.xiaomi.xmsf.payment;

public class PayInfo {
    public long amount;
    public boolean autoRenew;
    public long balance;
    public long discount;
    public boolean enabled;
    public String productDesc;
    public String productName;
}
