/*
 * Mutable data holder describing one gift card offer, including its pricing, availability and
 * promotion flags.
 */
package com.xiaomi.xmsf.payment;

public class GiftcardItem {
    public long faceValue;
    public String cardName;
    public String cardNumber;
    public boolean isAvailable;
    public long price;
    public long originalPrice;
    public boolean isPromoted;
}
