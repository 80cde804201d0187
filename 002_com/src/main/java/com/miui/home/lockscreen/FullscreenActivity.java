package com.miui.home.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * A window without status bar that the lock screen service opens under the lock screen, so the
 * lock screen is shown full screen; it closes when the lock screen reports it was unlocked.
 */
public class FullscreenActivity extends Activity {
    private FullscreenCloseReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mReceiver = new FullscreenCloseReceiver(this);
        registerReceiver(mReceiver, new IntentFilter("com.miui.mihome.intent.action.lockscreen.UNLOCKED"),
                Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
