/*
 * Wraps an inflated title bar view, finding its optional child views once by id and sending clicks
 * on the home, toggle and custom areas to the activity as options menu selections. Each setter and
 * getter tolerates a missing child by doing nothing or returning null. Message and hint text
 * together decide whether the separator is shown, so each change to the message runs
 * updateSeparatorVisibility.
 */
package miui.v5.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.miui.selterix.R;

import miui.v5.widget.ViewUtils;

class TitleBar implements View.OnClickListener, TitleBar2 {
    private final Activity mActivity;
    /**
     * Private menu that only supplies MenuItems for clicks to report; this class never displays
     * it.
     */
    private final Menu menu;
    private final int mType;

    protected final ViewGroup customContainer;
    protected final View backPlaceholder;
    protected final ImageView homeButton, iconView;
    protected final TextView titleView, messageView, hintView;
    protected final ImageView toggleButton, separatorView;
    protected final View root;

    /**
     * Any lookup may yield null when the layout lacks that id, which is why every use checks
     * first.
     */
    TitleBar(Activity activity, View view, int type) {
        mActivity = activity;
        root = view;
        menu = new MenuBuilder(activity);
        titleView = (TextView) view.findViewById(android.R.id.primary);
        messageView = (TextView) view.findViewById(android.R.id.message);
        hintView = (TextView) view.findViewById(android.R.id.hint);
        separatorView = (ImageView) view.findViewById(R.id.separator1);
        iconView = (ImageView) view.findViewById(android.R.id.icon);
        homeButton = (ImageView) view.findViewById(android.R.id.home);
        toggleButton = (ImageView) view.findViewById(android.R.id.toggle);
        customContainer = (ViewGroup) view.findViewById(android.R.id.custom);
        backPlaceholder = view.findViewById(R.id.v5_title_bar_back_placeholder);
        mType = type;
        // Only these three views get this click listener; title, message, hint and icon views
        // don't.
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }
        if (toggleButton != null) {
            toggleButton.setOnClickListener(this);
        }
        if (customContainer != null) {
            customContainer.setOnClickListener(this);
        }
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setTitleResource(int resId) {
        setTitle(root.getContext().getText(resId));
    }

    @Override
    public void setSubtitleResource(int resId) {
        setSubtitle(root.getContext().getText(resId));
    }

    @Override
    public View getViewById(int id) {
        return root.findViewById(id);
    }

    public CharSequence getMessage() {
        if (messageView != null) {
            return messageView.getText();
        }
        return null;
    }

    public void setHomeBackground(int resId) {
        if (homeButton != null) {
            homeButton.setBackgroundResource(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setSubtitle(CharSequence message) {
        if (messageView != null) {
            messageView.setText(message);
            updateSeparatorVisibility();
        }
    }

    public void setMessageVisibility(int visibility) {
        if (messageView != null) {
            messageView.setVisibility(visibility);
            updateSeparatorVisibility();
        }
    }

    /**
     * Inflates without attaching, then adds through setCustomView, which first removes any earlier
     * custom view.
     */
    public View inflateCustomView(int layoutId) {
        if (customContainer != null) {
            return setCustomView(ViewUtils.inflate(customContainer.getContext(), layoutId, customContainer, false), null);
        }
        return null;
    }

    /**
     * Replaces the container's contents with v, using params only when given; returns null rather
     * than v when the bar has no custom container, so a caller can tell the view was not added.
     */
    public View setCustomView(View v, ViewGroup.LayoutParams params) {
        if (customContainer != null) {
            customContainer.removeAllViews();
            if (params != null) {
                customContainer.addView(v, params);
            } else {
                customContainer.addView(v);
            }
        } else {
            v = null;
        }
        return v;
    }

    /**
     * Each click becomes a menu item keyed by the clicked view's id: the first click on an id adds
     * an item with an empty title and later clicks reuse it, so the home button arrives with item
     * id android.R.id.home.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        MenuItem item = menu.findItem(vid);
        if (item == null) {
            item = menu.add(Menu.NONE, vid, 0, "");
        }
        // Passing FEATURE_OPTIONS_PANEL makes the click reach the activity the same way an options
        // menu choice does.
        mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
    }

    public CharSequence getHint() {
        if (hintView != null) {
            return hintView.getText();
        }
        return null;
    }

    private void updateSeparatorVisibility() {
        if (separatorView != null) {
            // Shown only when both message and hint have text; with message "Inbox" and an empty
            // hint the separator is hidden.
            if (TextUtils.isEmpty(getMessage()) || TextUtils.isEmpty(getHint())) {
                separatorView.setVisibility(View.GONE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
