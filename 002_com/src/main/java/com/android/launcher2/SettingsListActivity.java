package com.android.launcher2;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.miui.selterix.R;

/**
 * Preference screen with an action-bar home button that closes it.
 */
public class SettingsListActivity extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.v5_preference_list_content_single);

        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
        }

        // After 100 ms a message (what = 0) hands this activity and the list to
        // ListSelectorClearCallback; the Handler is bound to the creating thread's looper.
        ListView lv = (ListView) findViewById(android.R.id.list);
        Handler handler = new Handler(new ListSelectorClearCallback(this, lv));
        handler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Home closes the screen and returns true so the event counts as handled.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
