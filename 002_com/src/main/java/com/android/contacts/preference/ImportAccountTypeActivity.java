package com.android.contacts.preference;

import android.app.Activity;
import android.os.Bundle;

import com.android.contacts.util.ContactImportHelper;
import com.miui.selterix.R;

/**
 * Where a SIM's contacts go when the phone has no account to hold them (the more settings' SIM
 * import opens it on its SIM page, "toSimSettingPage"): into the phone itself, through the SIM
 * contacts screen.
 */
public class ImportAccountTypeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("toSimSettingPage", false)) {
            ContactImportHelper.importContacts(this, R.string.import_from_sim, null);
        }
        finish();
    }
}
