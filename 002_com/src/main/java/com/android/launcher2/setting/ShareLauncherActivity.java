package com.android.launcher2.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miui.selterix.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shares the home screen: asks the launcher for a picture of every page, shows them and sends
 * them on with the share chooser.
 */
public class ShareLauncherActivity extends Activity {
    public static final String ACTION_SHOT_SCREEN = "miui.intent.extra.SHOT_SCREEN_FOR_SHARE";
    public static final String ACTION_SHOT_SCREEN_COMPLETED = "miui.intent.extra.SHOT_SCREEN_FOR_SHARE_COMPLETED";
    /** Where the launcher saves the pictures. */
    public static String sShotScreenDir = Environment.getExternalStorageDirectory() + "/MiHome/share/";

    private ShareLauncherView mShots;
    private final BroadcastReceiver mShotsReady = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mShots.showShots(sShotScreenDir);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mShots = new ShareLauncherView(this);
        root.addView(mShots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button share = new Button(this);
        share.setText(R.string.share);
        share.setOnClickListener(v -> share());
        root.addView(share);
        setContentView(root);
        registerReceiver(mShotsReady, new IntentFilter(ACTION_SHOT_SCREEN_COMPLETED));
        sendBroadcast(new Intent(ACTION_SHOT_SCREEN));
        mShots.showShots(sShotScreenDir);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mShotsReady);
        super.onDestroy();
    }

    private void share() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (int i = 0; new File(sShotScreenDir, ShareLauncherView.getFileName(this, i)).exists(); i++) {
            uris.add(Uri.fromFile(new File(sShotScreenDir, ShareLauncherView.getFileName(this, i))));
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(send, getText(R.string.share)));
    }
}
