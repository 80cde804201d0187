/*
 * Base activity that puts one content view, a swappable title bar and a bottom menu bar inside the
 * ActionModeWrapper of the v5_activity layout. onCreate finds the containers, reads the top
 * placeholder height from the theme and builds the MenuBar with an icon presenter. The MenuBar
 * then calls back through the MenuBar.Callback methods, and each of these first asks the current
 * TabPageCallbacks page (none in this class) and then the activity's own overridable hooks. The
 * content container's bottom margin doubles as the record of whether the bottom placeholder is on.
 * updateBottomBarState combines scroll state, menu mode and action mode to decide whether the
 * split bar is visible.
 */
package miui.v5.bridge;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.selterix.R;

import ixtavex.android.app.ActionBarBaseActivity;
import miui.util.AttrUtils;
import normerio.miui.v5.view.ActionModeWrapper;
import normerio.miui.v5.view.MiuiActionMode;
import normerio.miui.v5.widget.menubar.IconMenuBarPresenter;
import normerio.miui.v5.widget.menubar.MenuBar;

public class MenuBarActivity extends ActionBarBaseActivity implements MiuiActionMode.ActionModeListener, MenuBar.Callback {
    /**
     * Holds the activity's single content view; its top and bottom margins carry the placeholder
     * state.
     */
    private FrameLayout contentContainer;
    private FrameLayout bottomBarContainer;
    private ViewGroup titleBarContainer;
    private ActionModeWrapper actionModeWrapper;
    private View customView;
    /**
     * Last mode reported by the menu bar; it starts at 1, and the split bar is shown only while it
     * equals 1.
     */
    private int menuMode = 1;
    /**
     * Intrinsic height of the v5_top_placeholder theme drawable, or 0 when the theme defines none;
     * read once in onCreate.
     */
    private int topPlaceholderHeight;
    private boolean topPlaceholderEnabled;
    /**
     * OnHierarchyChangeListener is notified when children are added to or removed from the bottom
     * bar container it is set on.
     */
    private final ViewGroup.OnHierarchyChangeListener hierarchyListener = new HierarchyChangeListener(this);
    /**
     * One shared instance, so removeLayoutObserver can detach exactly what addLayoutObserver
     * attached to any view.
     */
    private final View.OnLayoutChangeListener layoutListener = new LayoutObserverListener(this);
    /**
     * Set once by initMenuBar; several methods check it for null before using it.
     */
    MenuBar menuBar;
    IconMenuBarPresenter bottomBar;
    /**
     * The single title bar currently kept for titleBarContainer, or null; getTitleBarAt replaces
     * it when a different type is requested.
     */
    TitleBar2 headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity);
        this.actionModeWrapper = (ActionModeWrapper) findViewById(R.id.miro_container);
        // Registering first lets action mode start and finish reach onActionModeStarted and
        // onActionModeFinished.
        this.actionModeWrapper.setListener(this);
        this.contentContainer = (FrameLayout) this.actionModeWrapper.findViewById(R.id.miro_content_container);
        this.bottomBarContainer = (FrameLayout) this.actionModeWrapper.findViewById(R.id.miro_bottom_bar_container);
        // Attached before the menu bar presenter receives this container, so any child added from
        // then on is reported.
        this.bottomBarContainer.setOnHierarchyChangeListener(this.hierarchyListener);
        this.titleBarContainer = (ViewGroup) this.actionModeWrapper.findViewById(R.id.v5_title_bar_container);
        Drawable topPlaceholder = AttrUtils.getAttrDrawable(this, R.attr.v5_top_placeholder);
        this.topPlaceholderHeight = topPlaceholder != null ? topPlaceholder.getIntrinsicHeight() : 0;
        // Sets the split bar offset to the bottom placeholder's height.
        initTopPlaceholder();
        initMenuBar(this.bottomBarContainer);
        // Runs after topPlaceholderHeight is known. Because the field starts false, a theme value
        // of false changes nothing, and true applies the top margin through updateTopMargin.
        setTopPlaceholderEnabled(AttrUtils.getAttrBoolean(this, R.attr.v5_top_placeholder_enabled, false));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // menuBar is non-null here because onCreate always runs initMenuBar before the activity
        // starts.
        this.menuBar.open(false);
    }

    /**
     * Inflates with no parent, so the root gets the container's default layout params when it is
     * added. The root becomes the new content view and is returned.
     */
    protected View inflateContent(int layout) {
        return setActivityContent(View.inflate(this, layout, null), null);
    }

    /**
     * Keeps at most one content view. A non-null view displaces the previous one, and null only
     * removes it. Returns the view now shown, or null.
     */
    protected View setActivityContent(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            if (this.customView != null) {
                this.contentContainer.removeView(this.customView);
            }
            // Null params let addView generate the container's default layout params.
            if (params != null) {
                this.contentContainer.addView(view, params);
            } else {
                this.contentContainer.addView(view);
            }
            this.customView = view;
        } else if (this.customView != null) {
            this.contentContainer.removeView(this.customView);
            this.customView = null;
        }
        return this.customView;
    }

    /**
     * Builds the menu bar and its icon presenter only on the first call; later calls keep the
     * existing pair.
     */
    protected void initMenuBar(ViewGroup container) {
        if (this.menuBar == null) {
            this.menuBar = new MenuBar(this);
            this.menuBar.setCallback(this);
            // Passes the layout of the bar itself and the layouts for its primary and secondary
            // items.
            this.bottomBar = new IconMenuBarPresenter(this, this.bottomBarContainer, R.layout.v5_icon_menu_bar, R.layout.v5_icon_menu_bar_primary_item, R.layout.v5_icon_menu_bar_secondary_item);
            this.bottomBar.setMoreIconDrawable(AttrUtils.getAttrDrawable(this, R.attr.v5_bottom_bar_more_icon));
            this.bottomBar.setPrimaryMaskDrawable(AttrUtils.getAttrDrawable(this, R.attr.v5_menu_primary_mask_bg));
            this.menuBar.addMenuPresenter(this.bottomBar);
        }
    }

    public MenuBar getMenuBar() {
        return this.menuBar;
    }

    /**
     * Page whose menu callbacks run before the activity's own hooks; null here, so only the
     * activity hooks run.
     */
    protected TabPageCallbacks getPageCallbacks() {
        return null;
    }

    /**
     * Any menu open or close re-evaluates whether the bottom placeholder is needed.
     */
    protected void onMenuPrepared(Menu menu) {
        updateBottomPlaceholder();
    }

    protected void onMenuChanged(Menu menu) {
        updateBottomPlaceholder();
    }

    /**
     * Default hooks: no extra menu, always show the menu, item not handled. Subclasses override
     * them.
     */
    protected boolean hasExtraMenu(Menu menu) {
        return false;
    }

    /**
     * The split bar is shown only for mode 1, and updateBottomBarState also requires mode 1 before
     * it shows the bar.
     */
    protected void setMenuMode(Menu menu, int mode) {
        this.menuMode = mode;
        this.actionModeWrapper.setSplitBarVisible(mode == 1);
    }

    protected boolean shouldShowMenu(Menu menu) {
        return true;
    }

    protected boolean onExtraMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. While an action mode is active, releasing Back finishes it
        // and consumes the event; every other case uses the default handling.
        if (keyCode != 4 || !this.actionModeWrapper.isActionModeActive()) {
            return super.onKeyUp(keyCode, event);
        }
        this.actionModeWrapper.finishActionMode();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when menuBar.expand(false) returns true. Otherwise, or before the menu
        // bar exists, normal back handling runs.
        if (this.menuBar == null || !this.menuBar.expand(false)) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActionModeFinished(MiuiActionMode overlay) {
        // Recomputes the bar instead of simply showing it, because scroll state and menu mode may
        // still keep it hidden.
        refreshBottomBar();
    }

    @Override
    public void onActionModeStarted(MiuiActionMode overlay) {
        // Hides the bar at once; updateBottomBarState also refuses to show it while the action
        // mode stays active.
        setBottomBarVisible(false);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Returning false while an action mode is active stops the options panel from being
        // prepared.
        if (this.actionModeWrapper.isActionModeActive()) {
            return false;
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    /**
     * A cached bar of the requested type is returned as is. A bar of another type is removed from
     * the container, and the factory then builds a new one for it.
     */
    protected TitleBar2 getTitleBarAt(int type) {
        if (this.headerView != null) {
            if (this.headerView.getType() == type) {
                return this.headerView;
            }
            this.titleBarContainer.removeView(this.headerView.getView());
            this.headerView = null;
        }
        this.headerView = TitleBarFactory.createTitleBar(this, type, this.titleBarContainer);
        return this.headerView;
    }

    public void refreshBottomBar() {
        // Feeds isBottomBarShown in as the visible input, so in this class the bar can appear only
        // while the bottom placeholder margin is set.
        updateBottomBarState(isBottomBarShown());
    }

    protected int getTopPlaceholderHeight() {
        return this.topPlaceholderHeight;
    }

    protected boolean isTopPlaceholderEnabled() {
        return this.topPlaceholderEnabled;
    }

    public void setTopPlaceholderEnabled(boolean enabled) {
        // Only an actual change triggers a relayout; repeating the same value does nothing.
        if (this.topPlaceholderEnabled != enabled) {
            this.topPlaceholderEnabled = enabled;
            updateTopMargin();
        }
    }

    /**
     * Assumes margin layout params on the content container. For example, a 48 px placeholder
     * gives topMargin 48 when enabled and 0 when disabled.
     */
    protected void updateTopMargin() {
        int topMarginSize = getTopPlaceholderHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
        if (this.topPlaceholderEnabled) {
            params.topMargin = topMarginSize;
        } else {
            params.topMargin = 0;
        }
        this.contentContainer.requestLayout();
    }

    protected int getBottomPlaceholderHeight() {
        // Read from the theme on every call, unlike the top height cached in onCreate; 0 when the
        // theme has no drawable.
        Drawable bottomBarPlaceholder = AttrUtils.getAttrDrawable(this, R.attr.v5_bottom_placeholder);
        return bottomBarPlaceholder != null ? bottomBarPlaceholder.getIntrinsicHeight() : 0;
    }

    protected boolean isBottomBarShown() {
        // The bottom margin is the flag: any positive margin means the placeholder is on.
        return ((ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams()).bottomMargin > 0;
    }

    /**
     * This method owns the bottom margin, which may only be 0 or the placeholder height. With a 96
     * px placeholder, enabling at margin 0 sets 96 and updates the bar as visible, and enabling
     * again does nothing. With a 0 px placeholder, the margin stays 0 and every enable call
     * repeats the update.
     */
    public void setBottomPlaceholderEnabled(boolean enabled) {
        int bottomPlaceHolder = getBottomPlaceholderHeight();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.contentContainer.getLayoutParams();
        // A bottom margin set by other code to any other value is rejected with
        // IllegalStateException rather than overwritten.
        if (params.bottomMargin != 0) {
            if (params.bottomMargin != bottomPlaceHolder) {
                throw new IllegalStateException(this.contentContainer + " Cannot be set margin external!");
            }
        }
        if (enabled && params.bottomMargin == 0) {
            params.bottomMargin = bottomPlaceHolder;
            this.contentContainer.requestLayout();
            updateBottomBarState(true);
        } else if (!enabled && params.bottomMargin != 0) {
            params.bottomMargin = 0;
            this.contentContainer.requestLayout();
            updateBottomBarState(false);
        }
    }

    /**
     * The placeholder is wanted once any child of the bottom bar container is not GONE (visibility
     * 8). INVISIBLE children still count, and an empty container turns the placeholder off.
     */
    void updateBottomPlaceholder() {
        ViewGroup menuContainer = this.bottomBarContainer;
        boolean showBottomContent = false;
        int count = menuContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (menuContainer.getChildAt(i).getVisibility() != 8) {
                showBottomContent = true;
                break;
            }
        }
        setBottomPlaceholderEnabled(showBottomContent);
    }

    /**
     * Scroll state of the current page; null here, so updateBottomBarState in this class always
     * hides the bar.
     */
    protected ScrollChecker getCurrentMenuState() {
        return null;
    }

    /**
     * Removing before adding leaves one registration per view even after repeated calls; the bar
     * is then recomputed.
     */
    public void addLayoutObserver(View view) {
        view.removeOnLayoutChangeListener(this.layoutListener);
        view.addOnLayoutChangeListener(this.layoutListener);
        refreshBottomBar();
    }

    public void removeLayoutObserver(View view) {
        view.removeOnLayoutChangeListener(this.layoutListener);
    }

    /**
     * Shows the split bar only when all of these hold: visible is true, the current page can
     * scroll down, the menu bar exists, the mode is 1 and no action mode is active. For example,
     * visible and scrollable during an action mode still gives hidden.
     */
    protected void updateBottomBarState(boolean visible) {
        boolean canScrollDown = false;
        if (visible) {
            ScrollChecker state = getCurrentMenuState();
            if (state != null) {
                canScrollDown = state.canScrollDown();
            }
        }
        boolean actionMode = this.actionModeWrapper != null && this.actionModeWrapper.isActionModeActive();
        setBottomBarVisible(canScrollDown && this.menuBar != null && this.menuMode == 1 && !actionMode);
    }

    private void initTopPlaceholder() {
        this.actionModeWrapper.setSplitBarOffset(getBottomPlaceholderHeight());
    }

    private void setBottomBarVisible(boolean visible) {
        this.actionModeWrapper.setSplitBarVisible(visible);
    }

    @Override
    public void onMenuBarPanelOpen(Menu menu) {
        // Menu bar callbacks notify the current page first, if there is one, and then the activity
        // hook.
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            callbacks.onMenuPrepared(menu);
        }
        onMenuPrepared(menu);
    }

    @Override
    public void onMenuBarPanelClose(Menu menu) {
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            callbacks.onMenuChanged(menu);
        }
        onMenuChanged(menu);
    }

    @Override
    public boolean onCreateMenuBarPanel(Menu menu) {
        boolean show = hasExtraMenu(menu);
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            // Non-short-circuit OR: the page's onCreateMenu always runs, and the panel is created
            // if either side asks for it.
            return show | callbacks.onCreateMenu(menu, getMenuInflater());
        }
        return show;
    }

    @Override
    public boolean onPrepareMenuBarPanel(Menu menu) {
        boolean show = shouldShowMenu(menu);
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            // The page is always asked, and either side can make the menu show.
            return show | callbacks.shouldShowMenu(menu);
        }
        return show;
    }

    @Override
    public boolean onMenuBarPanelItemSelected(Menu menu, MenuItem item) {
        boolean handle = false;
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            handle = callbacks.onExtraMenuItem(item);
        }
        // The activity hook runs even when the page already handled the item; the item counts as
        // handled if either returns true.
        return handle | onExtraMenuItem(item);
    }

    @Override
    public void onMenuBarPanelModeChange(Menu menu, int mode) {
        TabPageCallbacks callbacks = getPageCallbacks();
        if (callbacks != null) {
            callbacks.onMenuModeSwitch(menu, mode);
        }
        // The page hears the new mode first; setMenuMode then updates the split bar.
        setMenuMode(menu, mode);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Starts from the content container rather than the window, so the request goes up the
        // view hierarchy through the ActionModeWrapper that contains it.
        return this.contentContainer.startActionMode(callback);
    }
}
