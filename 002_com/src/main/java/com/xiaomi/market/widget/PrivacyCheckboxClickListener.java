/*
 * Click listener for the checkbox of a PrivacyCheckboxPreference; each click is forwarded to that
 * preference's performToggle.
 */
package com.xiaomi.market.widget;

import android.view.View;

class PrivacyCheckboxClickListener implements View.OnClickListener {
    final PrivacyCheckboxPreference preference;

    PrivacyCheckboxClickListener(PrivacyCheckboxPreference privacyCheckboxPreference) {
        preference = privacyCheckboxPreference;
    }

    @Override
    public void onClick(View view) {
        preference.performToggle();
    }
}
