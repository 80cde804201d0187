package ixtavex.com.android.internal.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.app.WindowDecorActionBar;
import com.android.internal.widget.ActionBarContextView;
import com.android.internal.widget.ActionBarOverlayLayout;
import com.miui.internal.v5.tab.ActionBarHost;
import com.miui.selterix.R;

import ixtavex.android.app.ActionBarBaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import miui.v5.bridge.PageChangeListener;
import miui.v5.view.EditActionMode;

import normerio.miui.v5.app.MiuiActionBar;

/**
 * The platform's window decor action bar, run over the views of the activity's own decor layout
 * (screen_action_bar): the overlay layout, the bar, its container, the action mode bar and the
 * split bar. As a TabController (MiuiActionBar) it shows one fragment per tab in the content parent.
 */
public class ActionBarImpl extends WindowDecorActionBar implements MiuiActionBar, ActionBarHost {
    /** The decor layout's ids beside the ids under which the platform's action bar looks. */
    private static final int[][] IDS = {
            {R.id.android_action_bar_overlay_layout, com.android.internal.R.id.decor_content_parent},
            {R.id.android_action_bar, com.android.internal.R.id.action_bar},
            {R.id.android_action_bar_container, com.android.internal.R.id.action_bar_container},
            {R.id.android_action_context_bar, com.android.internal.R.id.action_context_bar},
            {R.id.android_split_action_bar, com.android.internal.R.id.split_action_bar},
    };

    /** The bar of the action modes. */
    private final ActionBarContextView mModeView;
    /** The mode that the mode bar shows, until it ends. */
    private ActionMode mMode;

