package com.miui.antispam.firewall;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.selterix.R;

/**
 * Hosts one fragment, supplied by a subclass, in fragment_container, and closes itself from the
 * action bar's up button.
 */
public class FragmentHostActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_base_activity_with_fragment);
        
        Fragment child = createFragment();
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container, child).commit();
        }

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
            actionBar.setHomeButtonEnabled(true);
        }
        
    }
    
    /**
     * Subclasses override this to supply the hosted fragment; it runs after the content view is
     * set, so the container exists. It runs at every creation, since a subclass may add views here,
     * but a re-created activity keeps its restored fragment and does not add this one.
     */
    protected Fragment createFragment() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Up finishes this activity instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
}
