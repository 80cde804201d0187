package com.miui.yellowpage.ui;

import android.app.Fragment;
import android.content.Intent;
import android.preference.Preference;

import com.miui.yellowpage.activity.InternalWebActivity;

/**
 * The "about" entry of the settings screen: opens its page of the documents host
 * (selterix.docs.server) in InternalWebActivity under the preference's own title.
 */
class AboutFraudClickListener implements Preference.OnPreferenceClickListener {
    private final Fragment fragment;

    AboutFraudClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.fragment.getActivity(), InternalWebActivity.class);
        intent.putExtra("web_title", String.valueOf(preference.getTitle()));
        intent.putExtra("web_url", System.getProperty("selterix.docs.server", "http://www.docs.example") + "/res/doc/telephone-fraud.html");
        this.fragment.startActivity(intent);
        return true;
    }
}
