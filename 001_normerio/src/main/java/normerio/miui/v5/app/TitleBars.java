/*
 * Builds TitleBar objects over a title bar layout, either inflated by type and added to a parent,
 * or found in an existing view hierarchy. TitleBarImpl looks up each part once by a fixed id and
 * treats every part as optional, so a setter does nothing for a part the layout lacks. Clicks on
 * the home icon, shortcut icon and custom view container become menu items passed to the
 * activity's onMenuItemSelected. The separator shows only while both the secondary and tertiary
 * texts are non-empty.
 */
package normerio.miui.v5.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import normerio.miui.v5.widget.Views;

public class TitleBars {

    /**
     * Inflates the layout for type without attaching it, then adds it as parent's last child; any
     * other type, including TYPE_INVALID, throws before anything is inflated.
     */
    public static TitleBar inflate(Activity activity, int type, ViewGroup parent) {
        final int layoutId;
        switch (type) {
            case TitleBar.TYPE_NORMAL:
                layoutId = R.layout.v5_title_bar_normal;
                break;
            case TitleBar.TYPE_LARGE:
                layoutId = R.layout.v5_title_bar_large;
                break;
            case TitleBar.TYPE_MEDIUM:
                layoutId = R.layout.v5_title_bar_medium;
                break;
            default:
                throw new IllegalArgumentException("Bad TitleBar type. type=" + type);
        }
        View container = Views.inflate(parent.getContext(), layoutId, parent,
                false);
        parent.addView(container);
        return create(activity, container, type);
    }

    /**
     * The view is looked up in the activity's window; if no view has that id, findViewById returns
     * null and the constructor fails on it.
     */
    public static TitleBar create(Activity activity, int id, int type) {
        return new TitleBarImpl(activity, activity.findViewById(id), type);
    }

    public static TitleBar create(Activity activity, View view, int type) {
        return new TitleBarImpl(activity, view, type);
    }

    static class TitleBarImpl implements TitleBar, View.OnClickListener {

        protected final View mContainer;
        private final Menu mMenuBuilder;
        private final Activity mActivity;

        protected final ImageView mHomeIcon;
        protected final ImageView mShortcutIcon;
        protected final ImageView mLogoIcon;
        protected final ViewGroup mCustomViewContainer;
        protected final ImageView mSeparator;

        protected final TextView mPrimaryText;
        protected final TextView mSecondaryText;
        protected final TextView mTertiaryText;

        protected final View mBackPlaceholder;
        private final int mType;

        /**
         * Each lookup may return null; only the clickable parts that exist get this object as
         * their click listener.
         */
        TitleBarImpl(Activity activity, View container, int type) {
            mActivity = activity;
            mContainer = container;
            mMenuBuilder = new MenuBuilder(activity);
            mPrimaryText = (TextView) container.findViewById(android.R.id.primary);
            mSecondaryText = (TextView) container.findViewById(android.R.id.message);
            mTertiaryText = (TextView) container.findViewById(android.R.id.hint);
            mSeparator = (ImageView) container.findViewById(R.id.separator);
            mLogoIcon = (ImageView) container.findViewById(android.R.id.icon);
            mHomeIcon = (ImageView) container.findViewById(android.R.id.home);
            mShortcutIcon = (ImageView) container.findViewById(android.R.id.toggle);
            mCustomViewContainer = (ViewGroup) container.findViewById(android.R.id.custom);
            mBackPlaceholder = container.findViewById(R.id.back_holder);
            mType = type;
            if (mHomeIcon != null) {
                mHomeIcon.setOnClickListener(this);
            }
            if (mShortcutIcon != null) {
                mShortcutIcon.setOnClickListener(this);
            }
            if (mCustomViewContainer != null) {
                mCustomViewContainer.setOnClickListener(this);
            }
        }

        @Override
        public int getType() {
            return mType;
        }

        @Override
        public View getView() {
            return mContainer;
        }

        @Override
        public CharSequence getPrimaryText() {
            return mPrimaryText != null ? mPrimaryText.getText() : null;
        }

        @Override
        public CharSequence getSecondaryText() {
            return mSecondaryText != null ? mSecondaryText.getText() : null;
        }

        @Override
        public void setHomeIcon(Drawable drawable) {
            if (mHomeIcon != null) {
                // Sets the background rather than the image, unlike the logo and shortcut setters.
                mHomeIcon.setBackgroundDrawable(drawable);
            }
        }

        @Override
        public void setHomeIcon(int resid) {
            if (mHomeIcon != null) {
                mHomeIcon.setBackgroundResource(resid);
            }
        }

