/*
 * Hosts the fragments of the transfer flow. onCreate builds the shared BrandAdapter and
 * ResourceParser, shows the brand screen and records whether Bluetooth was on; onDestroy passes
 * that record to restoreBluetoothState. Back and Up both go through one handler. It lets an import
 * screen take over first, leaves the flow when one back-stack entry remains, and otherwise pops.
 * The first onResume starts a LoadDevicesTask once per instance.
 */
package com.miui.transfer.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.android.contacts.activities.PeopleActivity;
import com.miui.selterix.R;
import com.miui.transfer.adapter.BrandAdapter;
import com.miui.transfer.device.ResourceParser;
import com.miui.transfer.util.TransferUtils;

public class TransferActivity extends Activity {

    BrandAdapter brandAdapter;
    ResourceParser settings;
    boolean importStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show progress
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The window feature was requested just above, which must happen before setContentView
        // below.
        setProgressBarIndeterminateVisibility(true);
        // show up button in action bar
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // finally add content
        setContentView(R.layout.transfer_activity);
        // Built before the brand fragment is added, because DeviceBrandFragment reads it through
        // getBrandAdapter when its view is created.
        brandAdapter = new BrandAdapter(getBaseContext());
        settings = ResourceParser.getInstance(getApplicationContext());
        // Added to the back stack like every later screen, so a count of 1 in handleBackNavigation
        // means only this brand screen is left.
        TransferUtils.addFragment(getFragmentManager(), "DEVICE_BRAND_FRAGMENT", new DeviceBrandFragment());
        setProgressBarIndeterminateVisibility(false);
        // Records the state at launch; the value is false when there is no adapter or it is off.
        TransferUtils.setBluetoothEnabledPref(this, BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Override
    protected void onDestroy() {
        // Turns Bluetooth back off if it was off at launch and is on now.
        TransferUtils.restoreBluetoothState(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackNavigation();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    private void handleBackNavigation() {
        // When an import screen is present it takes over back handling entirely, and no pop
        // happens.
        Fragment fragment = getFragmentManager().findFragmentByTag("DEVICE_IMPORT_FRAGMENT");
        if (fragment instanceof DeviceImportFragment) {
            ((DeviceImportFragment) fragment).onCancelPressed();
        } else if (getFragmentManager().getBackStackEntryCount() == 1) {
            // Leaving from the first screen opens the contacts list, finishes this activity and
            // plays the close animation.
            startActivity(new Intent(this, PeopleActivity.class));
            // finish the Activity
            finish();
            // play animation
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        } else {
            TransferUtils.popFragment(getFragmentManager());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag limits the load to the first resume; later resumes, such as returning from
        // another app, do not reload.
        if (!importStarted) {
            startAccountLoad();
            importStarted = true;
        }
    }

    public BrandAdapter getBrandAdapter() {
        return brandAdapter;
    }

    private void startAccountLoad() {
        new LoadDevicesTask(this).execute();
    }

}
