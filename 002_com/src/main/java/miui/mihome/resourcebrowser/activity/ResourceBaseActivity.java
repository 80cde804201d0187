/*
 * Base activity that inflates the subclass's layout and keeps the screen in line with theme
 * changes. On creation it sets the content view from getContentViewResId, skipping this when the
 * value is 0, and registers itself with the shared ThemeHelper. onDestroy unregisters it, and each
 * theme change reapplies the theme through ResourceHelper. The home button finishes the activity.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;
import android.view.MenuItem;

import miui.mihome.app.MiuiBaseActivity;
import miui.mihome.app.ThemeChangeListener;
import com.android.thememanager.util.ThemeHelper;
import miui.mihome.resourcebrowser.util.ResourceHelper;

public abstract class ResourceBaseActivity extends MiuiBaseActivity implements ThemeChangeListener {
    private ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContentViewResId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        this.themeHelper = ThemeHelper.getInstance(this);
        this.themeHelper.addListener(this);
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

    @Override
    protected void onDestroy() {
        if (this.themeHelper != null) {
            this.themeHelper.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(boolean reset) {
        // The reset flag is ignored, so every change is reapplied the same way.
        ResourceHelper.applyTheme(this);
    }

    protected abstract int getContentViewResId();
}
