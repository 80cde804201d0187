/*
 * Shows a dialog for editing the SMS service center address of one SIM slot, read and written
 * through MiuiTelephonyManager. onCreate builds the input field and dialog, then onResume fills
 * the field with the stored address after smscToString strips any quoting and type suffix.
 * Pressing OK runs the typed text through stringToSmsc, writes it with setServiceCenter, shows a
 * success or failure toast and finishes. The mNeedAddressType flag links the read and write paths,
 * so the format written back follows the format that was read.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import ixtavex.android.app.AlertDialog;

import com.android.mms.R;

import normerio.miui.msim.telephony.MiuiTelephonyManager;

public class SmscAddressSettingActivity extends Activity {
    private static final String ADDRESS_TYPE_INTERNATIONAL = "145";
    private static final String ADDRESS_TYPE_NON_INTERNAIONAL = "129";
    public static final String SMSC_ADDRESS_SETTING_SLOT_ID = "slot_id";
    public static final String TAG = "SmscAddressSettingActivity";
    EditText mEditTextSmscAddress;
    /**
     * Set only by smscToString when the stored address carried a type suffix; nothing resets it,
     * so it decides whether stringToSmsc re-adds the quotes and type on save.
     */
    private boolean mNeedAddressType = false;
    /**
     * Slot whose address is read and written; stays 0 when the launching intent has no slot extra.
     */
    int mSlotId = 0;
    String mSmscAddress;

    // A value like "\"+123\",145" carries an address type; keep only the quoted number.
    private String smscToString(String sc) {
        // Trace: "\"+123\",145" has its comma at 6, giving "\"+123\"" and then "+123". A comma at
        // index 0 fails the check, so the value comes back unchanged.
        int commaPositive = sc.indexOf(',');
        if (commaPositive > 0) {
            this.mNeedAddressType = true;
            sc = sc.substring(0, commaPositive).trim().replaceAll("\"", "");
        }
        return sc;
    }

    private int getSmscInt(String txt, int idx) {
        if (txt.length() < (idx + 1) * 2) {
            return -1;
        }
        return Integer.parseInt(txt.substring(idx * 2, (idx + 1) * 2));
    }

    private char[] getSmscChars(String txt, int pos) {
        if (txt.length() < (pos + 1) * 2) {
            return null;
        }
        return new char[]{txt.charAt((pos * 2) + 1), txt.charAt(pos * 2)};
    }

    // Appends the address type: international for "+" or "00" prefixes.
    final String stringToSmsc(String address) {
        // With the flag set, "+86138" gives "\"+86138\",145" and "12345" gives "\"12345\",129". A
        // lone "+" or "00" gets 129 because of the length checks.
        if (this.mNeedAddressType) {
            if ((address.length() > 1 && address.charAt(0) == '+') || (address.length() > 2 && address.charAt(0) == '0' && address.charAt(1) == '0')) {
                return "\"" + address + "\"" + "," + ADDRESS_TYPE_INTERNATIONAL;
            }
            return "\"" + address + "\"" + "," + ADDRESS_TYPE_NON_INTERNAIONAL;
        }
        return address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mEditTextSmscAddress = new EditText(this);
        // Input type 3 is the phone class, so the soft keyboard shows a dial pad, and the dialer
        // key listener limits typed characters to dialable ones.
        this.mEditTextSmscAddress.setInputType(3);
        this.mEditTextSmscAddress.setKeyListener(DialerKeyListener.getInstance());
        FrameLayout parent = new FrameLayout(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_dialog_content_view);
        parent.setPadding(padding, 0, padding, 0);
        parent.addView(this.mEditTextSmscAddress);
        // Read before the dialog is shown and before onResume runs, so the first read and any save
        // use the same slot.
        this.mSlotId = getIntent().getIntExtra(SMSC_ADDRESS_SETTING_SLOT_ID, 0);
        new AlertDialog.Builder(this).setTitle(getString(R.string.smsc_dialog_title)).setView(parent).setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String address = SmscAddressSettingActivity.this.mEditTextSmscAddress.getText().toString();
                Log.i(SmscAddressSettingActivity.TAG, "address: " + address + ", smscToString: " + SmscAddressSettingActivity.this.stringToSmsc(address));
                SmscAddressSettingActivity.this.mSmscAddress = address;
                // The write uses the converted text, while mSmscAddress keeps the raw text. The
                // activity finishes whether the write succeeds or fails.
                if (SmscAddressSettingActivity.this.setServiceCenter(SmscAddressSettingActivity.this.stringToSmsc(address), SmscAddressSettingActivity.this.mSlotId)) {
                    Toast.makeText(SmscAddressSettingActivity.this, R.string.smsc_dialog_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SmscAddressSettingActivity.this, R.string.smsc_dialog_fail, Toast.LENGTH_SHORT).show();
                }
                SmscAddressSettingActivity.this.finish();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Back or an outside touch only closes the activity; nothing is written.
            public void onCancel(DialogInterface dialog) {
                SmscAddressSettingActivity.this.finish();
            }
        }).setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SmscAddressSettingActivity.this.finish();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already created the field, so this is safe to fill. Running on each resume
        // refreshes both the field and the address-type flag before the next save.
        this.mSmscAddress = smscToString(getServiceCenter(this.mSlotId));
        this.mEditTextSmscAddress.setText(this.mSmscAddress);
    }

    final boolean setServiceCenter(String sc, int slotId) {
        return MiuiTelephonyManager.getInstance(this).setScAddress(sc, slotId);
    }

    private String getServiceCenter(int slotId) {
        return MiuiTelephonyManager.getInstance(this).getScAddress(slotId);
    }
}
