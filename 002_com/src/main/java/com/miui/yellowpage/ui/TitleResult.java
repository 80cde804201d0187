/*
 * Result carrying a numeric code plus a title and subtitle for a RechargeResultFragment; the code
 * starts at -1, which hasData treats as no data, so any other code counts as loaded.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

class TitleResult extends BaseResult {
    int code = -1;
    final RechargeResultFragment owner;
    String subtitle;
    String title;

    TitleResult(RechargeResultFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public BaseResult copy() {
        TitleResult copy = new TitleResult(this.owner);
        copy.code = this.code;
        copy.title = this.title;
        copy.subtitle = this.subtitle;
        return copy;
    }

    @Override
    public boolean hasData() {
        return this.code != -1;
    }
}