    public ActionBarImpl(Activity activity) {
        super(bind(layoutOf(activity), 0));
        // The overlay layout takes up its children while they still have the platform's ids.
        ActionBarOverlayLayout overlay = (ActionBarOverlayLayout) layoutOf(activity);
        mModeView = (ActionBarContextView) overlay.findViewById(com.android.internal.R.id.action_context_bar);
        // The container looked up its bars when it was inflated, under the layout's ids: again, under the platform's.
        View container = overlay.findViewById(com.android.internal.R.id.action_bar_container);
        if (container != null) {
            try {
                java.lang.reflect.Method finish = View.class.getDeclaredMethod("onFinishInflate");
                finish.setAccessible(true);
                finish.invoke(container);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        overlay.setWindowCallback(activity);
        overlay.setOverlayMode(activity instanceof ActionBarBaseActivity
                && ((ActionBarBaseActivity) activity).hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
        bind(overlay, 1);
        setActivity(activity);
    }

    /** The V5 bar shows a custom view once it is set: its callers turn on no display option for it. */
    @Override
    public void setCustomView(View view, ActionBar.LayoutParams layoutParams) {
        super.setCustomView(view, layoutParams);
        setDisplayShowCustomEnabled(true);
    }

    /** The platform's bar takes the activity's fragment manager for tab changes from its field. */
    private void setActivity(Activity activity) {
        try {
            Field field = WindowDecorActionBar.class.getDeclaredField("mActivity");
            field.setAccessible(true);
            field.set(this, activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The platform's action bar has no activity field", e);
        }
    }

    /**
     * The root of the decor layout: the overlay layout around the content parent, which holds
     * the id android.R.id.content once the activity has installed its decor.
     */
    private static View layoutOf(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null || !(content.getParent() instanceof ActionBarOverlayLayout)) {
            throw new IllegalStateException("The window decor layout has no action bar overlay layout");
        }
        return (View) content.getParent();
    }

    /**
     * Moves the layout's bars from the ids of column {@code from} to those of the other column:
     * from 0, the platform's action bar finds them; from 1, they have the layout's ids again.
     */
    private static View bind(View layout, int from) {
        for (int[] ids : IDS) {
            View v = layout.findViewById(ids[from]);
            if (v != null) {
                v.setId(ids[1 - from]);
            }
        }
        return layout;
    }

    /**
     * Starts the callback's mode as a V5 edit mode (a search mode for a miui.v5.view.SearchModeCallback) in the mode bar, over the action bar. Null when
     * the callback declines it. When the mode that the bar shows ends, however it came in, the
     * mode bar is cleared and goes, and the action bar shows again.
     */
    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        mModeView.killMode();
        ActionMode.Callback ending = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return callback.onCreateActionMode(mode, menu);
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(mode, menu);
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return callback.onActionItemClicked(mode, item);
            }

            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
                // A mode that another one has replaced in the bar leaves it up.
                if (mode == mMode) {
                    mMode = null;
                    mModeView.killMode();
                    mModeView.setVisibility(View.GONE);
                }
            }
        };
        ixtavex.com.android.internal.view.ActionModeImpl mode = callback instanceof miui.v5.view.SearchModeCallback
                ? new miui.v5.view.SearchActionModeImpl(getThemedContext(), mModeView, ending)
                : new EditActionMode(getThemedContext(), mModeView, ending);
        if (!callback.onCreateActionMode(mode, mode.getMenu())) {
            return null;
        }
        mode.invalidate();
        mModeView.initForMode(mode);
        mModeView.setVisibility(View.VISIBLE);
        mMode = mode;
        return mode;
    }

    /** Back first closes an expanded action view of the bar. */
    public void onBackPressed() {
        collapseActionView();
    }

    // ####################### TabController: one fragment per tab #######################
    private Context mTabContext;
    private FragmentManager mFragmentManager;
    private final List<Fragment> mTabFragments = new ArrayList<Fragment>();
    private PageChangeListener mPageChangeListener;

    public void attach(Context context, FragmentManager fragmentManager) {
        mTabContext = context;
        mFragmentManager = fragmentManager;
    }

    public int addTabFragment(String tag, ActionBar.Tab tab, Class<? extends Fragment> cls, Bundle args,
            boolean selected) {
        return addTabWithFragment(tag, tab, getTabCount(), cls, args, selected);
    }

    /**
     * Adds the tab at the index with the fragment of the class (the one under the tag when the
     * fragment manager still holds it), hidden until its tab is selected. Like the first page of a
     * view pager, the first tab is selected at once, and no page change is told for it.
     */
    public int addTabWithFragment(String tag, ActionBar.Tab tab, int index, Class<? extends Fragment> cls,
            Bundle args, boolean selected) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment == null) {
            fragment = Fragment.instantiate(mTabContext, cls.getName(), args);
            ft.add(android.R.id.content, fragment, tag);
        }
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
        mTabFragments.add(index, fragment);
        tab.setTabListener(new FragmentTabListener(this, fragment));
        setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        PageChangeListener listener = mPageChangeListener;
        if (getSelectedTab() == null) {
            selected = true;
            mPageChangeListener = null;
        }
        addTab(tab, index, selected);
        mPageChangeListener = listener;
        return index;
    }

    public void setFragmentViewPagerMode(Context context, FragmentManager fragmentManager) {
        attach(context, fragmentManager);
    }

    public void addOnFragmentViewPagerChangeListener(FragmentViewPagerChangeListener listener) {
        setOnTabChangedListener(listener);
    }

    public int addFragmentTab(String tag, ActionBar.Tab tab, Class<? extends Fragment> cls, Bundle args,
            boolean hasActionMenu) {
        return addTabFragment(tag, tab, cls, args, false);
    }

    /** Every tab's fragment stays created while hidden, so no page is ever dropped. */
    public void setViewPagerOffscreenPageLimit(int limit) {
    }

    public Fragment getFragmentAt(int index) {
        return mTabFragments.get(index);
    }

    /** Takes the fragment under the tag, and its tab, away. */
    public void removeFragmentTag(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        int index = mTabFragments.indexOf(fragment);
        if (index < 0) {
            return;
        }
        mTabFragments.remove(index);
        removeTabAt(index);
        mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void scrollToTab(int index, boolean smooth) {
        selectTab(getTabAt(index));
    }

    public void setAnimatedVisibility(boolean visible, boolean animate) {
        setShowHideAnimationEnabled(animate);
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    public void setOnTabChangedListener(PageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /** Shows the tab's fragment while the tab is selected and tells the page listener. */
    static class FragmentTabListener implements ActionBar.TabListener {
        private final ActionBarImpl mBar;
        private final Fragment mFragment;

        FragmentTabListener(ActionBarImpl bar, Fragment fragment) {
            mBar = bar;
            mFragment = fragment;
        }

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.show(mFragment);
            if (mBar.mPageChangeListener != null) {
                mBar.mPageChangeListener.onPageSelected(tab.getPosition());
            }
        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            ft.hide(mFragment);
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
