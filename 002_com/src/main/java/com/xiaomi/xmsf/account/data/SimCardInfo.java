/*
 * Holds a SIM card's imsi and phone number, both fixed at construction, plus a mutable phoneTicket
 * that starts as an empty string. equals and hashCode use all three fields and accept nulls, so
 * setting the ticket changes the results of both.
 */
package com.xiaomi.xmsf.account.data;

import java.util.Set;

public final class SimCardInfo {
    private String phoneTicket = "";
    private final String imsi;
    private final String phoneNumber;

    public SimCardInfo(String imsi, String phoneNumber) {
        this.imsi = imsi;
        this.phoneNumber = phoneNumber;
    }

    public String getImsi() {
        return imsi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhoneTicket() {
        return phoneTicket;
    }

    public void setPhoneTicket(String phoneTicket) {
        this.phoneTicket = phoneTicket;
    }

    @Override
    public String toString() {
        return "SimCardInfo{" +
                "imsi='" + imsi + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", phoneTicket=" + phoneTicket +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimCardInfo that = (SimCardInfo) o;

        // Each field matches when both sides are null or equal; a null ticket never equals the
        // empty-string default.
        return (phoneTicket != null ? phoneTicket.equals(that.phoneTicket) : that.phoneTicket == null)
                && (imsi != null ? imsi.equals(that.imsi) : that.imsi == null)
                && (phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null);
    }

    @Override
    public int hashCode() {
        // Folds imsi, phoneNumber and phoneTicket with the 31 multiplier, with null counting as 0;
        // it matches equals because both use the same three fields.
        int result = imsi != null ? imsi.hashCode() : 0;
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (phoneTicket != null ? phoneTicket.hashCode() : 0);
        return result;
    }

    /**
     * Relies on Set.equals, so sets holding the same cards with different tickets are unequal.
     */
    public static boolean equal(Set<SimCardInfo> a, Set<SimCardInfo> b) {
        // A null set never counts as equal.
        return a != null && b != null && a.equals(b);
    }
}