        @Override
        public void setHomeIconVisibility(int visibility) {
            if (mHomeIcon != null) {
                mHomeIcon.setVisibility(visibility);
            }
            if (mBackPlaceholder != null) {
                // The placeholder shows only while the home icon is GONE and hides for VISIBLE or
                // INVISIBLE.
                mBackPlaceholder.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setLogoIcon(Drawable icon) {
            if (mLogoIcon != null) {
                mLogoIcon.setImageDrawable(icon);
            }
        }

        @Override
        public void setLogoIcon(int resid) {
            if (mLogoIcon != null) {
                mLogoIcon.setImageResource(resid);
            }
        }

        @Override
        public void setLogoIconVisibility(int visibility) {
            if (mLogoIcon != null) {
                mLogoIcon.setVisibility(visibility);
            }
        }

        @Override
        public void setShortcutIcon(Drawable icon) {
            if (mShortcutIcon != null) {
                mShortcutIcon.setImageDrawable(icon);
            }
        }

        @Override
        public void setShortcutIcon(int resid) {
            if (mShortcutIcon != null) {
                mShortcutIcon.setImageResource(resid);
            }
        }

        @Override
        public void setShortcutIconVisibility(int visibility) {
            if (mShortcutIcon != null) {
                mShortcutIcon.setVisibility(visibility);
            }
        }

        @Override
        public void setPrimaryText(CharSequence text) {
            if (mPrimaryText != null) {
                mPrimaryText.setText(text);
            }
        }

        @Override
        public void setPrimaryText(int resid) {
            if (mPrimaryText != null) {
                mPrimaryText.setText(resid);
            }
        }

        @Override
        public void setPrimaryTextVisibility(int visible) {
            if (mPrimaryText != null) {
                mPrimaryText.setVisibility(visible);
            }
        }

        @Override
        public void setSecondaryText(CharSequence text) {
            if (mSecondaryText != null) {
                mSecondaryText.setText(text);
                // Every secondary or tertiary setter reruns updateSeperator, but only when its
                // text view exists.
                updateSeperator();
            }
        }

        @Override
        public void setSecondaryText(int resid) {
            if (mSecondaryText != null) {
                mSecondaryText.setText(resid);
                updateSeperator();
            }
        }

        @Override
        public void setSecondaryTextVisibility(int visible) {
            if (mSecondaryText != null) {
                mSecondaryText.setVisibility(visible);
                updateSeperator();
            }
        }

        @Override
        public View setCustomView(int layoutId) {
            if (mCustomViewContainer != null) {
                // Inflated without attaching so the other overload can add it after clearing the
                // container; returns null when the layout has no container.
                View view = Views.inflate(mCustomViewContainer.getContext(), layoutId,
                        mCustomViewContainer, false);
                return setCustomView(view, null);
            }
            return null;
        }

        @Override
        public View setCustomView(View view, ViewGroup.LayoutParams params) {
            if (mCustomViewContainer != null) {
                // Any earlier child is removed first, so through these methods the container holds
                // at most one custom view.
                mCustomViewContainer.removeAllViews();
                if (params != null) {
                    mCustomViewContainer.addView(view, params);
                } else {
                    // Without params the container generates default layout params.
                    mCustomViewContainer.addView(view);
                }
                return view;
            }
            return null;
        }

        @Override
        public void setCustomViewVisibility(int visibility) {
            if (mCustomViewContainer != null) {
                mCustomViewContainer.setVisibility(visibility);
            }
        }

        @Override
        public void destroy() {
            // Requires the bar's view to be attached to a ViewGroup parent.
            final ViewGroup parent = (ViewGroup) mContainer.getParent();
            parent.removeView(mContainer);
        }

        // Forwards clicks to the activity as menu item selections keyed by the view id.
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            // The item for an id is created on first click with an empty title and reused later,
            // so each home icon tap passes the same item with id android.R.id.home.
            MenuItem item = mMenuBuilder.findItem(id);
            if (item == null) {
                item = mMenuBuilder.add(Menu.NONE, id, Menu.NONE, "");
            }
            // Sent as an options panel selection, so the activity handles it through its
            // onOptionsItemSelected path.
            mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        }

        @Override
        public CharSequence getTertiaryText() {
            return mTertiaryText != null ? mTertiaryText.getText() : null;
        }

        @Override
        public void setTertiaryText(CharSequence text) {
            if (mTertiaryText != null) {
                mTertiaryText.setText(text);
                updateSeperator();
            }
        }

        @Override
        public void setTertiaryText(int resid) {
            if (mTertiaryText != null) {
                mTertiaryText.setText(resid);
                updateSeperator();
            }
        }

        @Override
        public void setTertiaryTextTextVisibility(int visibility) {
            if (mTertiaryText != null) {
                mTertiaryText.setVisibility(visibility);
                updateSeperator();
            }
        }

        @Override
        public void setSeparator(Drawable icon) {
            if (mSeparator != null) {
                mSeparator.setImageDrawable(icon);
            }
        }

        @Override
        public void setSeparator(int resid) {
            if (mSeparator != null) {
                mSeparator.setImageResource(resid);
            }
        }

        /**
         * Decided by text, not by view visibility. Secondary "A" and tertiary "B" show the
         * separator, and setting the tertiary text to "" hides it. A missing text view counts as
         * empty, since its getter returns null.
         */
        private void updateSeperator() {
            if (mSeparator != null) {
                if (!TextUtils.isEmpty(getSecondaryText())
                        && !TextUtils.isEmpty(getTertiaryText())) {
                    mSeparator.setVisibility(View.VISIBLE);
                } else {
                    mSeparator.setVisibility(View.GONE);
                }
            }
        }
    }

}
