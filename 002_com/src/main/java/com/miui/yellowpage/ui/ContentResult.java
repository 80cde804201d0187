/*
 * Result holding a content string with its enabled flag, url, tag and extra, tied to a
 * ContactBase; it counts as having data only when the content text is non-empty.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class ContentResult extends BaseResult {
    public String content;
    public boolean enabled;
    public String extra;
    final ContactBase owner;
    public String tag;
    public String url;

    ContentResult(ContactBase contactBase) {
        this.owner = contactBase;
    }

    @Override
    public BaseResult copyResult() {
        // The copy keeps the same owner and copies every field across.
        ContentResult copy = new ContentResult(this.owner);
        copy.content = this.content;
        copy.enabled = this.enabled;
        copy.url = this.url;
        copy.tag = this.tag;
        copy.extra = this.extra;
        return copy;
    }

    @Override
    public boolean hasData() {
        return !TextUtils.isEmpty(this.content);
    }
}
