/*
 * Builds its own window decor and action bar inside the window's content view, so that an
 * ActionBarView, an optional split bar and an action-mode bar come from layouts chosen here rather
 * than from the platform bar. The first setContentView, addContentView, getActionBar or
 * onPostCreate goes through installDecor. That call hides the platform bar views, turns theme
 * attributes into bits of a private feature mask, inflates a matching screen layout and moves any
 * existing content into it. The options menu lives in a MenuBuilder2 that preparePanel fills
 * through the usual onCreatePanelMenu and onPreparePanel callbacks. Items that are not action
 * buttons are copied into a list and shown as a dialog when the menu key goes down, and context
 * menus can be shown the same way. Action modes go first through the window callback and the
 * action bar, and fall back to a standalone ActionModeView.
 */
package ixtavex.android.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.ContextThemeWrapper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import ixtavex.com.android.internal.app.ActionBarImpl;
import ixtavex.com.android.internal.view.ActionModeImpl;
import ixtavex.com.android.internal.view.menu.MenuBuilder2;
import ixtavex.com.android.internal.view.menu.MenuBuilderCallback;
import ixtavex.com.android.internal.view.menu.MenuPresenterCallback;
import ixtavex.com.android.internal.widget.ActionBarView;
import ixtavex.com.android.internal.widget.ActionModeView;
import ixtavex.com.android.internal.widget.SplitActionBarView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.widget.ActionBarOverlayLayout;
import com.miui.selterix.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import miui.util.ThemeUtils;
import miui.v5.bridge.TabController;
import miui.v5.view.V5ActionModeCallback;
import normerio.miui.v5.app.MiuiActionBar;
import compat.util.ActivityCompatUtils;
import compat.util.DeviceUtils;
import compat.util.FeatureUtils;

/**
 * Implements the two menu callbacks so that the MenuBuilder2 and its presenters report item
 * selection, mode changes and submenu open or close back to this activity.
 */
public class ActionBarBaseActivity extends Activity implements MenuBuilderCallback, MenuPresenterCallback {

    protected static final String TAG = "MiNGActivity";
    static final boolean DEBUG_FOR_HIERACHYVIEW = false;
    protected static final boolean DEBUG = false;

    // #######################For ActionBar###########################
    private ViewGroup mDecor;
    /**
     * Null until installDecor runs; once set, requestFeature throws and setContentView clears it
     * instead of building the decor again.
     */
    private ViewGroup mContentParent;
    /**
     * Only found when the inflated screen layout has an android.R.id.title view; when it does,
     * wActionBar is never looked up.
     */
    private TextView mTitleView;
    ActionMode mActionMode;
    private ActionBarImpl mActionBar = null;
    /**
     * One bit per window feature id, set only by this class's requestFeature, for example
     * FEATURE_ACTION_BAR (8) sets 1 << 8 = 0x100; the window's own feature set is not read.
     */
    private int mFeatures = DEFAULT_FEATURES;
    protected static final int DEFAULT_FEATURES = 0;
    /**
     * Set to 1 in installDecor when an ActionBarView is found; the manifest is not read for it.
     */
    private int mUiOptions = 0;
    private CharSequence mTitle = null;
    /**
     * Stays false until onPostCreate, so titles set earlier are only stored in mTitle and applied
     * when the decor is built.
     */
    private boolean mIsTitleReady = false;
    /**
     * Comes from the decor's context bar when a split view exists, or is inflated later from a
     * stub in startActionMode.
     */
    ActionModeView mActionModeView;
    // #######################For Miui###Menu#########################
    private ActionBarView wActionBar;
    MenuBuilder2 mMenu;
    /**
     * Action view states saved by invalidateOptionsMenu, held until the next preparePanel restores
     * and clears them.
     */
    private Bundle mMenuFrozenActionViewState;
    /**
     * Re-entry guard for checkCloseActionMenu while popups are being dismissed.
     */
    private boolean mClosingActionMenu;
    /**
     * True once preparePanel has run to the end; invalidateOptionsMenu resets it so the next
     * prepare runs again.
     */
    private boolean mMenuIsPrepared;
    /**
     * Forces preparePanel to call onCreatePanelMenu again even though mMenu already exists.
     */
    private boolean mMenuRefreshContent;
    private Dialog mContextMenuDialog;
    private Dialog mOptionsMenuDialog;
    /**
     * Array copy of mDisplayMenuList, replaced only when at least one item qualifies, so an empty
     * pass leaves the previous array in place.
     */
    private MenuItem[] mDisplayMenus;
    /**
     * Items shown in the menu-key dialog: visible, titled and not placed as action buttons;
     * rebuilt on every onPreparePanel.
     */
    List<MenuItem> mDisplayMenuList = new ArrayList<MenuItem>();
    /**
     * Items of the last context menu shown as a dialog, in the same order as the dialog's rows.
     */
    List<MenuItem> mContextMenuList = new ArrayList<MenuItem>();
    // #######################For Miui###Menu#########################
    private MenuInflater mMenuInflater;

