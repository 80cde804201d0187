package ixtavex.com.android.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import ixtavex.com.android.internal.view.menu.MenuBuilder2;
import ixtavex.com.android.internal.view.menu.MenuPresenterCallback;

/**
 * The platform's action bar view as the activity's own window decor lays it out (id
 * android_action_bar), with the split and menu calls of ActionBarBaseActivity.
 */
public class ActionBarView extends com.android.internal.widget.ActionBarView {

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The action bar view of the window that holds the view; null when that window has none. */
    public static ActionBarView findActionBarViewByView(View view) {
        return find(view.getRootView());
    }

    private static ActionBarView find(View view) {
        if (view instanceof ActionBarView) {
            return (ActionBarView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ActionBarView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setMenu(Menu menu, MenuPresenterCallback callback) {
        setMenu(menu, MenuBuilder2.wrap(callback));
    }

    public void setSplitActionBar(boolean split) {
        setSplitToolbar(split);
    }

    /**
     * Lets the overflow presenter take up the bar's current configuration again (how many items
     * fit, whether the overflow button is reserved) once the decor is laid out.
     */
    public void resetOverflowMenuPresenter() {
        if (mActionMenuPresenter != null) {
            mActionMenuPresenter.onConfigurationChanged(getResources().getConfiguration());
        }
    }
}
