/*
 * Holds a shortcut's url, title and intent. hasData is true only when the url and title are
 * non-empty and the intent is non-null. copy gives a new result that shares the same Intent
 * object.
 */
package com.miui.yellowpage.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

public class ShortcutResult extends BaseResult {
    public Intent mIntent;
    public String mTitle;
    public String url;

    @Override
    public boolean hasData() {
        return (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.mTitle) || this.mIntent == null) ? false : true;
    }

    @Override
    public BaseResult copy() {
        ShortcutResult result = new ShortcutResult();
        result.url = this.url;
        result.mTitle = this.mTitle;
        result.mIntent = this.mIntent;
        return result;
    }
}