    @Override
    public void setContentView(int resID) {
        // The first call builds the decor and content parent; later calls drop the previous
        // content so the new layout replaces it.
        if (mContentParent == null) {
            installDecor();
        } else {
            mContentParent.removeAllViews();
        }

        LayoutInflater inflater = getLayoutInflater();

        // Inflating with mContentParent as root attaches the layout's views to it directly.
        inflater.inflate(resID, mContentParent);
        // The callback is told about the new content just as the platform does after
        // setContentView.
        final Window.Callback cb = getWindow().getCallback();
        if (cb != null) {
            cb.onContentChanged();
        }
        // Runs after the content is in place, because the bar is only created once installDecor
        // has found the ActionBarView.
        initActionBar();
    }

    public void setContentView(View view) {
        // A view given without layout params fills the content parent in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null and changes nothing when no MiuiActionBar is available for this activity or its
     * parent.
     */
    public TabController setMiuiActionBarTitle(int title) {
        TabController actionBar = getMiuiActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(title);
        }
        return actionBar;
    }

    public void startActivity(Intent intent) {
        // The compat hook runs before every start, including those made through
        // startActivityForResult below.
        ActivityCompatUtils.beforeStartActivity(this);
        super.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ActivityCompatUtils.beforeStartActivity(this);
        super.startActivityForResult(intent, requestCode);
    }    

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mContentParent == null) {
            installDecor();
        } else {
            mContentParent.removeAllViews();
        }

        mContentParent.addView(view, params);
        final Window.Callback cb = getWindow().getCallback();
        if (cb != null) {
            cb.onContentChanged();
        }
        initActionBar();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike setContentView, existing content is kept and the view is appended after it.
        if (mContentParent == null) {
            installDecor();
        }

        mContentParent.addView(view, params);
        final Window.Callback cb = getWindow().getCallback();
        if (cb != null) {
            cb.onContentChanged();
        }
        initActionBar();
    }

    public MiuiActionBar getMiuiActionBar() {
        // A child activity has no bar of its own: it shows in its parent's window, under the parent's bar.
        ActionBar actionbar = isChild() ? getParent().getActionBar() : getActionBar();
        // A missing bar, or one of another type, gives null.
        return actionbar instanceof MiuiActionBar ? (MiuiActionBar) actionbar : null;
    }

    @Override
    public ActionBar getActionBar() {
        // Calling getActionBar builds the decor as a side effect, even when no content has been
        // set yet.
        initActionBar();
        return mActionBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Until onPostCreate only the stored title changes; afterwards the title view wins over
        // the bar when both could exist.
        if (mIsTitleReady) {
            if (mTitleView != null) {
                mTitleView.setText(title);
            } else if (wActionBar != null) {
                wActionBar.setWindowTitle(title);
            }
        }
        // Stored so that installDecor can put it into the title view when the decor is built
        // later.
        mTitle = title;
        super.onTitleChanged(title, color);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        // Set before initActionBar so that titles set from now on reach the views directly.
        mIsTitleReady = true;
        // An activity that never set content still gets its decor and bar here.
        if (mDecor == null) {
            initActionBar();
        }
        super.onPostCreate(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mActionBar != null) {
            // Passes the new configuration to the bar so it can adjust to size or orientation
            // changes.
            mActionBar.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mActionBar != null) {
            // Show and hide animations run only between onPostResume and onStop; while stopped the
            // bar changes state without animating.
            mActionBar.setShowHideAnimationEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        // An open overflow popup is closed when the activity leaves the foreground.
        if (wActionBar != null && wActionBar.isOverflowMenuShowing()) {
            wActionBar.hideOverflowMenu();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The bar sees the back press first; super then handles it as usual, so the activity still
        // finishes unless super is stopped.
        if (mActionBar != null) {
            mActionBar.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        if (mActionBar != null) {
            mActionBar.setShowHideAnimationEnabled(false);
        }
        super.onStop();
        // Menu dialogs are dismissed once the activity is no longer visible.
        closeMenuDialog();
    }

    private void closeMenuDialog() {
        // Each dialog is dismissed only while showing, so calling this with no dialog or a closed
        // one does nothing.
        if (mContextMenuDialog != null && mContextMenuDialog.isShowing()) {
            mContextMenuDialog.dismiss();
        }
        if (mOptionsMenuDialog != null && mOptionsMenuDialog.isShowing()) {
            mOptionsMenuDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public ContentResolver getContentResolver() {
        // All callers get the application context's resolver rather than one tied to this
        // activity.
        return getApplicationContext().getContentResolver();
    }

    @Override
    public MenuInflater getMenuInflater() {
        // Built once and cached, so the themed context is chosen at the first call; a bar created
        // later does not change it.
        if (mMenuInflater == null) {
            initActionBar();
            if (mActionBar != null) {
                mMenuInflater = new MenuInflater(mActionBar.getThemedContext());
            } else {
                mMenuInflater = new MenuInflater(this);
            }
        }
        return mMenuInflater;
    }

    @Override
    public void invalidateOptionsMenu() {
        if (mMenu != null) {
            // Action view states are kept only when at least one item saved something, so an empty
            // Bundle never overwrites an earlier saved state.
            Bundle state = new Bundle();
            mMenu.saveActionViewStates(state);
            if (state.size() > 0) {
                mMenuFrozenActionViewState = state;
            }
            // Change events stop before the menu is cleared, so presenters are not updated item by
            // item while it empties.
            mMenu.stopDispatchingItemsChanged();
            mMenu.clear();
        }

        // Both flags force preparePanel to create and prepare the menu again from scratch.
        mMenuRefreshContent = true;
        mMenuIsPrepared = false;
        preparePanel();
    }

    @Override
    public void openOptionsMenu() {
        // Opening only shows the bar's overflow popup; there is no separate panel window.
        openPanel(Window.FEATURE_OPTIONS_PANEL, null);
    }

    private final void openPanel(int featureId, KeyEvent event) {
        // The overflow opens only when the bar reserves an overflow slot and is visible; otherwise
        // the call does nothing.
        if (featureId == Window.FEATURE_OPTIONS_PANEL && wActionBar != null
                && wActionBar.isOverflowReserved()
                && wActionBar.getVisibility() == View.VISIBLE) {
            wActionBar.showOverflowMenu();
        }
    }

    @Override
    public void closeOptionsMenu() {
        closePanel(Window.FEATURE_OPTIONS_PANEL);
    }

    private final void closePanel(int featureId) {
        // Closing needs an overflow slot but, unlike opening, not a visible bar.
        if (featureId == Window.FEATURE_OPTIONS_PANEL && wActionBar != null
                && wActionBar.isOverflowReserved()) {
            wActionBar.hideOverflowMenu();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both DOWN and UP whenever an action mode or an expanded
        // action view exists, and the action runs on UP; super then never sees that press, so
        // onBackPressed is not called for it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final int action = event.getAction();
            if (mActionMode != null) {
                if (action == KeyEvent.ACTION_UP) {
                    mActionMode.finish();
                }
                return true;
            } else if (wActionBar != null && wActionBar.hasExpandedActionView()) {
                if (action == KeyEvent.ACTION_UP) {
                    wActionBar.collapseActionView();
                }
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

            // The list is only filled by onPreparePanel, so before the menu has been prepared the
            // key is consumed with no dialog.
            if (mDisplayMenuList != null && mDisplayMenuList.size() > 0) {

                // Titles are never null here because onMiNGPrepareOptionsMenu keeps only titled
                // items; the row index matches the list index used by the click listener.
                String[] items = new String[mDisplayMenuList.size()];
                for (int i = 0; i < mDisplayMenuList.size(); i++) {
                    MenuItem item = mDisplayMenuList.get(i);
                    items[i] = item.getTitle().toString();
                }

                // A new dialog is built on every press, so it always shows the items from the
                // latest prepare.
                mOptionsMenuDialog = new AlertDialogBuilder(this).setItems(items,
                        new OptionsMenuClickListener(this)).create();

                mOptionsMenuDialog.show();
            }
            // The menu key is consumed even when there is nothing to show
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Creates the menu when needed, then prepares it and records success in mMenuIsPrepared.
     * Returns false if the window is destroyed, the menu cannot be built, or the app's create or
     * prepare callback declines. Feature id 0 is FEATURE_OPTIONS_PANEL, so the app's options-menu
     * callbacks receive this menu.
     */
    private boolean preparePanel() {
        if (getWindow().isDestroyed()) {
            return false;
        }

        if (mMenuIsPrepared) {
            // Already prepared, so don't bother doing anything here.
            return true;
        }

        // Creation runs on the first call and after invalidateOptionsMenu; a plain second call
        // skips it.
        if (mMenu == null || mMenuRefreshContent) {
            if (mMenu == null) {
                // initializePanelMenu itself always returns true; the null check covers the menu
                // field.
                if (!initializePanelMenu() || (mMenu == null)) {
                    return false;
                }
            }
            if (wActionBar != null) {
                // The bar receives the menu before the app fills it, so the bar's presenters can
                // show its items.
                wActionBar.setMenu(mMenu, this);
            }

            // Call callback, and return if it doesn't want to display menu.

            // Creating the panel menu will involve a lot of manipulation;
            // don't dispatch change events to presenters until we're done.
            mMenu.stopDispatchingItemsChanged();
            // When the app declines to create a menu the MenuBuilder2 is dropped, so the next call
            // builds a new one.
            if (!onCreatePanelMenu(0, mMenu)) {
                // Ditch the menu created above
                mMenu = null;
                if (wActionBar != null) {
                    // Don't have action bars is be associated with any menus
                    wActionBar.setMenu(null, this);
                }

                return false;
            }
            // Cleared only after a successful create, so a declined create is tried again on the
            // next call.
            mMenuRefreshContent = false;
        }

        // Preparing panel should be done each time just in case it is
        // dependent on
        // current state, which may have changed since the menu was first
        // created.
        mMenu.stopDispatchingItemsChanged();

        // Restore action view state before we prepare. This gives apps
        // an opportunity to override frozen/restored state in onPrepare.
        if (mMenuFrozenActionViewState != null) {
            mMenu.restoreActionViewStates(mMenuFrozenActionViewState);
            mMenuFrozenActionViewState = null;
        }

        // super.onPreparePanel runs the app's onPrepareOptionsMenu; the override below then copies
        // the items for the menu-key dialog.
        if (!onPreparePanel(0, null, mMenu)) {
            if (wActionBar != null) {
                // The app didn't want to display the menu.
                // Don't have action bars is be associated with any menus
                wActionBar.setMenu(null, this);
            }
            mMenu.startDispatchingItemsChanged();
            return false;
        }

        // Set the proper keymap
        final KeyCharacterMap kmap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD);
        // Qwerty shortcuts are used unless the virtual keyboard's map reports a numeric keyboard.
        mMenu.setQwertyMode(kmap.getKeyboardType() != KeyCharacterMap.NUMERIC);
        mMenu.startDispatchingItemsChanged();
        // Set this flag last so that we know we have actually prepared
        // completely.
        mMenuIsPrepared = true;
        return true;
    }

    /**
     * Always returns true after giving mMenu a new MenuBuilder2 with this activity as its
     * callback.
     */
    private boolean initializePanelMenu() {

        Context context = this;

        // With an action bar, the menu uses the theme's action bar widget theme if there is one.
        if (wActionBar != null) {
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.actionBarWidgetTheme, outValue, true);

            // A resource id of 0 means the theme sets no widget theme, so the activity's own
            // context is kept.
            if (outValue.resourceId != 0) {
                context = new ContextThemeWrapper(this, outValue.resourceId);
            }
        }

        mMenu = new MenuBuilder2(context);
        mMenu.setCallback(this);
        return true;
    }

    /**
     * Dispatch a menu item selected event.
     * 
     * @param menu
     *            The menu associated with the event
     * @param item
     *            The selected item
     * @return True if this event was consumed.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder2 menu, MenuItem item) {
        if (getWindow().isDestroyed()) {
            return false;
        }
        // Forwarded with feature id 0, the options panel, so selections from the bar's menu reach
        // onOptionsItemSelected.
        return onMenuItemSelected(0, item);
    }

    /**
     * This is called when a menu in this window changes mode.
     *
     * @param menu
     *            The menu within this window that changed modes
     */
    @Override
    public void onMenuModeChange(MenuBuilder2 menu) {
        // Passing true makes a showing overflow close rather than reopen.
        reopenMenu(true);
    }

    /**
     * Toggles the overflow popup. With toggleMenuMode true and the popup showing, it closes and
     * the action-bar panel is reported closed; otherwise it opens only when the bar is visible and
     * onPreparePanel agrees, and is reported opened before it shows.
     */
    private void reopenMenu(boolean toggleMenuMode) {
        if (wActionBar != null && wActionBar.isOverflowReserved()) {
            if (wActionBar.isOverflowMenuShowing() && toggleMenuMode) {
                wActionBar.hideOverflowMenu();
                if (!getWindow().isDestroyed()) {
                    onPanelClosed(Window.FEATURE_ACTION_BAR, mMenu);
                }
            } else if (!getWindow().isDestroyed() &&
                    wActionBar.getVisibility() == View.VISIBLE
                    && onPreparePanel(0, null, mMenu)) {
                onMenuOpened(Window.FEATURE_ACTION_BAR, mMenu);
                wActionBar.showOverflowMenu();
            }
        }
    }

    /**
     * Refreshes the items the menu-key dialog will show; the list is emptied first, so a null or
     * empty menu leaves it empty.
     */
    private void onMiNGPrepareOptionsMenu(Menu menu) {
        mDisplayMenuList.clear();
        if (menu != null && menu.size() >= 1) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item instanceof MenuItemImpl) {
                    MenuItemImpl implItem = (MenuItemImpl) item;
                    // Items that request or require an action button are shown on the bar, so only
                    // the rest go to the dialog; items not of type MenuItemImpl are skipped.
                    if (item.isVisible() && item.getTitle() != null && !implItem.requestsActionButton() && !implItem.requiresActionButton()) {
                        mDisplayMenuList.add(implItem);
                    }
                }
            }

            int size = mDisplayMenuList.size();
            if (size >= 1) {
                mDisplayMenus = new MenuItem[size];
                for (int i = 0; i < size; i++) {
                    mDisplayMenus[i] = mDisplayMenuList.get(i);
                }
            }
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        // The app's own prepare runs first, so visibility changes it makes are seen by the filter.
        boolean result = super.onPreparePanel(featureId, view, menu);
        onMiNGPrepareOptionsMenu(menu);
        return result;
    }

    /**
     * Shows the items of a context menu as a list dialog instead of the platform's context menu.
     * Each visible, titled item is copied into mContextMenuList and then hidden in the passed
     * menu. The menu must be a ContextMenuBuilder for the header title cast. The dialog is built
     * whenever the menu has at least one item, even if none qualify.
     */
    public void onMiNGCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo, MenuItem.OnMenuItemClickListener clickMenuItemListener) {
        mContextMenuList.clear();
        if (menu != null && menu.size() >= 1) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item != null && item.isVisible() && item.getTitle() != null) {
                    mContextMenuList.add(item);
                    item.setVisible(false);
                }
            }

            // The header title becomes the dialog title; with no header, the dialog has no title.
            CharSequence title = ((ContextMenuBuilder) menu).getHeaderTitle();
            String[] items = new String[mContextMenuList.size()];
            for (int i = 0; i < mContextMenuList.size(); i++) {
                items[i] = mContextMenuList.get(i).getTitle().toString();
            }

            AlertDialogBuilder builder = new AlertDialogBuilder(this);

            if (title != null) {
                builder.setTitle(title);
            }

            // The listener receives the optional click listener, which may be null when the
            // three-argument overload is used.
            builder.setItems(items, new ContextMenuClickListener(this, clickMenuItemListener));

            mContextMenuDialog = builder.create();
            mContextMenuDialog.show();

        }
    }

    /**
     * Same as the four-argument form with no extra item click listener.
     */
    public void onMiNGCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        onMiNGCreateContextMenu(menu, v, menuInfo, null);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only the action-bar feature notifies the bar; any feature id returns true.
        if (featureId == Window.FEATURE_ACTION_BAR) {
            initActionBar();
            if (mActionBar != null) {
                mActionBar.dispatchMenuVisibilityChanged(true);
            } else {
                Log.e(TAG, "Tried to open action bar menu with no action bar");
            }
        }
        return true;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        // Options and context panels go to the platform handling; the action-bar case tells the
        // bar its menu is no longer visible.
        switch (featureId) {
            case Window.FEATURE_OPTIONS_PANEL:
                super.onPanelClosed(featureId, menu);
                break;
            case Window.FEATURE_CONTEXT_MENU:
                super.onPanelClosed(featureId, menu);
                break;
            case Window.FEATURE_ACTION_BAR:
                initActionBar();
                mActionBar.dispatchMenuVisibilityChanged(false);
                break;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder2 subMenu) {
        // A submenu is reported as the action-bar menu opening, and true lets it open.
        onMenuOpened(Window.FEATURE_ACTION_BAR, subMenu);
        return true;
    }

    @Override
    public void onCloseMenu(MenuBuilder2 menu, boolean allMenusAreClosing) {
        checkCloseActionMenu(menu);
    }

    /**
     * The flag stops nested calls while popups are dismissed and the panel is reported closed; it
     * is cleared again afterwards.
     */
    private void checkCloseActionMenu(Menu menu) {
        if (mClosingActionMenu) {
            return;
        }

        mClosingActionMenu = true;
        wActionBar.dismissPopupMenus();
        onPanelClosed(Window.FEATURE_ACTION_BAR, menu);
        mClosingActionMenu = false;
    }

    /**
     * Builds the bar if needed and lets it start the mode; with no bar the result is null and
     * startActionMode falls back to its own view.
     */
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        initActionBar();
        return mActionBar != null ? mActionBar.startActionMode(callback) : null;
    }

    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Any running mode is finished before a new one starts, so at most one mode is started
        // through here at a time.
        if (mActionMode != null) {
            mActionMode.finish();
        }
        // if support v5 theme, use different ActionModeCallbackWrapper
        final ActionModeCallbackWrapper wrappedCallback = miuiCreateActionModeCallbackWrapper(callback);
        ActionMode mode = null;
        // For an activity the window callback is usually the activity itself, so this normally
        // reaches onWindowStartingActionMode above.
        if (getWindow().getCallback() != null && !getWindow().isDestroyed()) {
            try {
                // A callback compiled without this method throws AbstractMethodError; it is
                // ignored and the fallback below is used.
                mode = getWindow().getCallback().onWindowStartingActionMode(wrappedCallback);
            } catch (AbstractMethodError ame) {
            }
        }

        if (mode != null) {
            mActionMode = mode;
        } else {
            if (mActionModeView == null) {
                // The stub id is resolved by name from the framework's internal ids; if the stub
                // is missing, no fallback mode is started.
                ViewStub stub = (ViewStub) mDecor.findViewById(getAndroidInternelId("action_mode_bar_stub"));
                if (stub != null) {
                    mActionModeView = (ActionModeView) stub.inflate();
                }
            }
            if (mActionModeView != null) {
                // Any mode still showing on the view is dropped before the new one is bound to it.
                mActionModeView.killMode();
                mode = new ActionModeImpl(this, mActionModeView, wrappedCallback, true);
                // The mode becomes active only if onCreateActionMode returns true; otherwise
                // mActionMode is cleared and null is returned.
                if (callback.onCreateActionMode(mode, mode.getMenu())) {
                    mode.invalidate();
                    mActionModeView.initForMode(mode);
                    mActionModeView.setVisibility(View.VISIBLE);
                    mActionMode = mode;
                    mActionModeView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                } else {
                    mActionMode = null;
                }
            }
        }
        // Whichever path produced the mode, the window callback is told it started, with the same
        // AbstractMethodError guard.
        if (mActionMode != null && getWindow().getCallback() != null && !getWindow().isDestroyed()) {
            try {
                getWindow().getCallback().onActionModeStarted(mActionMode);
            } catch (AbstractMethodError ame) {
            }
        }
        return mActionMode;
    }

    // #######################For ActionBar###########################
    private void initActionBar() {
        // Initializing the window decor can change window feature flags.
        // Make sure that we have the correct set before performing the test
        // below.
        if (mDecor == null) {
            // Building the decor runs generateLayout, which sets the feature bits checked on the
            // next line.
            installDecor();
        }

        // The bar is created once; a window without the action-bar bit, or a child activity, gets
        // none.
        if (mActionBar != null || !hasFeature(Window.FEATURE_ACTION_BAR) || isChild()) {
            return;
        }
        mActionBar = ActionBarHelper.createActionBar(this);
        // The bar view shows the activity's current title once the bar exists.
        wActionBar.setWindowTitle(getTitle());
    }

    // Resolves an id of the framework's internal resources by name, 0 if it is not there.
    private int getAndroidInternelId(String idname) {
        int id = 0;
        try {
            // Any failure in the reflective lookup, such as a missing class or field, yields 0.
            Field field = Class.forName("com.android.internal.R$id").getField(idname);
            id = field.getInt(null);
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    /**
     * Returns the framework's internal simple screen layout id, or 0 if it cannot be read.
     */
    private int getSimpleScreenId() {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$layout");
            Field field = clazz.getField("screen_simple");
            if (clazz != null) {
                id = field.getInt(null);
            }
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    /**
     * This and the next three helpers each read one internal id by reflection and return 0 on any
     * failure.
     */
    private int getActionBarContainerId() {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$id");
            Field field = clazz.getField("action_bar_container");
            if (clazz != null) {
                id = field.getInt(null);
            }
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    private int getTopActionBarId() {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$id");
            Field field = clazz.getField("top_action_bar");
            if (clazz != null) {
                id = field.getInt(null);
            }
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    private int getSplitActionBarId() {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$id");
            Field field = clazz.getField("split_action_bar");
            if (clazz != null) {
                id = field.getInt(null);
            }
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    private int getActionBarOverlayId() {
        int id = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$id");
            Field field = clazz.getField("action_bar_overlay_layout");
            if (clazz != null) {
                id = field.getInt(null);
            }
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    /**
     * Calls the private pullChildren method of ActionBarOverlayLayout on the given object by
     * reflection; each failure is only logged and the call returns normally.
     */
    public void ActionBarOverlayLayoutPullChildren(Object obj) {
        try {
            Method method = ActionBarOverlayLayout.class.getDeclaredMethod("pullChildren");
            if (method != null) {
                // Access checks are turned off because the method is not public.
                method.setAccessible(true);
                method.invoke(obj);
            }
        } catch (NoSuchMethodException e1) {
            Log.i("ActionBarOverlayLayoutPullChildren", "NoSuchMethodException", e1);
        } catch (IllegalArgumentException e2) {
            Log.e("ActionBarOverlayLayoutPullChildren", "IllegalArgumentException", e2);
        } catch (IllegalAccessException e3) {
            Log.e("ActionBarOverlayLayoutPullChildren", "IllegalAccessException", e3);
        } catch (InvocationTargetException e4) {
            Log.e("ActionBarOverlayLayoutPullChildren", "InvocationTargetException", e4);
        }
    }

    /**
     * Builds the decor once. The platform's content view becomes mDecor, and the platform's bar
     * containers are hidden so only the bar inflated here shows. Then the content parent is
     * created, the title view or ActionBarView is wired, and the split bar and context bar are
     * connected when the layout has a split view.
     */
    private void installDecor() {
        if (mDecor == null) {
            // mDecor is the platform's content view, not the window's root decor; the layout
            // chosen here is added inside it.
            mDecor = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup actionBarContainer = (ViewGroup) getWindow().getDecorView().findViewById(getActionBarContainerId());
            if (actionBarContainer != null) {
                actionBarContainer.setVisibility(View.GONE);
            }

            ViewGroup splitActionBar = (ViewGroup) getWindow().getDecorView().findViewById(getSplitActionBarId());
            if (splitActionBar != null) {
                splitActionBar.setVisibility(View.GONE);
            }

            ViewGroup topActionBar = (ViewGroup) getWindow().getDecorView().findViewById(getTopActionBarId());
            if (topActionBar != null) {
                topActionBar.setVisibility(View.GONE);
            }

            // On devices flagged by DeviceUtils, the split bar's id is cleared and the overlay
            // layout is made to pull its children again.
            if (DeviceUtils.needsOverlayWorkaround()) {
                ViewGroup actionBarOverlay = (ViewGroup) getWindow().getDecorView().findViewById(getActionBarOverlayId());
                if (actionBarOverlay != null) {
                    splitActionBar.setId(View.NO_ID);
                    ActionBarOverlayLayoutPullChildren(actionBarOverlay);
                }
            }
        }
        // Views already in the content view are saved before the layout is added and moved into
        // the new content parent afterwards, so they end up below the bar.
        if (mContentParent == null) {
            List<View> decorContentParentChildren = null;
            if (mDecor.getChildCount() > 0) {
                decorContentParentChildren = new ArrayList<View>(1);

                final int childCount = mDecor.getChildCount();
                int count = 0;
                for (int i = 0; i < childCount; i++) {
                    // Index count stays 0: removing the first child shifts the others down, so
                    // each pass takes the next one; three children are moved in their original
                    // order.
                    View v = mDecor.getChildAt(count);
                    mDecor.removeView(v);
                    decorContentParentChildren.add(v);
                }
            }

            // generateLayout adds the inflated screen to mDecor, so the saved views must be taken
            // out first to keep them out of the layout's own tree.
            mContentParent = generateLayout();

            if (decorContentParentChildren != null) {
                for (View v : decorContentParentChildren) {
                    mContentParent.addView(v);
                }
            }

            // A layout with a plain title view uses it; otherwise the bar view is looked up
            // instead.
            mTitleView = (TextView) mDecor.findViewById(android.R.id.title);
            if (mTitleView != null) {
                // With the no-title bit set, the title is hidden and a FrameLayout content parent
                // loses its foreground.
                if (hasFeature(Window.FEATURE_NO_TITLE)) {
                    mTitleView.setVisibility(View.GONE);
                    if (mContentParent instanceof FrameLayout) {
                        ((FrameLayout) mContentParent).setForeground(null);
                    }
                } else {
                    mTitleView.setText(mTitle);
                }
            } else {
                wActionBar = (ActionBarView) mDecor.findViewById(R.id.android_action_bar);
                if (wActionBar != null) {
                    // The bar sends its menu and item events to this activity.
                    wActionBar.setWindowCallback(this);

                    // Since we are responsible for getting the title, it's up to
                    // us to update it whenever it gets changed.
                    if (wActionBar.getTitle() == null) {
                        wActionBar.setWindowTitle(getTitle());
                    }

                    // The helper finishes setting up the bar view for this window.
                    ActionBarHelper.initActionBarView(getWindow(), wActionBar);

                    mUiOptions = 1;

                    // The value 1 is the split-when-narrow bit, so splitWhenNarrow is true and
                    // split comes from the resource boolean.
                    final boolean splitWhenNarrow = (mUiOptions &
                            ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW) != 0;
                    final boolean split;
                    if (splitWhenNarrow) {
                        split = getResources().getBoolean(R.bool.abl__split_action_bar_is_narrow);
                    } else {
                        TypedArray typedArray = obtainStyledAttributes(com.android.internal.R.styleable.Window);
                        // The window style attribute at that index is read as a boolean,
                        // defaulting to false.
                        split = typedArray.getBoolean(22, false);
                    }

                    // Without a split view in the layout, a requested split is only logged.
                    final SplitActionBarView splitView = (SplitActionBarView) mDecor.findViewById(R.id.android_split_action_bar);
                    if (splitView != null) {
                        wActionBar.setSplitView(splitView);
                        wActionBar.setSplitActionBar(split);
                        wActionBar.setSplitWhenNarrow(splitWhenNarrow);

                        // The context bar shares the split view and split settings with the main
                        // bar, so action-mode items follow the same placement.
                        mActionModeView = (ActionModeView)
                                mDecor.findViewById(R.id.android_action_context_bar);
                        mActionModeView.setSplitView(splitView);
                        mActionModeView.setSplitActionBar(split);
                        mActionModeView.setSplitWhenNarrow(splitWhenNarrow);

                    } else if (split) {
                        Log.e(TAG, "Requested split action bar with " +
                                "incompatible window decor! Ignoring request.");
                    }

                    // Posting defers the reset until the current setup finishes and the view
                    // hierarchy has handled its pending work.
                    mDecor.post(new Runnable() {
                        @Override
                        public void run() {
                            wActionBar.resetOverflowMenuPresenter();
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns theme attributes into feature bits, inflates the matching screen layout into mDecor
     * and returns the view that will hold content. It must run before mContentParent is set,
     * because requestFeature throws afterwards.
     */
    private ViewGroup generateLayout() {
        TypedArray typedArray = getTheme().obtainStyledAttributes(android.R.styleable.Theme);

        // Each theme boolean is turned into a bit of the private feature mask through
        // requestFeature.
        if (typedArray.getBoolean(com.android.internal.R.styleable.Theme_windowNoTitle, false)) {
            requestFeature(Window.FEATURE_NO_TITLE);
        }

        // A child activity (hosted by a LocalActivityManager) gets no action bar of its own (see
        // initActionBar), so it takes the simple screen.
        if (!isChild() && typedArray.getBoolean(com.android.internal.R.styleable.Theme_windowActionBar, false)) {
            requestFeature(Window.FEATURE_ACTION_BAR);
        }

        // One of two window flags is added, chosen by a device check, only when translucent bars
        // are enabled.
        if (FeatureUtils.isTranslucentBarEnabled()) {
            if (DeviceUtils.useAlternateTranslucentFlag()) {
                this.getWindow().addFlags(0x40000000);
            } else {
                this.getWindow().addFlags(0x08000000);
            }
        }

        if (typedArray.getBoolean(com.android.internal.R.styleable.Theme_windowActionBarOverlay, false)) {
            requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }

        if (typedArray.getBoolean(com.android.internal.R.styleable.Theme_windowActionModeOverlay, false)) {
            requestFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        }

        // The TypedArray is recycled before layout selection, since no more attributes are read.
        typedArray.recycle();

        final int layoutResource;

        // No action-bar bit gives the simple screen; with it, the overlay bit chooses between the
        // overlay and normal bar layouts.
        if (!hasFeature(Window.FEATURE_ACTION_BAR)) {
            layoutResource = getSimpleScreenId();
        } else {
            if (hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {
                layoutResource = ActionBarHelper.getOverlayScreenLayout(this);
            } else {
                layoutResource = ActionBarHelper.getScreenLayout(this);
            }
        }

        // Inflated without a parent so it can be added with explicit full-size params on the next
        // step.
        View in = getLayoutInflater().inflate(layoutResource, null);

        mDecor.addView(in, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The content container is the v5 content view when there is a bar, and
        // android.R.id.content otherwise.
        ViewGroup contentParent = (ViewGroup) mDecor.findViewById(hasFeature(Window.FEATURE_ACTION_BAR) ? R.id.v5_content : android.R.id.content);
        if (contentParent == null) {
            throw new RuntimeException("Couldn't find content container view");
        }
        // The ids move to the inner container, so later lookups of android.R.id.content find the
        // view that holds the app's content.
        mDecor.setId(-1);
        contentParent.setId(android.R.id.content);

        return contentParent;
    }

    public boolean hasFeature(int feature) {
        // Reads the private mask only; for example a mask of 0x102 reports features 1 and 8.
        return (mFeatures & (1 << feature)) != 0;
    }

    /**
     * Records a feature bit in the private mask and returns true for the six supported ids; any
     * other id returns false and sets nothing.
     */
    public boolean requestFeature(int featureId) {
        // Bits must be set before the content parent exists, because the layout chosen from them
        // has already been built.
        if (mContentParent != null) {
            throw new AndroidRuntimeException("requestFeature() must be called before adding content");
        }
        switch (featureId) {
            case Window.FEATURE_NO_TITLE:
            case Window.FEATURE_PROGRESS:
            case Window.FEATURE_INDETERMINATE_PROGRESS:
            case Window.FEATURE_ACTION_BAR:
            case Window.FEATURE_ACTION_BAR_OVERLAY:
            case Window.FEATURE_ACTION_MODE_OVERLAY:
                mFeatures |= (1 << featureId);
                return true;
            default:
                return false;
        }
    }

    /**
     * Loads the {@code uiOptions} attribute value from the manifest.
     * 
     * @param activity
     *            An activity.
     * @return The value of the {@code uiOptions} attribute of the activity, or else of its application.
     */
    private static int loadUiOptionsFromManifest(Activity activity) {

        // The manifest is read as XML. An application-level uiOptions is kept as the fallback, and
        // an activity entry whose name matches this class replaces it with its own value when it
        // has one. The method returns at the first matching activity; a parse failure is printed
        // and the value found so far, 0 if none, is returned.
        int uiOptions = 0;
        try {
            final String componentName = activity.getClass().getName();
            final String appName = activity.getApplicationInfo().packageName;

            final XmlResourceParser manifest = activity.createPackageContext(appName, 0).getAssets()
                    .openXmlResourceParser("AndroidManifest.xml");

            int type = manifest.getEventType();
            uiOptions = 0;
            // nextToken walks every event until the end of the document, and only start tags are
            // inspected.
            for (; type != XmlResourceParser.END_DOCUMENT; type = manifest.nextToken()) {
                if (type == XmlResourceParser.START_TAG) {
                    final String tagName = manifest.getName();
                    if ("application".equals(tagName)) {
                        // Attributes are scanned from last to first; the break ends the scan once
                        // uiOptions is found.
                        for (int i = manifest.getAttributeCount() - 1; i >= 0; --i) {
                            if ("uiOptions".equals(manifest.getAttributeName(i))) {
                                uiOptions = manifest.getAttributeIntValue(i, 0);
                                break;
                            }
                        }
                        continue;
                    }
                    if ("activity".equals(tagName)) {
                        Integer activityUiOptions = null;
                        String activityName = null;
                        boolean isOurActivity = false;
                        // Attributes may come in any order, so both the value and the name are
                        // collected before the value is applied.
                        for (int i = manifest.getAttributeCount() - 1; i >= 0; --i) {
                            final String attr = manifest.getAttributeName(i);
                            if ("uiOptions".equals(attr)) {
                                activityUiOptions = manifest.getAttributeIntValue(i, 0);
                            } else if ("name".equals(attr)) {
                                // Short names are expanded first so they can be compared with the
                                // full class name.
                                activityName = cleanActivityName(appName, manifest.getAttributeValue(i));
                                if (!componentName.equals(activityName)) {
                                    // A different activity ends the scan before its uiOptions can
                                    // be applied.
                                    break;
                                }
                                isOurActivity = true;
                            }
                            // Applies once both attributes have been read, whichever came first.
                            if (activityUiOptions != null && activityName != null) {
                                uiOptions = activityUiOptions;
                            }
                        }
                        if (isOurActivity) {
                            return uiOptions;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uiOptions;
    }

    /**
     * Expands a manifest activity name to a full class name: with package com.example, ".Main" and
     * "Main" both become com.example.Main, while a.b.Main is returned unchanged. An empty name
     * throws, because charAt(0) is read first.
     */
    public static String cleanActivityName(String appName, String actName) {
        if (actName.charAt(0) == '.') {
            actName = appName + actName;

        } else if (actName.indexOf('.', 1) == -1) {
            // A name with no dot after its first character is treated as a simple class name in
            // the package.
            actName = appName + "." + actName;

        }
        return actName;
    }

    /**
     * Create override {@link ActionModeCallbackWrapper} instance according to miui theme.
     * 
     * @param callback The {@link ActionMode.Callback} instance that wrapper.
     * 
     * @return {@link ActionModeCallbackV5Wrapper} instance when the theme is v5 and specified callback implemented {@link V5ActionModeCallback} interface.
     * {@link ActionModeCallbackWrapper} instance otherwise.
     */
    ActionModeCallbackWrapper miuiCreateActionModeCallbackWrapper(ActionMode.Callback callback) {
        // A search callback gets the search wrapper whatever the theme; the theme check runs only
        // for other callbacks.
        if (callback instanceof miui.v5.view.SearchModeCallback) {
            return new SearchActionModeCallbackWrapper(this, callback);
        }
        if (ThemeUtils.isV5Theme(this)) {
            if (callback instanceof V5ActionModeCallback) {
                return new ActionModeCallbackV5Wrapper(this, callback);
            } else {
                return new ActionModeCallbackWrapper(this, callback);
            }
        } else {
            return new ActionModeCallbackWrapper(this, callback);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item acts as the back key; the item is still passed to super, and its result is
        // returned.
        if (itemId == android.R.id.home) {
            onBackPressed();
            
        }
        return super.onOptionsItemSelected(item);
    }

}
