/*
 * Contract for a tab host shaped like the framework ActionBar. It takes tabs paired with fragment
 * classes, title and display options, a custom view and show/hide requests, and it reports tabs,
 * their fragments and the selection. A Context and FragmentManager are handed over through attach,
 * and tab changes go to the PageChangeListener set through setOnTabChangedListener.
 */
package miui.v5.bridge;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

public interface TabController {
    /**
     * Both add methods pair an ActionBar.Tab with a fragment class and its argument Bundle, and
     * both return an int.
     */
    int addTabFragment(String str, ActionBar.Tab tab, Class<? extends Fragment> cls, Bundle bundle, boolean z);

    int addTabWithFragment(String str, ActionBar.Tab tab, int i, Class<? extends Fragment> cls, Bundle bundle, boolean z);

    void attach(Context context, FragmentManager fragmentManager);

    void addTab(ActionBar.Tab tab);

    int getTabCount();

    View getCustomView();

    int getHeight();

    int getSelectedNavigationIndex();

    ActionBar.Tab getSelectedTab();

    ActionBar.Tab getTabAt(int i);

    CharSequence getTitle();

    void hide();

    Fragment getFragmentAt(int i);

    void removeFragmentTag(String str);

    ActionBar.Tab newTab();

    void scrollToTab(int i, boolean z);

    void selectTab(ActionBar.Tab tab);

    void setAnimatedVisibility(boolean z, boolean z2);

    void setBackgroundDrawable(Drawable drawable);

    void setCustomView(int i);

    void setCustomView(View view);

    /**
     * The custom view can be given as a resource id, as a view, or as a view with ActionBar layout
     * params.
     */
    void setCustomView(View view, ActionBar.LayoutParams layoutParams);

    void setDisplayHomeAsUpEnabled(boolean z);

    void setDisplayOptions(int i);

    /**
     * Display options come either as one int or as a pair of ints, in the ActionBar style.
     */
    void setDisplayOptions(int i, int i2);

    void setDisplayShowCustomEnabled(boolean z);

    void setDisplayShowHomeEnabled(boolean z);

    void setDisplayShowTitleEnabled(boolean z);

    void setHomeButtonEnabled(boolean z);

    void setNavigationMode(int i);

    void setOnTabChangedListener(PageChangeListener pageChangeListener);

    void setSelectedNavigationItem(int i);

    void setSubtitle(CharSequence charSequence);

    /**
     * The title can be set from a resource id or as text.
     */
    void setTitle(int i);

    void setTitle(CharSequence charSequence);

    void show();
}
