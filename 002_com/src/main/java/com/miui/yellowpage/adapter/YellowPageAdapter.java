package com.miui.yellowpage.adapter;

import android.content.Context;

/** The rows of the recent yellow pages' list: the same rows as the favorites' list. */
public class YellowPageAdapter extends YellowPageAdapter2 {
    public YellowPageAdapter(Context context) {
        super(context);
    }
}
