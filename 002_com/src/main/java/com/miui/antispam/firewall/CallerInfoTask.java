/*
 * Looks up who a phone number belongs to off the UI thread, then fills the caller panel's name and
 * detail views. doInBackground stores three values in fields: the contact name, the location
 * string and, only when no contact name was found, yellow-page info. onPostExecute then reads
 * those fields on the UI thread and picks what to show. It prefers the contact name, then
 * yellow-page data, then the bare number.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;
import normerio.miui.telephony.PhoneNumberUtils;

class CallerInfoTask extends AsyncTask<Void, Void, Void> {

    /**
     * Panel whose activity and number are read and whose name and detail views are written.
     */
    final CallerIdPanel panel;

    private String mContactName = null;
    private String mLocation = null;

    /**
     * Stays null when a contact name was found, so onPostExecute reads it only in the no-contact
     * branch.
     */
    private YellowPagePhone phoneInfo;

    CallerInfoTask(CallerIdPanel panel) {
        this.panel = panel;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without an activity none of the lookups can run, so every field stays null.
        if (panel.mActivity == null) {
            return null;
        }

        mContactName = FirewallUtils.getContactName(this.panel.mActivity, panel.mNumber);
        mLocation = PhoneNumberUtils.parseTelocationString(this.panel.mActivity, panel.mNumber);
        if (TextUtils.isEmpty(mContactName)) {
            phoneInfo = YellowPageUtils.getPhoneInfo(this.panel.mActivity, panel.mNumber, false);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Checked again because this runs after the background work, and the views written below
        // belong to the panel.
        if (this.panel.mActivity == null) {
            return;
        }
        
        String contactName = mContactName;
        String location = mLocation;
        
        // Hidden first so that branches setting no detail text leave nothing stale on screen, such
        // as a yellow-page entry with an empty name.
        this.panel.mDetailView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(contactName)) {
            this.panel.mNameView.setText(contactName);

            if (!TextUtils.isEmpty(location)) {
                this.panel.mDetailView.setVisibility(View.VISIBLE);
                // For number 5550100 and location "Springfield" the detail reads "5550100
                // Springfield".
                this.panel.mDetailView.setText(panel.mNumber + " " + location);
            } else {
                // With no location, the number appears in the detail only when shouldHideNumber
                // returns false; otherwise the detail stays hidden.
                if (!FirewallUtils.shouldHideNumber(panel.mNumber)) {
                    this.panel.mDetailView.setVisibility(View.VISIBLE);
                    this.panel.mDetailView.setText(panel.mNumber);
                }
            }
        } else {
            YellowPagePhone phone = phoneInfo;
            if (phone != null) {
                String marks = phone.getTag();
                if (phone.isYellowPage()) {
                    String name = phone.getYellowPageName();
                    if (!TextUtils.isEmpty(name)) {
                        this.panel.mNameView.setText(name);

                        if (!TextUtils.isEmpty(location)) {
                            this.panel.mDetailView.setVisibility(View.VISIBLE);
                            this.panel.mDetailView.setText(panel.mNumber + " " + location);
                        } else {
                            if (!FirewallUtils.shouldHideNumber(panel.mNumber)) {
                                this.panel.mDetailView.setVisibility(View.VISIBLE);
                                this.panel.mDetailView.setText(panel.mNumber);
                            }
                        }
                    }
                } else {
                    String marked;
                    // not yellowpage
                    if (phone.isUserMarked()) {
                        marked = this.panel.getResources().getString(
                                2131495123);
                    } else {
                        int num = phone.getMarkedCount();
                        // The marked count is passed as the format argument of the resource
                        // string.
                        marked = this.panel.getResources().getString(2131495124, num);

                    }
                    this.panel.mNameView.setText(panel.mNumber);
                    this.panel.mDetailView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(location)) {
                        // With a location the detail reads the location, a bar separator, the
                        // marked label, then the tag.
                        this.panel.mDetailView.setText(location + " | " + marked + " " + marks);
                    } else {
                        this.panel.mDetailView.setText(marked + " " + marks);
                    }
                }
            } else {
                // No contact and no yellow-page entry: the name view gets the display form of the
                // number, and the detail shows only a location if there is one.
                this.panel.mNameView.setText(this.panel.mPhoneNumberHelper.getDisplayNumber(panel.mNumber, null));

                if (!TextUtils.isEmpty(location)) {
                    this.panel.mDetailView.setVisibility(View.VISIBLE);
                    this.panel.mDetailView.setText(location);
                }
            }
        }
    }
}
