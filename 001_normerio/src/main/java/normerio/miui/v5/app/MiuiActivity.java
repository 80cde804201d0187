/*
 * Hosts an activity's screen inside an ActionModeWrapper that holds a title-bar container, a
 * content container and a bottom-bar container, where a MenuBar shows through an icon presenter.
 * The content container's top and bottom margins act as placeholders. The top margin comes from a
 * theme drawable height when it is enabled. The bottom margin is set whenever the bottom-bar
 * container has a visible child, and it is rechecked on hierarchy changes and when the menu bar
 * opens or closes. A split line above the bottom bar shows only when the bottom placeholder is on,
 * the LayoutObserver reports filled content, the menu bar is collapsed and no action mode runs.
 * Menu-bar callbacks go both to the current pager item, if any, and to the activity's own
 * overridable hooks.
 */
package normerio.miui.v5.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixtavex.android.app.MiNGActivity;

import normerio.miui.util.UiUtils;
import normerio.miui.v5.view.ActionModeWrapper;
import normerio.miui.v5.view.MiuiActionMode;
import normerio.miui.v5.widget.Views;
import normerio.miui.v5.widget.menubar.IconMenuBarPresenter;
import normerio.miui.v5.widget.menubar.MenuBar;

public class MiuiActivity extends MiNGActivity implements MiuiActionMode.ActionModeListener,
        MenuBar.Callback {
    /**
     * Assigned in onCreate; most methods use it without a null check, so they must run after
     * onCreate.
     */
    private ActionModeWrapper mWrapper;
    private FrameLayout mContentContainer;
    private FrameLayout mBottomBarContainer;
    private ViewGroup mTitleBarContainer;

    // decor
    private View mDecoratedView;
    /**
     * The custom title view that setTitleView owns; the previous one is removed when it is
     * replaced.
     */
    View mTitleView;
    /**
     * The typed title bar, replaced by setTitleBarType only when the requested type differs.
     */
    TitleBar mTitleBar; //package
    MenuBar mMenuBar; //package
    IconMenuBarPresenter mIconMenuBarPresenter;

    // placeholder
    private boolean mIsTopPlaceholderEnabled;
    /**
     * Starts as the theme drawable's intrinsic height, or 0 without one; setTopPlaceholderHeight
     * changes it only while the placeholder is enabled.
     */
    private int mTopPlaceholderHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the wrapper and container ids with matching view types, or the
        // casts below throw ClassCastException.
        setContentView(R.layout.U_activity_default);

        // wrapper
        mWrapper = (ActionModeWrapper) findViewById(R.id.U_action_mode_wrapper);
        mWrapper.setListener(this);
        mContentContainer = (FrameLayout) mWrapper
                .findViewById(R.id.U_content_container);

        mBottomBarContainer = (FrameLayout) mWrapper
                .findViewById(R.id.U_bottom_bar_container);
        // Installed before initMenuBar, so children added to the bottom bar from then on recompute
        // the bottom placeholder.
        mBottomBarContainer
                .setOnHierarchyChangeListener(mBottomHierarchyChangeListener);
        mTitleBarContainer = (ViewGroup) mWrapper
                .findViewById(R.id.U_title_bar_container);

        // placeholder
        final Drawable drawable = UiUtils.getDrawable(this,
                R.attr.U_top_placeholder_drawable);
        // A 48px drawable gives a 48px top placeholder; a missing attribute gives 0.
        mTopPlaceholderHeight = drawable != null ? drawable
                .getIntrinsicHeight() : 0;
        initBottomBarTopLine();
        // menuBar
        initMenuBar(mBottomBarContainer);
        // The flag starts false, so a margin is applied here only when the theme's translucent
        // attribute is true; otherwise no update runs.
        setTopPlaceholderEnabled(UiUtils.getBoolean(this,
                R.attr.U_is_translucent, false));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the menu bar on every start; this relies on initMenuBar having created mMenuBar.
        mMenuBar.open(false);
    }

    protected View setMiuiContentView(int layoutResID) {
        // Inflated with no parent, so the root's XML layout attributes are dropped and the
        // container's default params are used when it is added.
        final View view = View.inflate(this, layoutResID, null);
        return setMiuiContentView(view,null);
    }

    /**
     * Swaps the single decorated view in the content container: a non-null view replaces the
     * previous one, and null removes the current one. It returns whatever is decorated afterwards.
     */
    protected View setMiuiContentView(View decorateView,
            ViewGroup.LayoutParams lp) {
            if (decorateView != null) {
                if (mDecoratedView != null) {
                    mContentContainer.removeView(mDecoratedView);
                }
                if (lp != null) {
                    mContentContainer.addView(decorateView, lp);
                } else {
                    mContentContainer.addView(decorateView);
                }
                mDecoratedView = decorateView;
            } else if (mDecoratedView != null) {
                mContentContainer.removeView(mDecoratedView);
                mDecoratedView = null;
            }
        return mDecoratedView;
    }

    protected void initMenuBar(ViewGroup container) {
        // init menu bar
        if (mMenuBar == null) {
            mMenuBar = new MenuBar(this);
            mMenuBar.setCallback(this);
            mIconMenuBarPresenter = new IconMenuBarPresenter(this,
                    mBottomBarContainer, R.layout.U_texted_icon_menu_item,
                    R.layout.U_menu_more_icon_item, R.layout.U_menu_list_item);
            mIconMenuBarPresenter.setMoreIconDrawable(UiUtils.getDrawable(this,
                    R.attr.U_menu_more_icon_drawable));
            mIconMenuBarPresenter.setPrimaryMaskDrawable(UiUtils.getDrawable(this,
                    R.attr.U_primary_mask_drawable));
            mMenuBar.addMenuPresenter(mIconMenuBarPresenter);
        }
    }

    public MenuBar getMenuBar() {
        return mMenuBar;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    public ViewGroup getWrapperView() {
        return mWrapper;
    }

    protected void setBackground(int resId) {
        mWrapper
                .setBackgroundResource(resId);
    }

    protected void setBackground(Drawable d) {
        mWrapper.setBackgroundDrawable(d);
    }

    /**
     * Null by default; a subclass that hosts pages returns the current page so menu-bar callbacks
     * reach it.
     */
    protected MiuiViewPagerItem getCurrentPagerItem() {
        return null;
    }

    /**
     * Opening or closing the menu bar can change which bottom-bar children are visible, so the
     * bottom margin is recomputed.
     */
    protected void onMenuBarOpen(Menu menu) {
        updateBottomPlaceholder();
    }

    protected void onMenuBarClose(Menu menu) {
        updateBottomPlaceholder();
    }

    protected boolean onCreateMenuBar(Menu menu) {
        return false;
    }

    /**
     * Latest mode reported by the menu bar, read by updateContentBorder's collapsed check; it
     * starts collapsed.
     */
    private int mMenuBarMode = MenuBar.MODE_COLLAPSED;
    protected void onMenuBarModeChange(Menu menu, int mode) {
        mMenuBarMode = mode;
        // A mode change recomputes the line with the same content and action-mode checks.
        updateContentBorder();
    }

    protected boolean onPrepareMenuBar(Menu menu) {
        return true;
    }

    protected boolean onMenuBarItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While an action mode runs, releasing the back key ends that mode and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWrapper.isActionModeActive()) {
            mWrapper.finishActionMode();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // When expand(false) reports true, the back press is consumed; with no menu bar or a false
        // result, the default behaviour runs.
        if (mMenuBar == null || !mMenuBar.expand(false)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActionModeFinished(MiuiActionMode mode) {
        // Finishing recomputes the line from the current state, while starting an action mode
        // hides it unconditionally.
        updateContentBorder();
    }

    @Override
    public void onActionModeStarted(MiuiActionMode mode) {
        setBottomBarTopLineVisible(false);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view,
                                  Menu menu) {
        // Panels are not prepared while an action mode is active, so the options panel stays
        // hidden.
        if (mWrapper.isActionModeActive()) {
            return false;
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    public void removeAllTitleViews() {
        // mTitleView and mTitleBar are cleared along with the removed views.
        mTitleBarContainer.removeAllViews();
        mTitleView = null;
        mTitleBar = null;
    }

    /**
     * Only mTitleView is replaced; any typed title bar in the same container stays. As with any
     * addView, v must not already have a parent.
     */
    public View setTitleView(View v, ViewGroup.LayoutParams params) {
        if (mTitleView != null) {
            mTitleBarContainer.removeView(mTitleView);
        }
        mTitleView = v;
        if (params != null) {
            mTitleBarContainer.addView(v, params);
        } else {
            mTitleBarContainer.addView(v);
        }
        return v;
    }

    public View setTitleView(int layoutId) {
        View v = Views.inflate(this, layoutId, mTitleBarContainer, false);
        return setTitleView(v, null);
    }

    public View getTitleView() {
        return mTitleView;
    }

    /**
     * The same type returns the existing bar untouched. A different type removes the old bar's
     * view first and inflates a fresh one, so at most one typed bar sits in the container.
     */
    protected TitleBar setTitleBarType(int type) {
        if (mTitleBar != null) {
            if (mTitleBar.getType() == type) {
                return mTitleBar;
            }
            // remove if type changed!
            mTitleBarContainer.removeView(mTitleBar.getView());
            mTitleBar = null;
        }
        mTitleBar= TitleBars.inflate(this, type, mTitleBarContainer);
        return mTitleBar;
    }

    public void updateContentBorder() {
        updateContentBorder(isBottomPlaceholderEnabled());
    }

    protected int getTopPlaceholderHeight() {
        return mTopPlaceholderHeight;
    }

    protected boolean isTopPlaceholderEnabled() {
        return mIsTopPlaceholderEnabled;
    }

    public void setTopPlaceholderEnabled(boolean enabled) {
        // Only a real change updates the margin.
        if (mIsTopPlaceholderEnabled != enabled) {
            mIsTopPlaceholderEnabled = enabled;
            updateTopPlaceholder();
        }
    }

    public void setTopPlaceholderHeight(int height) {
        // A height set while the placeholder is disabled is dropped, and enabling later uses the
        // older value.
        if (mIsTopPlaceholderEnabled) {
            mTopPlaceholderHeight = height;
            updateTopPlaceholder();
        }
    }

    protected void updateTopPlaceholder() {
        final int topMargin = getTopPlaceholderHeight();
        // The content container's params must be MarginLayoutParams or this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentContainer.getLayoutParams();
        if (mIsTopPlaceholderEnabled) {
            params.topMargin = topMargin;
        } else {
            params.topMargin = 0;
        }
        mContentContainer.requestLayout();
    }

    protected int getBottomPlaceholderHeight() {
        // Resolved from the theme on each call; 0 when the theme has no drawable.
        final Drawable drawable = UiUtils.getDrawable(this, R.attr.U_bottom_placeholder_drawable);
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    protected boolean isBottomPlaceholderEnabled() {
        // The state is read back from the margin itself rather than kept in a field.
        return ((ViewGroup.MarginLayoutParams) mContentContainer
                .getLayoutParams()).bottomMargin > 0;
    }

    public void setBottomPlaceholderEnabled(boolean enabled) {
        final int bottomMargin = getBottomPlaceholderHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContentContainer.getLayoutParams();
        // A nonzero margin that differs from the placeholder height was set elsewhere, so it
        // throws instead of overwriting. With a height of 96, a margin of 40 throws, while 0 or 96
        // pass.
        if (params.bottomMargin != 0 && params.bottomMargin != bottomMargin) {
            throw new IllegalStateException(mContentContainer + " Cannot be set margin external!");
        }
        // Only a transition changes the margin and the line; repeating the current state does
        // nothing.
        if (enabled && params.bottomMargin == 0) {
            params.bottomMargin = bottomMargin;
            mContentContainer.requestLayout();
            updateContentBorder(true);
        } else if (!enabled && params.bottomMargin != 0) {
            params.bottomMargin = 0;
            mContentContainer.requestLayout();
            updateContentBorder(false);
        }
    }

    void updateBottomPlaceholder() {
        // Any child not GONE counts, INVISIBLE included, and an empty container disables the
        // placeholder.
        boolean enabled = false;
        ViewGroup container = mBottomBarContainer;
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (container.getChildAt(i).getVisibility() != View.GONE) {
                enabled = true;
                break;
            }
        }
        setBottomPlaceholderEnabled(enabled);
    }

    protected LayoutObserver getLayoutObserver() {
        return null;
    }

    public void addLayoutObserver(View view) {
        // Removing first keeps repeated calls from registering the shared listener twice on the
        // same view.
        view.removeOnLayoutChangeListener(mLayoutListener);
        view.addOnLayoutChangeListener(mLayoutListener);
        // Recomputes at once instead of waiting for the next layout pass.
        updateContentBorder();
    }

    public void removeLayoutObserver(View view) {
        view.removeOnLayoutChangeListener(mLayoutListener);
    }

    protected void updateContentBorder(boolean placeholderEnabled) {
        // The observer is asked only while the bottom placeholder is on, and getLayoutObserver
        // returns null by default, so the line stays hidden unless a subclass supplies one.
        final LayoutObserver observer = placeholderEnabled ? getLayoutObserver() : null;
        final boolean hasContent = observer != null && observer.isContentFilled();
        // The null checks let this run before onCreate has assigned the fields. The line shows
        // only when all three conditions hold; for example, filled content with the menu bar
        // expanded hides it.
        final boolean actionModeActive = mWrapper != null && mWrapper.isActionModeActive();
        final boolean isMenuCollapse = mMenuBar != null && mMenuBarMode == MenuBar.MODE_COLLAPSED;
        setBottomBarTopLineVisible(hasContent && isMenuCollapse && !actionModeActive);
    }

    private void initBottomBarTopLine() {
        // The split line's offset equals the bottom placeholder height, computed once at creation.
        mWrapper.setSplitBarOffset(getBottomPlaceholderHeight());
    }

    private void setBottomBarTopLineVisible(boolean visible) {
        mWrapper.setSplitBarVisible(visible);
    }

    @Override
    public void onMenuBarPanelOpen(Menu menu) {
        // The page is notified before the activity's own hook.
        final MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null) {
            item.onMenuBarOpen(menu);
        }
        onMenuBarOpen(menu);
    }

    @Override
    public void onMenuBarPanelClose(Menu menu) {
        final MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null) {
            item.onMenuBarClose(menu);
        }
        onMenuBarClose(menu);
    }

    @Override
    public boolean onCreateMenuBarPanel(Menu menu) {
        // The activity's hook runs first and the page's result is OR-ed in, so either one can make
        // the bar show.
        boolean show = onCreateMenuBar(menu);
        final MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null) {
            show |= item.onCreateMenuBar(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onPrepareMenuBarPanel(Menu menu) {
        boolean show = onPrepareMenuBar(menu);
        final MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null) {
            show |= item.onPrepareMenuBar(menu);
        }
        return show;

    }

    @Override
    public boolean onMenuBarPanelItemSelected(Menu menu, MenuItem item) {
        // The page gets the item first, and the non-short-circuit OR still runs the activity's
        // hook even when the page handled it.
        boolean handled = false;
        final MiuiViewPagerItem pageItem = getCurrentPagerItem();
        if (pageItem != null) {
            handled = pageItem.onMenuBarItemSelected(item);
        }
        handled |= onMenuBarItemSelected(item);
        return handled;
    }

    @Override
    public void onMenuBarPanelModeChange(Menu menu, int mode) {
        final MiuiViewPagerItem item = getCurrentPagerItem();
        if (item != null) {
            item.onMenuBarModeChange(menu, mode);
        }
        onMenuBarModeChange(menu, mode);
    }

    public SearchMode.Token startSearchMode(View anchor, View animView, CharSequence hint, MiuiActionMode.ActionModeListener l) {
        return SearchMode.startSearchMode(mWrapper, anchor, animView, hint, l);
    }

    public SearchMode.Token startSearchMode(View anchor, View animView, MiuiActionMode.ActionModeListener l) {
        // The hint comes from a TextView with android.R.id.input inside the anchor, if one exists;
        // otherwise it stays null.
        CharSequence hint = null;
        if (anchor != null) {
            View v = anchor.findViewById(android.R.id.input);
            if (v instanceof TextView) {
                hint = ((TextView)v).getHint();
            }
        }
        return startSearchMode(anchor, animView, hint, l);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The request starts from the content container and travels up its view ancestors rather
        // than starting at the window.
        return mContentContainer.startActionMode(callback);
    }

    /**
     * Both adding and removing a bottom-bar child recompute the bottom placeholder.
     */
    private final ViewGroup.OnHierarchyChangeListener mBottomHierarchyChangeListener = new ViewGroup.OnHierarchyChangeListener() {

        @Override
        public void onChildViewRemoved(View parent, View child) {
            updateBottomPlaceholder();
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            updateBottomPlaceholder();
        }
    };

    /**
     * One shared instance, so removeLayoutObserver can detach it by identity.
     */
    private final View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateContentBorder();
        }
    };
}
