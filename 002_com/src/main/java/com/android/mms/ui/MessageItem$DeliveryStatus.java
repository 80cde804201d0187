package com.android.mms.ui;

/**
 * Delivery states MessageItem derives from SMS status and MMS reports.
 */
public enum MessageItem$DeliveryStatus {
    NONE,       // no status received
    INFO,
    FAILED,     // failure
    PENDING,    // message is pending send
    SENT,       // message is sent
    RECEIVED,   // message is received
    REJECTED    // message is rejected
}
