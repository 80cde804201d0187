/*
 * List preference styled like the other preferences here, with an optional right arrow, that
 * replaces the framework's list dialog with an AlertDialogBuilder dialog. A click builds the
 * dialog from the entries and marks the current value's index. ListPreferenceClickListener then
 * maps the chosen row to an entry value and stores it if the change listener accepts. Icon
 * handling and extras follow the same split on SystemInfo.isMiui() as the sibling preference
 * classes.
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

import ixtavex.android.app.AlertDialogBuilder;

import com.miui.styleable.StyleableIds;

public class ListPreference extends android.preference.ListPreference implements HasIcon {

    public ListPreference(Context context) {
        this(context, null);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleAttrIds25, 0, 0);
        // Index 1 of StyleableIds.styleAttrIds25 sets whether the arrow shows; with the null attrs
        // from the one-argument constructor the default true is used.
        showArrow = a.getBoolean(1, true);
        a.recycle();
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

    @Override
    protected View onCreateView(ViewGroup parent) {
        PreferenceStyler.initPreferenceLayout(this, parent);
        return super.onCreateView(parent);
    }

    @Override
    protected void onBindView(View view) {
        // showArrow only takes effect when the preference has no widget layout.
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


    @Override
    protected void onClick() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle(getTitle());
        // findIndexOfValue gives -1 when the value is null or not among the entry values.
        builder.setItems(getEntries(), findIndexOfValue(getValue()), new ListPreferenceClickListener(this)).create().show();
    }

    /** Declared here so the list dialog's click listener, in this package, can call it. */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }
}
