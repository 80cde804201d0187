/*
 * Preference screen that adds itself to the shared ActivityStack on create and removes itself on
 * destroy.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;
import android.view.MenuItem;

import ixtavex.android.preference.BasePreferenceActivity;

public class ResourcePreferenceActivity extends BasePreferenceActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        // One menu id closes the screen and reports the item handled; every other item goes to the
        // base class.
        switch (item.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
