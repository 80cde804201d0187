/*
 * Handles message code 0 by adding the service list from obj and the yid from the data bundle to
 * the contact data, then re-sends the data to the listener.
 */
package com.android.contacts.detail;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class YellowPageHandler extends Handler {
    final ContactDetailFragment fragment;

    YellowPageHandler(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // The message is dropped when there is no listener or no loaded contact, for
                // example after a failed load.
                if (this.fragment.mListener != null && this.fragment.mContactData != null) {
                    ArrayList services = (ArrayList) message.obj;
                    long yid = message.getData().getLong("com.miui.yellowpage.extra.yid");
                    this.fragment.mContactData.addYellowPageData(yid, services);
                    this.fragment.mListener.onDetailsLoaded(this.fragment.mContactData);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
