package com.miui.yellowpage.ui;

import com.miui.yellowpage.request.BaseResult;

/** The recharge result's order status: 0 done, 1 failed, 2 not known yet, with its two texts. */
class ThumbnailSource extends BaseResult {
    final RechargeResultFragment fragment;
    int status = -1;
    String title;
    String subtitle;

    ThumbnailSource(RechargeResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        return this.status != -1;
    }

    @Override
    public BaseResult copy() {
        ThumbnailSource copy = new ThumbnailSource(this.fragment);
        copy.status = this.status;
        copy.title = this.title;
        copy.subtitle = this.subtitle;
        return copy;
    }
}
