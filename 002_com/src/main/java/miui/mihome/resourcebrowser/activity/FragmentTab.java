package miui.mihome.resourcebrowser.activity;

import android.app.Fragment;
import android.os.Bundle;

/** One tab of a FragmentTabsActivity: its title, the fragment class it shows, and that fragment's arguments. */
public class FragmentTab {
    public final String title;
    public final Class<? extends Fragment> clazz;
    public final Bundle args;
    public final boolean hasActionMenu;

    public FragmentTab(String title, Class<? extends Fragment> clazz, Bundle args, boolean hasActionMenu) {
        this.title = title;
        this.clazz = clazz;
        this.args = args;
        this.hasActionMenu = hasActionMenu;
    }
}
