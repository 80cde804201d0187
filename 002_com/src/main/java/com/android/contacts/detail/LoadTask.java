package com.android.contacts.detail;

import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * UnknownContactFragment's lookup of its number's location (the region the number belongs to),
 * off the main thread; the number row shows it once found.
 */
class LoadTask extends AsyncTask<Void, Void, String> {
    final UnknownContactFragment fragment;
    private final String number;

    LoadTask(UnknownContactFragment fragment) {
        this.fragment = fragment;
        this.number = fragment.phoneNumber;
    }

    @Override
    protected String doInBackground(Void... params) {
        return miui.telephony.PhoneNumberFormatter.getLocation(fragment.mContext, number);
    }

    @Override
    protected void onPostExecute(String location) {
        if (!TextUtils.isEmpty(location) && fragment.isAdded()) {
            fragment.setPhoneInfo(number, location);
            fragment.refreshList();
        }
    }
}
