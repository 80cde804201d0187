package com.android.contacts.calllog;

import android.net.Uri;

import java.util.ArrayList;

import miui.provider.yellowpage.model.YellowPageItem;

/**
 * What the unknown-number screen shows of a number: its calls (newest first), its yellow page
 * entry (null when the yellow pages know nothing of it), and the contact it now belongs to (null
 * while it belongs to none).
 */
public class CallLogContactInfo {
    private final String number;
    private final ArrayList<CallLogEntry> callLogs;
    private final YellowPageItem yellowPageItem;
    private final Uri contactUri;

    public CallLogContactInfo(String number, ArrayList<CallLogEntry> callLogs, YellowPageItem yellowPageItem,
            Uri contactUri) {
        this.number = number;
        this.callLogs = callLogs;
        this.yellowPageItem = yellowPageItem;
        this.contactUri = contactUri;
    }

    public String getNumber() {
        return number;
    }

    public ArrayList<CallLogEntry> getCallLogs() {
        return callLogs;
    }

    public YellowPageItem getYellowPageItem() {
        return yellowPageItem;
    }

    public Uri getContactUri() {
        return contactUri;
    }
}
