/*
 * Checkbox preference that lays out and styles its row through PreferenceStyler. When
 * SystemInfo.isMiui() is false, it keeps its icon in its own field instead of the framework's, so
 * the styler draws the icon into the row at bind time. It also exposes a lazily created extras
 * Bundle.
 */
package ixtavex.android.preference;

import compat.os.SystemInfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装了 v-5.0 风格的 CheckBoxPreference
 *
 */
public class CheckBoxPreference extends android.preference.CheckBoxPreference implements HasIcon {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable mIcon;


    @Override
    public void setIcon(Drawable icon) {
        if (SystemInfo.isMiui()) {
            super.setIcon(icon);
        } else {
            // Same as icon != mIcon by reference: only a different drawable, or clearing one that
            // is set, stores it and calls notifyChanged to rebind the row.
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

    @Override
    protected View onCreateView(ViewGroup parent) {
        PreferenceStyler.initPreferenceLayout(this, parent);
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        PreferenceStyler.applyItemStyle(this, view, mIcon, false);
        super.onBindView(view);
    }

    private Bundle mExtras;

    @Override
    public Bundle getExtras() {
        // Created on first call and then reused, so values put into it persist.
        if (mExtras == null) {
            mExtras = new Bundle();
        }
        return mExtras;
    }
}
