/*
 * Opens as a single alert dialog with the find-device-disabled title and notice and no layout of
 * its own. Its positive button is wired to a FinishOnClickListener that is given this activity.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.app.Activity;
import android.os.Bundle;

import com.miui.selterix.R;

public class FindDeviceDisabledActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimpleDialogFragment frag = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(getString(R.string.find_device_disabled_title)).setMessage(getString(R.string.find_device_disabled_notice)).create();
        frag.setPositiveButton(R.string.i_know, new FinishOnClickListener(this));
        // The dialog is shown with a null tag, so it cannot be found again by tag.
        frag.show(getFragmentManager(), null);
    }
}
