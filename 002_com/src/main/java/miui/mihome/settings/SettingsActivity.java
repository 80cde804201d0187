/*
 * Preference screen whose action bar home button closes it, with the overscroll footer cleared
 * from its list.
 */
package miui.mihome.settings;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.ListView;

public class SettingsActivity extends PreferenceActivity {
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the window has no action bar, as under a theme without
        // one.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
        // The list comes from PreferenceActivity's layout, and a null footer drops the drawable
        // shown when scrolling past its end.
        ListView list = (ListView) findViewById(android.R.id.list);
        list.setOverscrollFooter(null);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {        
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
}
