/*
 * Plain preference with the shared row styling. PreferenceStyler swaps in its row layout before
 * the framework inflates the row, and sets padding, icon and right arrow before the framework
 * binds it. When SystemInfo.isMiui() is false, the icon is held in mIcon and drawn by the styler.
 * getIcon reports that icon so the styler can pick the left padding.
 */
package ixtavex.android.preference;

import compat.os.SystemInfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.miui.styleable.StyleableIds;

public class Preference extends android.preference.Preference implements HasIcon {


    public Preference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleAttrIds27, defStyle, 0);
        // Runs after the field initializer, so the attribute at index 1, defaulting to true,
        // decides showArrow; passing defStyle lets the theme's preference style supply it.
        showArrow = a.getBoolean(1, true);
        a.recycle();
    }

    public Preference(Context context) {
        // Skips the attribute read, so showArrow keeps its initial true.
        super(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    private Drawable mIcon;
    private boolean showArrow = true;

    @Override
    public void setIcon(Drawable icon) {
        if (SystemInfo.isMiui()) {
            super.setIcon(icon);
        } else {
            if (icon == null && mIcon != null || icon != null && mIcon != icon) {
                mIcon = icon;
                notifyChanged();
            }
        }
    }

    @Override
    public void setIcon(int iconResId) {
        if (SystemInfo.isMiui()) {
            super.setIcon(iconResId);
        } else {
            setIcon(getContext().getResources().getDrawable(iconResId));
        }
    }

    @Override
    public Drawable getIcon() {
        return SystemInfo.isMiui() ? super.getIcon() : mIcon;
    }

    /**
     * Does not call notifyChanged, so the change shows at the next bind of the row.
     */
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        PreferenceStyler.initPreferenceLayout(this, parent);
        return super.onCreateView(parent);
    }


    @Override
    protected void onBindView(View view) {
        PreferenceStyler.applyItemStyle(this, view, mIcon, showArrow);
        super.onBindView(view);
    }

    private Bundle mExtras;

    @Override
    public Bundle getExtras() {
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }
}
