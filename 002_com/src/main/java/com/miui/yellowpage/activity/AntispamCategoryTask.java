/*
 * Runs a background job that creates an antispam category from the name the user typed, then marks
 * the activity's number with the id that creation returns.
 */
package com.miui.yellowpage.activity;

import normerio.miui.provider.yellowpage.YellowPageUtils;

class AntispamCategoryTask implements Runnable {
    final MarkInputConfirmListener confirmListener;
    final String categoryName;

    AntispamCategoryTask(MarkInputConfirmListener confirmListener, final String categoryName) {
        this.confirmListener = confirmListener;
        this.categoryName = categoryName;
    }

    @Override
    public void run() {
        int mark = YellowPageUtils.createAntispamCategory(confirmListener.owner.activity, categoryName);
        YellowPageUtils.markAntiSpam(confirmListener.owner.activity, confirmListener.owner.activity.mNumber, mark, false);
    }
}
