package com.miui.cloudservice.device;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import ixtavex.android.app.v;

import com.miui.selterix.R;

public class StopNoiseActivity extends Activity {
    Dialog mDialog;

    int timeoutWhat = 1;
    Handler mHandler = new DismissHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialog = new v(this)
                .iQ(R.string.find_device)
                .iR(R.string.find_device_stop_noise)
                .a(android.R.string.ok, null)
                .adp();
        mDialog.getWindow().setCloseOnTouchOutside(false);
        mDialog.setOnDismissListener(new DialogDismissListener(this));
        setScreenButtonsState(true);
        Message tMsg = mHandler.obtainMessage(timeoutWhat);
        mHandler.sendMessageDelayed(tMsg, 300000);
    }

    final void setScreenButtonsState(boolean disabled) {
        Settings.Secure.putInt(this.getContentResolver(), "screen_buttons_state", disabled ? 1 : 0);
    }
}
