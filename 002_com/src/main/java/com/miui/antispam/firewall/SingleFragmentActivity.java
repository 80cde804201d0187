/*
 * Activity that shows one fragment in a container and lets the action bar's home button close it.
 */
package com.miui.antispam.firewall;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

public class SingleFragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903267);

        // The fragment manager restores existing fragments when the activity is recreated, so a
        // new one is added only when the container is empty, which avoids a duplicate.
        if (getFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = createFragment();
            getFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment).commit();
        }

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
                    ActionBar.DISPLAY_HOME_AS_UP);
            bar.setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns null here; whatever an override returns is the fragment added in onCreate.
     */
    protected Fragment createFragment() {
        return null;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()){
        // Home-as-up just finishes this activity; other items return false and are left to other
        // handlers.
        case android.R.id.home:
            finish();
            returnValue = true;
            break;
        default:
            break;
        }

        return returnValue;
    }
}
