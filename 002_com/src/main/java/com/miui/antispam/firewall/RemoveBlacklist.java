/*
 * Starts a RemoveBlacklistTask for the numbers in the intent's "numbers" extra. If the boolean
 * extra "needConfirm" is true, onCreate instead builds and shows a dialog whose three listeners
 * each hold this activity, and it returns without calling doRemove.
 */
package com.miui.antispam.firewall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;

public class RemoveBlacklist extends Activity {
    String[] numbers;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getStringArrayExtra returns null when the extra is absent.
        this.numbers = intent.getStringArrayExtra("numbers");
        if (intent.getBooleanExtra("needConfirm", false)) {
            ixtavex.android.app.v builder = new ixtavex.android.app.v(this);
            builder.iQ(R.string.dlg_remove_blacklist);
            builder.a(17039370, new RemoveBlacklistNegativeListener(this));
            builder.b(17039360, new RemoveBlacklistClickListener(this));
            builder.setOnCancelListener(new RemoveBlacklistCancelListener(this));
            builder.ado().show();
            return;
        }
        doRemove();
    }

    final void doRemove() {
        new RemoveBlacklistTask(this).execute(new Void[0]);
    }
}
