/*
 * Shows a dialog for editing the SMS service centre address of one SIM slot. onCreate builds a
 * phone-number EditText inside a padded frame and shows it with OK, Cancel and back-press
 * handlers. The slot comes from the "slot_id" intent extra, default 0. onResume reads the stored
 * address for that slot and strips any number-type suffix before showing it. formatSmscAddress and
 * saveSmscAddress are package-visible for writing a value back.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.DialerKeyListener;
import android.widget.EditText;
import android.widget.FrameLayout;

import ixtavex.android.app.AlertDialogBuilder;
import miui.msim.telephony2.TelephonyManagerFactory;

public class SmscEditActivity extends Activity {
    int slotId = 0;
    EditText addressEditor;
    private boolean hasNumberType = false;
    String smscAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addressEditor = new EditText(this);
        // 3 is InputType.TYPE_CLASS_PHONE, which brings up a phone keypad.
        this.addressEditor.setInputType(3);
        this.addressEditor.setKeyListener(DialerKeyListener.getInstance());
        FrameLayout layoutWrapper = new FrameLayout(this);
        int dismaeter = getResources().getDimensionPixelSize(com.miui.selterix.R.dimen.v5_preference_dialog_edittext_padding_side);
        layoutWrapper.setPadding(dismaeter, 0, dismaeter, 0);
        layoutWrapper.addView(this.addressEditor);
        // Read here, before onResume uses it to load the address.
        this.slotId = getIntent().getIntExtra("slot_id", 0);
        new AlertDialogBuilder(this).setTitle(getString(com.miui.selterix.R.string.set_smsc_address_title_miui)).setView(layoutWrapper).setPositiveButton(getString(android.R.string.ok), new SaveTextListener(this)).setOnCancelListener(new CancelFinishListener(this)).setNegativeButton(getString(android.R.string.cancel), new FinishClickListener(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume replaces the editor text with the stored value.
        this.smscAddress = parseSmscAddress(loadSmscAddress(this.slotId));
        this.addressEditor.setText(this.smscAddress);
    }

    private String parseSmscAddress(String smsSmscAddr) {
        // 44 is ','. For example, "\"+123\",145" has its comma at index 6, so it becomes +123 and
        // hasNumberType is set. With no comma, or a comma at index 0, the string is returned
        // unchanged.
        int index = smsSmscAddr.indexOf(44);
        if (index > 0) {
            this.hasNumberType = true;
            smsSmscAddr = smsSmscAddr.substring(0, index).trim().replaceAll("\"", "");
        }
        return smsSmscAddr;
    }

    final String formatSmscAddress(String smsSmscAddr) {
        // Adds a suffix only if the loaded value had one, so the saved form matches the loaded
        // form.
        if (this.hasNumberType) {
            // 145 marks an international type-of-address and 129 the default one. "+123" and
            // "00123" become "\"+123\",145" and "\"00123\",145", while "123", "+" and "00" are too
            // short or lack the prefix and get 129.
            if ((smsSmscAddr.length() > 1 && smsSmscAddr.charAt(0) == '+') || (smsSmscAddr.length() > 2 && smsSmscAddr.charAt(0) == '0' && smsSmscAddr.charAt(1) == '0')) {
                smsSmscAddr = "\"" + smsSmscAddr + "\",145";
            } else {
                smsSmscAddr = "\"" + smsSmscAddr + "\",129";
            }
        }
        return smsSmscAddr;
    }

    final boolean saveSmscAddress(String address, int slotId) {
        // Returns whether the telephony layer accepted the new address.
        return TelephonyManagerFactory.getInstance(this).setSmscAddress(address, slotId);
    }

    private String loadSmscAddress(int slotId) {
        return TelephonyManagerFactory.getInstance(this).getSmscAddress(slotId);
    }
}
