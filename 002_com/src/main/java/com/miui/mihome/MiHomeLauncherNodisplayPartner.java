/*
 * Displays nothing of its own: it clears another home app's preference and asks LauncherFacade to
 * start the launcher with start_from_partner set to true.
 */
package com.miui.mihome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.launcher2.LauncherFacade;
import com.miui.home.main.LockHomeKeyActivity;

public class MiHomeLauncherNodisplayPartner extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockHomeKeyActivity.clearOtherHomePreference(this);
        Intent intent = new Intent();
        intent.putExtra("start_from_partner", true);
        LauncherFacade.startLauncher(getApplicationContext(), intent);
    }
}
