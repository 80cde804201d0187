package normerio.miui.v5.view;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

/**
 * The action mode an ActionModeWrapper starts for a view of its content: its title shows in the
 * wrapper's action mode view (its android.R.id.title), its menu items as buttons in the split
 * action bar at the bottom. A callback that refuses onCreateActionMode leaves it unstarted.
 */
public class SplitActionMode extends MiuiActionMode {
    private final ViewGroup mActionModeView;
    private final ViewGroup mSplitActionBar;
    private final MenuBuilder mMenu;

    public SplitActionMode(Context context, ViewGroup actionModeView, ViewGroup splitActionBar) {
        super(context);
        mActionModeView = actionModeView;
        mSplitActionBar = splitActionBar;
        mMenu = new MenuBuilder(context);
    }

    @Override
    public void start(ActionMode.Callback callback) {
        if (callback != null && !callback.onCreateActionMode(this, mMenu)) {
            return;
        }
        super.start(callback);
        if (callback != null) {
            callback.onPrepareActionMode(this, mMenu);
        }
        showMenu();
        setVisible(mActionModeView, true);
    }

    @Override
    public void finish() {
        if (mCallback != null) {
            mCallback.onDestroyActionMode(this);
        }
        setVisible(mActionModeView, false);
        setVisible(mSplitActionBar, false);
        super.finish();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        showMenu();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        View titleView = mActionModeView != null ? mActionModeView.findViewById(android.R.id.title) : null;
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    @Override
    public Menu getMenu() {
        return mMenu;
    }

    private void showMenu() {
        if (mSplitActionBar == null) {
            return;
        }
        mSplitActionBar.removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button button = new Button(mSplitActionBar.getContext());
            button.setText(item.getTitle());
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onActionItemClicked(SplitActionMode.this, item);
                    }
                }
            });
            mSplitActionBar.addView(button);
        }
        setVisible(mSplitActionBar, mSplitActionBar.getChildCount() > 0);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
