/*
 * Runnable that looks up a yellow-page type id for the stored keyword, then marks the parent
 * activity's current number with that type, reaching the activity through
 * listener.parent.activity.
 */
package com.miui.yellowpage.activity;

import miui.provider.yellowpage.YellowPageQuery;

class CallerQueryTask implements Runnable {
    final MarkNumberKeywordConfirmListener listener;
    final String keyword;

    CallerQueryTask(MarkNumberKeywordConfirmListener markNumberKeywordConfirmListener, String str) {
        this.listener = markNumberKeywordConfirmListener;
        this.keyword = str;
    }

    @Override
    public void run() {
        // The activity is the context for both queries and also supplies the number being marked.
        int typeId = YellowPageQuery.getTypeByName(this.listener.parent.activity, this.keyword);
        YellowPageQuery.markNumber(this.listener.parent.activity, this.listener.parent.activity.mNumber, typeId, false);
    }
}
