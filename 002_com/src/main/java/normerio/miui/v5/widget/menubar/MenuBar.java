package normerio.miui.v5.widget.menubar;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

import java.util.ArrayList;

/**
 * The menu bar at the bottom of a MiuiActivity. open() asks the callback to create and prepare
 * the menu and has the presenters show it (or hide it when the callback shows nothing); expand()
 * switches between the collapsed bar (mode 1) and the expanded one (mode 2).
 */
public class MenuBar {
    public static final int MODE_COLLAPSED = 1;
    public static final int MODE_EXPANDED = 2;

    /** What the bar asks its owner (the activity). */
    public interface Callback {
        boolean onCreateMenuBarPanel(Menu menu);

        boolean onPrepareMenuBarPanel(Menu menu);

        boolean onMenuBarPanelItemSelected(Menu menu, MenuItem item);

        void onMenuBarPanelOpen(Menu menu);

        void onMenuBarPanelClose(Menu menu);

        void onMenuBarPanelModeChange(Menu menu, int mode);
    }

    private final MenuBuilder mMenu;
    private final ArrayList<IconMenuBarPresenter> mPresenters = new ArrayList<IconMenuBarPresenter>();
    private Callback mCallback;
    private boolean mOpened;
    private boolean mExpanded;

    public MenuBar(Context context) {
        mMenu = new MenuBuilder(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void addMenuPresenter(IconMenuBarPresenter presenter) {
        mPresenters.add(presenter);
        presenter.setMenuBar(this);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Creates and prepares the menu anew and shows it; a callback that shows nothing closes the bar. */
    public void open(boolean animate) {
        mMenu.clear();
        boolean show = mCallback != null && mCallback.onCreateMenuBarPanel(mMenu)
                && mCallback.onPrepareMenuBarPanel(mMenu) && mMenu.hasVisibleItems();
        if (!show) {
            close();
            return;
        }
        for (IconMenuBarPresenter presenter : mPresenters) {
            presenter.show(mMenu, mExpanded);
        }
        mOpened = true;
        mCallback.onMenuBarPanelOpen(mMenu);
    }

    public void close() {
        expand(false);
        for (IconMenuBarPresenter presenter : mPresenters) {
            presenter.hide();
        }
        if (mOpened) {
            mOpened = false;
            if (mCallback != null) {
                mCallback.onMenuBarPanelClose(mMenu);
            }
        }
    }

    /** Returns true when the bar changed between collapsed and expanded. */
    public boolean expand(boolean expand) {
        if (!mOpened || mExpanded == expand) {
            return false;
        }
        mExpanded = expand;
        for (IconMenuBarPresenter presenter : mPresenters) {
            presenter.show(mMenu, expand);
        }
        if (mCallback != null) {
            mCallback.onMenuBarPanelModeChange(mMenu, expand ? MODE_EXPANDED : MODE_COLLAPSED);
        }
        return true;
    }

    /** The first presenter's bar, which a tab host fades while its pages scroll; null without one. */
    public IconMenuBarPresenter getMenuView() {
        return mPresenters.isEmpty() ? null : mPresenters.get(0);
    }

    /** A disabled bar is closed; enabling it opens it again for the current page. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            open(false);
        } else {
            close();
        }
    }

    /** An item was picked: the callback handles it and the bar collapses. */
    boolean performItemAction(MenuItem item) {
        boolean handled = mCallback != null && mCallback.onMenuBarPanelItemSelected(mMenu, item);
        expand(false);
        return handled;
    }
}
