package com.android.launcher2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The attributes of one element of the default workspace, read like a TypedArray of the given
 * styleable: index i is the attribute named as the styleable's i-th attribute, whatever its
 * namespace. Values are read as written; a "@type/name" value names a resource.
 */
class LauncherProvider$DatabaseHelper$FakedTypedArray {
    final LauncherProvider$DatabaseHelper this$0;
    private final String[] mValues;

    LauncherProvider$DatabaseHelper$FakedTypedArray(LauncherProvider$DatabaseHelper helper, AttributeSet attrs,
            int[] styleable) {
        this$0 = helper;
        Resources res = helper.mContext.getResources();
        mValues = new String[styleable.length];
        for (int i = 0; i < styleable.length; i++) {
            String name = res.getResourceEntryName(styleable[i]);
            for (int j = 0; j < attrs.getAttributeCount(); j++) {
                String attr = attrs.getAttributeName(j);
                if (name.equals(attr.substring(attr.indexOf(':') + 1))) {
                    mValues[i] = attrs.getAttributeValue(j);
                }
            }
        }
    }

    String getString(int index) {
        String value = mValues[index];
        if (value != null && value.startsWith("@") && value.contains("/")) {
            Resources res = this$0.mContext.getResources();
            int id = res.getIdentifier(value.substring(1), null, this$0.mContext.getPackageName());
            if (id != 0 && value.startsWith("@string/")) {
                return res.getString(id);
            }
        }
        return value;
    }

    int getInt(int index, int defaultValue) {
        try {
            return mValues[index] == null ? defaultValue : Integer.parseInt(mValues[index].trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    boolean getBoolean(int index, boolean defaultValue) {
        return mValues[index] == null ? defaultValue : Boolean.parseBoolean(mValues[index].trim());
    }

    /** The drawable that the value names ("@drawable/name" or a resource id); null if none. */
    Drawable getDrawable(int index) {
        String value = mValues[index];
        if (value == null) {
            return null;
        }
        Resources res = this$0.mContext.getResources();
        int id;
        if (value.startsWith("@") && !value.contains("/")) {
            id = Integer.parseInt(value.substring(1));
        } else {
            id = res.getIdentifier(value.startsWith("@") ? value.substring(1) : value, "drawable",
                    this$0.mContext.getPackageName());
        }
        return id == 0 ? null : res.getDrawable(id);
    }

    void recycle() {
    }
}
