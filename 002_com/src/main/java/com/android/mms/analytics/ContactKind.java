/*
 * String values AnalyticsTracker.getContactKind returns to classify the contact behind an address.
 */
package com.android.mms.analytics;

public class ContactKind {
    public static String CONTACT = "contact";
    public static String YELLOW_PAGE = "yellow_page";
    public static String OTHER = "other";
    public static String UNKNOWN = "unknown";
}
