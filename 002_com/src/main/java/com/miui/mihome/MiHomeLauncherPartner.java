/*
 * Shows a full-screen splash image, then clears another home app's preference and starts the
 * launcher with start_from_partner set to true.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.launcher2.LauncherFacade;
import com.miui.home.main.LockHomeKeyActivity;
import com.miui.selterix.R;

public class MiHomeLauncherPartner extends Activity {
    private ImageView splashView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.splashView = new ImageView(this);
        this.splashView.setBackgroundResource(R.drawable.app_launch_pic);
        // FLAG_FULLSCREEN is passed as both the value and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(this.splashView);
        // The splash is already set as content here, so the picture is on screen while the
        // launcher start is requested.
        LockHomeKeyActivity.clearOtherHomePreference(this);
        Intent intent = new Intent();
        intent.putExtra("start_from_partner", true);
        LauncherFacade.startLauncher(getApplicationContext(), intent);
    }
}
