/*
 * Opens a phone number picker in one package using the MIUI get-content action. The pick comes
 * back to ContactBase's activity result with request code 1.
 */
package com.miui.yellowpage.ui;

import android.content.Intent;
import android.view.View;

import ixtavex.compat.android.content.MiuiIntentCompat;

class PickContactClickListener implements View.OnClickListener {
    final ContactBase this$0;

    PickContactClickListener(ContactBase contactBase) {
        this.this$0 = contactBase;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MiuiIntentCompat.getACTION_GET_CONTENT(this.this$0.mContext));
        intent.setType("vnd.android.cursor.item/phone_v2");
        intent.setPackage("com.miui.selterix");
        this.this$0.startActivityForResult(intent, 1);
    }
}
